/*
 * Contract for accepting a URL string and converting it into another.
 */
package com.dramemex.exoplayer.hosts.bases;

import android.support.annotation.NonNull;

public interface IExoPlayerHost
{
	boolean canParse(@NonNull String url);
	@NonNull
	String parse(@NonNull String url) throws Exception;
}
