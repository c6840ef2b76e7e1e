package com.jalrevel.oembed;

import java.util.List;
import java.util.regex.Pattern;

/**
 * An oEmbed endpoint and the URL schemes it answers for. Schemes use '*' as a wildcard, and
 * http and https are treated alike.
 */
public class ProviderEndpoint {
	private final String name;
	private final Pattern[] schemes;
	private final String url;

	public ProviderEndpoint(String name, String url, List<String> schemes) {
		this.name = name;
		this.url = url;
		this.schemes = new Pattern[schemes.size()];
		for (int i = 0; i < this.schemes.length; i++) {
			String scheme = schemes.get(i).replaceFirst("^https?://", "");
			String regex = "\\Q" + scheme.replace("*", "\\E.*\\Q") + "\\E";
			this.schemes[i] = Pattern.compile("https?://" + regex, Pattern.CASE_INSENSITIVE);
		}
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public boolean matches(String url) {
		for (Pattern scheme : schemes) {
			if (scheme.matcher(url).matches()) {
				return true;
			}
		}
		return false;
	}
}
