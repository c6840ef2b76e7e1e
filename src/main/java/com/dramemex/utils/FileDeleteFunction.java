/*
 * Stream mapping function that hands each File to DirUtils.delete and returns its Boolean result,
 * via one shared instance.
 */
package com.dramemex.utils;

import com.annimon.stream.function.Function;

import java.io.File;

final class FileDeleteFunction implements Function<File, Boolean> {
	static final Function<File, Boolean> instance = new FileDeleteFunction();

	private FileDeleteFunction() {
	}

	@Override
	public Boolean apply(File file) {
		return DirUtils.delete(file);
	}
}
