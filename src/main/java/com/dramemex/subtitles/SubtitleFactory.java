/*
 * Turns raw subtitle text into a TimedTextObject by trying each supported format parser in a fixed
 * order and keeping the first that succeeds. Text is reduced to bytes, wrapped in a stream and
 * handed to a freshly created parser per attempt, so no parser state is shared. A format counts as
 * failed when it throws or yields no captions.
 */
package com.dramemex.subtitles;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.dramemex.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class SubtitleFactory {
	/**
	 * Order matters: load returns the result of the earliest format here that parses successfully.
	 */
	private static final List<Class<? extends TimedTextFileFormat>> formats = Arrays.asList(
			FormatSRT.class, FormatASS.class, FormatSCC.class, FormatSTL.class, FormatTTML.class);

	static final TimedTextObject parseBytes(final byte[] bytes, Class format) throws Throwable {
		return parseWithFormat(bytes, format);
	}

	@SuppressWarnings("SameParameterValue")
	private static TimedTextObject parseWithFormat(@NonNull byte[] bytes, @NonNull Class<? extends TimedTextFileFormat> format) throws Exception {
		final InputStream inputStream = new ByteArrayInputStream(bytes);
		// Reflective creation requires each format class to have an accessible no-argument
		// constructor.
		final TimedTextFileFormat object = format.newInstance();
		TimedTextObject result = object.parseFile("", inputStream);
		// An empty caption list is turned into a failure so a lenient parser cannot win over a
		// later, better-matching format.
		if(result.captions.isEmpty()) {
			throw new Exception();
		}
		return result;
	}

	public static TimedTextObject load(@NonNull String subtitles) {
		final byte[] contents = subtitles.getBytes();
		// Function.Util.safe maps any exception to null, which withoutNulls drops; if every format
		// fails, the result is null.
		return Stream.of(formats)
				.map(Function.Util.safe(new FormatParser(contents)))
				.withoutNulls()
				.findFirst()
				.orElse(null);
	}

	public static TimedTextObject load(@NonNull byte[] bytes, @Nullable String charsetName) {
		// A null charset falls back to ASCII before decoding to text.
		return load(StringUtils.parse(bytes, charsetName == null ? "ASCII" : charsetName));
	}
}
