/*
 * Singleton filename filter that hands each name to WipeDialog.acceptFileName; WipeDialog passes
 * it to Storage.getFileStream.
 */
package com.dramemex.dialogs;

import java.io.File;
import java.io.FilenameFilter;

final class WipeFileFilter implements FilenameFilter {
	private WipeFileFilter() { }

	static final FilenameFilter instance = new WipeFileFilter();


	@Override
	public boolean accept(File dir, String name) {
		return WipeDialog.acceptFileName(dir, name);
	}
}
