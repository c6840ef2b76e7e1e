/*
 * Binds the JSON key video_description to the base class's description, so a value read under that
 * key is what getDescription later returns.
 */
package com.jalrevel.oembed.ext;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalrevel.oembed.BasicOEmbed;

public class NfbCanadaEmbed extends BasicOEmbed {
	private static final long serialVersionUID = 448L;

	@JsonProperty("video_description")
	public String getVideoDescription() {
		return super.getDescription();
	}

	public void setVideoDescription(String videoDescription) {
		super.setDescription(videoDescription);
	}
}
