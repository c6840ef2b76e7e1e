/*
 * Adds the media_url and error keys of a noembed response, and makes the thumbnail getter fall
 * back to the media URL when the response gave no thumbnail URL.
 */
package com.jalrevel.oembed.noembed;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalrevel.oembed.BasicOEmbed;

public class NoembedEmbed extends BasicOEmbed {
	private static final long serialVersionUID = 448L;

	@JsonProperty("media_url")
	String mediaUrl;

	@JsonProperty("error")
	String error;

	public String getMediaUrl() {
		return mediaUrl;
	}

	@Override
	public String getThumbnailUrl() {
		String url = super.getThumbnailUrl();
		return url == null ? mediaUrl : url;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
}
