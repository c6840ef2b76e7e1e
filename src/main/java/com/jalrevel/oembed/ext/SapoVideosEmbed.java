/*
 * Adds an hd flag and maps the JSON key synopse onto the base description, so synopse and
 * getDescription share one stored value.
 */
package com.jalrevel.oembed.ext;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalrevel.oembed.BasicOEmbed;

public class SapoVideosEmbed extends BasicOEmbed {
	private static final long serialVersionUID = 448L;

	/**
	 * A primitive, so a response without hd reads as false.
	 */
	@JsonProperty("hd")
	private boolean hd;

	@JsonProperty("synopse")
	public String getSynopse() {
		return super.getDescription();
	}

	public boolean isHd() {
		return hd;
	}

	public void setHd(boolean hd) {
		this.hd = hd;
	}

	public void setSynopse(String synopse) {
		super.setDescription(synopse);
	}
}
