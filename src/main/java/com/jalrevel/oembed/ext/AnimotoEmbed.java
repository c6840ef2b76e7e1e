/*
 * Extends the basic oEmbed response with a video URL and an icon's URL, width and height, each
 * read from and written to its own snake_case JSON key.
 */
package com.jalrevel.oembed.ext;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalrevel.oembed.BasicOEmbed;

public class AnimotoEmbed extends BasicOEmbed {
	private static final long serialVersionUID = 448L;

	@JsonProperty("video_url")
	private String videoUrl;

	@JsonProperty("icon_url")
	private String iconUrl;

	/**
	 * Boxed so that a response without icon_width or icon_height leaves the value null instead of
	 * reading it as 0.
	 */
	@JsonProperty("icon_width")
	private Integer iconWidth;

	@JsonProperty("icon_height")
	private Integer iconHeight;

	public Integer getIconHeight() {
		return iconHeight;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public Integer getIconWidth() {
		return iconWidth;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setIconHeight(Integer iconHeight) {
		this.iconHeight = iconHeight;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIconWidth(Integer iconWidth) {
		this.iconWidth = iconWidth;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
