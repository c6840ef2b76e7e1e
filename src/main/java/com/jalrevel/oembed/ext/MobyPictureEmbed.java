/*
 * Maps the JSON key provider onto the base class's provider name, so getProvider and
 * getProviderName read the same stored value.
 */
package com.jalrevel.oembed.ext;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalrevel.oembed.BasicOEmbed;

public class MobyPictureEmbed extends BasicOEmbed {
	private static final long serialVersionUID = 448L;

	@JsonProperty("provider")
	public String getProvider() {
		return super.getProviderName();
	}

	public void setProvider(String provider) {
		super.setProviderName(provider);
	}
}
