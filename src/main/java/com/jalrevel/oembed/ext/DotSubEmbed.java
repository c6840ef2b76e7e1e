/*
 * Lets Jackson read and write the thumbnail width under the key thumbnail_wigth, storing it in the
 * base class's thumbnail width through the inherited accessors.
 */
package com.jalrevel.oembed.ext;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalrevel.oembed.BasicOEmbed;

public class DotSubEmbed extends BasicOEmbed {
	private static final long serialVersionUID = 448L;

	@JsonProperty("thumbnail_wigth")
	public Integer getThumbnailWight() {
		return super.getThumbnailWidth();
	}

	public void setThumbnailWight(Integer thumbnailWight) {
		super.setThumbnailWidth(thumbnailWight);
	}
}
