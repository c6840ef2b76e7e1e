package com.jalrevel.oembed;

/**
 * The parts of an oEmbed response that embedding needs.
 */
public interface OEmbed {
	String getHtml();

	String getUrl();

	boolean hasHtml();
}
