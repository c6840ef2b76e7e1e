package com.jalrevel.oembed;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalrevel.oembed.ext.AnimotoEmbed;
import com.jalrevel.oembed.ext.DotSubEmbed;
import com.jalrevel.oembed.ext.MobyPictureEmbed;
import com.jalrevel.oembed.ext.NfbCanadaEmbed;
import com.jalrevel.oembed.ext.SapoVideosEmbed;
import com.jalrevel.oembed.ext.ViddlerEmbed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resolves URLs through the oEmbed endpoints listed in the providers.json resource beside this
 * class (the providers.json format of oembed.com).
 */
public class DefaultOEmbedProvider {
	/**
	 * Providers whose responses carry keys of their own; any other provider gives a BasicOEmbed.
	 */
	private static final Map<String, Class<? extends BasicOEmbed>> BEANS = new HashMap<>();

	static {
		BEANS.put("Animoto", AnimotoEmbed.class);
		BEANS.put("Dotsub", DotSubEmbed.class);
		BEANS.put("MobyPicture", MobyPictureEmbed.class);
		BEANS.put("NFB.ca", NfbCanadaEmbed.class);
		BEANS.put("Sapo Videos", SapoVideosEmbed.class);
		BEANS.put("Viddler", ViddlerEmbed.class);
	}

	private final OkHttpClient client = new OkHttpClient();
	private final List<ProviderEndpoint> endpoints = new ArrayList<>();
	private final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public DefaultOEmbedProvider() throws IOException {
		InputStream stream = DefaultOEmbedProvider.class.getResourceAsStream("providers.json");
		if (stream == null)
			throw new FileNotFoundException("providers.json");
		try {
			for (JsonNode provider : mapper.readTree(stream)) {
				for (JsonNode endpoint : provider.path("endpoints")) {
					List<String> schemes = new ArrayList<>();
					for (JsonNode scheme : endpoint.path("schemes"))
						schemes.add(scheme.asText());
					endpoints.add(new ProviderEndpoint(provider.path("provider_name").asText(),
							endpoint.path("url").asText(), schemes));
				}
			}
		} finally {
			stream.close();
		}
	}

	/**
	 * Returns the first endpoint with a scheme matching the URL, or null when none does.
	 */
	public ProviderEndpoint getProviderEndpointFor(String url) {
		for (ProviderEndpoint endpoint : endpoints) {
			if (endpoint.matches(url))
				return endpoint;
		}
		return null;
	}

	/**
	 * Requests the JSON oEmbed of the URL from its endpoint. Throws when no endpoint matches, on
	 * an HTTP error status, or when the body cannot be read.
	 */
	public OEmbed resolve(String url) throws Exception {
		ProviderEndpoint endpoint = getProviderEndpointFor(url);
		if (endpoint == null)
			throw new IllegalArgumentException("No oEmbed provider for " + url);
		HttpUrl requestUrl = HttpUrl.get(endpoint.getUrl()).newBuilder()
				.addQueryParameter("url", url)
				.addQueryParameter("format", "json")
				.build();
		Response response = client.newCall(new Request.Builder().url(requestUrl).build()).execute();
		try {
			if (!response.isSuccessful())
				throw new IOException("HTTP " + response.code() + " from " + requestUrl);
			Class<? extends BasicOEmbed> type = BEANS.containsKey(endpoint.getName())
					? BEANS.get(endpoint.getName()) : BasicOEmbed.class;
			return mapper.readValue(response.body().byteStream(), type);
		} finally {
			response.close();
		}
	}
}
