/*
 * Builds a Cookie from each name-value array with CookieUtil.createCookie, passing along the Uri
 * fixed at construction, which may be null.
 */
package com.dramemex.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.function.Function;

final class UriCookieFunction extends Object implements Function<String[], Cookie> {
	@Nullable
	private final Uri uri;

	UriCookieFunction(@Nullable Uri uri) {
		this.uri = uri;
	}

	@Override
	public Cookie apply(@NonNull String[] pair) {
		return CookieUtil.createCookie(uri, pair);
	}
}
