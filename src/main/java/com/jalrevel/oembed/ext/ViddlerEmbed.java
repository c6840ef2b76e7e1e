/*
 * Binds the JSON key spelled author_name with a trailing space to the base class's author name, so
 * a value under that key is what getAuthorName returns.
 */
package com.jalrevel.oembed.ext;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalrevel.oembed.BasicOEmbed;

public class ViddlerEmbed extends BasicOEmbed {
	private static final long serialVersionUID = 448L;

	@JsonProperty("author_name ")
	public String getAuthorNameBroken() {
		return super.getAuthorName();
	}

	public void setAuthorNameBroken(String authorName) {
		super.setAuthorName(authorName);
	}
}
