package com.jalrevel.oembed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The standard oEmbed response properties; provider beans extend it for their own keys, and
 * properties not declared anywhere are ignored when reading.
 */
public class BasicOEmbed implements OEmbed, Serializable {
	private static final long serialVersionUID = 448L;

	@JsonProperty("author_name")
	private String authorName;

	@JsonProperty("description")
	private String description;

	@JsonProperty("html")
	private String html;

	@JsonProperty("provider_name")
	private String providerName;

	@JsonProperty("thumbnail_url")
	private String thumbnailUrl;

	@JsonProperty("thumbnail_width")
	private Integer thumbnailWidth;

	@JsonProperty("url")
	private String url;

	public String getAuthorName() {
		return authorName;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String getHtml() {
		return html;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public Integer getThumbnailWidth() {
		return thumbnailWidth;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public boolean hasHtml() {
		return html != null && !html.trim().isEmpty();
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public void setThumbnailWidth(Integer thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	@Override
	public String toString() {
		return ToJsonString.toJsonString(this);
	}
}
