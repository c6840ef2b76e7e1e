package com.dramemex.subtitles;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Timed Text Markup Language (TTML, DFXP): each {@code <p>} with its begin and end (or dur) times;
 * {@code <br/>} breaks lines.
 */
public class FormatTTML extends TimedTextFileFormat {
    private static final Pattern CLOCK = Pattern.compile("(\\d+):(\\d{2}):(\\d{2})(?:([.:])(\\d+))?");
    private static final Pattern OFFSET = Pattern.compile("(\\d+(?:\\.\\d+)?)(h|m|s|ms|f|t)");

    private final float frameRate = 30;

    int parseTime(String value, float tickRate) throws FatalParsingException {
        String text = value.trim();
        Matcher clock = CLOCK.matcher(text);
        if (clock.matches()) {
            int millis = ((Integer.parseInt(clock.group(1)) * 60 + Integer.parseInt(clock.group(2))) * 60
                    + Integer.parseInt(clock.group(3))) * 1000;
            if (clock.group(5) != null) {
                millis += ".".equals(clock.group(4))
                        ? Math.round(Float.parseFloat("0." + clock.group(5)) * 1000)
                        : Math.round(Integer.parseInt(clock.group(5)) * 1000 / frameRate);
            }
            return millis;
        }
        Matcher offset = OFFSET.matcher(text);
        if (offset.matches()) {
            double count = Double.parseDouble(offset.group(1));
            switch (offset.group(2)) {
                case "h": return (int) Math.round(count * 3600000);
                case "m": return (int) Math.round(count * 60000);
                case "s": return (int) Math.round(count * 1000);
                case "ms": return (int) Math.round(count);
                case "f": return (int) Math.round(count * 1000 / frameRate);
                default: return (int) Math.round(count * 1000 / tickRate);
            }
        }
        throw new FatalParsingException("TTML: bad time \"" + value + "\"");
    }

    private static void appendText(Node node, StringBuilder text) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue().replaceAll("\\s+", " "));
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                if ("br".equals(localName(child))) {
                    text.append("<br />");
                } else {
                    appendText(child, text);
                }
            }
        }
    }

    private static String localName(Node node) {
        String name = node.getNodeName();
        return name.substring(name.indexOf(':') + 1).toLowerCase(Locale.US);
    }

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
        TimedTextObject tto = new TimedTextObject();
        tto.fileName = fileName;
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            factory.setExpandEntityReferences(false);
        }
        try {
            root = factory.newDocumentBuilder().parse(is).getDocumentElement();
        } catch (Exception e) {
            throw new FatalParsingException("TTML: not a valid XML document", e);
        }
        if (!"tt".equals(localName(root))) {
            throw new FatalParsingException("TTML: the root element is not <tt>");
        }
        String ticks = root.getAttribute("ttp:tickRate");
        float tickRate = ticks.isEmpty() ? 1 : Float.parseFloat(ticks);
        NodeList paragraphs = root.getElementsByTagName("*");
        for (int i = 0; i < paragraphs.getLength(); i++) {
            Element p = (Element) paragraphs.item(i);
            if (!"p".equals(localName(p)) || p.getAttribute("begin").isEmpty()) {
                continue;
            }
            Caption caption = new Caption();
            int begin = parseTime(p.getAttribute("begin"), tickRate);
            caption.start = new Time(begin);
            if (!p.getAttribute("end").isEmpty()) {
                caption.end = new Time(parseTime(p.getAttribute("end"), tickRate));
            } else if (!p.getAttribute("dur").isEmpty()) {
                caption.end = new Time(begin + parseTime(p.getAttribute("dur"), tickRate));
            } else {
                throw new FatalParsingException("TTML: <p> with no end or dur");
            }
            StringBuilder text = new StringBuilder();
            appendText(p, text);
            caption.content = text.toString().trim();
            tto.addCaption(caption);
        }
        return tto;
    }
}
