/*
 * Builds a WebForm from an HTML form: parses the HTML if needed, picks the first element matching
 * a CSS query, collects named input fields and sets method, action and referer from the form and
 * the page URL.
 */
package com.telratro.vihosts.web;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.vihosts.utils.URLUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebFormFactory {

    private static void addInputParameters(
            @NonNull WebForm result, @NonNull Element formElement) {
        // Inputs are gathered from the form's parent, so inputs placed beside the form in the same
        // parent, including those of sibling forms, are collected too.
        Element parentElement = formElement.parent();
        Elements inputElements = parentElement.getElementsByTag("input");
        for (Element inputElement : inputElements) {
            String name = inputElement.attr("name");
            String value = inputElement.attr("value");
            // Nameless inputs are skipped; a missing value attribute gives an empty value, and
            // duplicate names are all kept.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            NetworkValue networkValue = new NetworkValue(name, value);
            result.parameters.add(networkValue);
        }
    }

    @NonNull
    public static WebForm get(
            @NonNull String url, @NonNull String html, @NonNull String query) throws Exception {
        Document document = Jsoup.parse(html);
        return get(url, document, query);
    }

    @NonNull
    public static WebForm get(
            @NonNull String url, @NonNull Document document, @NonNull String query) throws Exception {
        Elements formElements = document.select(query);
        // A selector that matches nothing fails with a plain Exception rather than returning null.
        if (formElements.isEmpty()) {
            throw new Exception("Form not found.");
        }
        // Only the first matching element is used when several match.
        return get(url, formElements.first());
    }

    @NonNull
    public static WebForm get(
            @NonNull String url, @NonNull Element formElement) throws Exception {
        WebForm result = new WebForm();
        addInputParameters(result, formElement);

        String action = formElement.attr("action");
        String method = formElement.attr("method");
        if (!TextUtils.isEmpty(action) && !action.startsWith("http")) {
            action = URLUtils.resolve(url, action);
        }

        // Only "get" in any letter case selects GET; a missing or other method keeps the POST
        // default.
        if ("get".equalsIgnoreCase(method)) {
            result.method = WebForm.Method.GET;
        }

        // An empty action submits back to the page URL, and the page URL also becomes the referer,
        // so requests carry Origin and Referer headers.
        result.action = TextUtils.isEmpty(action) ? url : action;
        result.referer = url;

        return result;
    }
}
