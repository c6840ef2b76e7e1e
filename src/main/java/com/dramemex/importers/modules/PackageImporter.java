/*
 * Extracts each ZIP entry with a valid list extension into storage under its entry name, parses it
 * and adds it to the result, then deletes the archive. ZipCheckTask and ZipParseTask wrap the
 * throwing ZIP calls for Callable.call.
 */
package com.dramemex.importers.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telratro.vihosts.utils.Callable;
import com.dramemex.models.Wiselist;
import com.dramemex.models.Wiselists;
import com.dramemex.models.Wisetype;
import com.dramemex.storage.Storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

public class PackageImporter extends FileImporter {
	public static boolean isFileSupported(@NonNull File file) {
		// ZipFile's constructor throws for a file that is not a readable ZIP, and ZipCheckTask
		// lets that exception reach Callable.call, which produces the boolean.
		return Callable.call(new ZipCheckTask(file));
	}

	final static void checkZip(
			final @NonNull File file) throws Exception {
		final ZipFile zipFile = new ZipFile(file);

		zipFile.close();
	}

	final void importZip(final Wiselists wiselists,
			final File file) throws Exception {
		parseZip(wiselists, file);
	}

	public PackageImporter(@NonNull final Context context,
			@NonNull final File file) {
		super(context, file);
	}

	@Override
	protected Wiselists onExecute() {
		final Wiselists wiselists = new Wiselists();
		final File origin = getFile();

		Callable.call(new ZipParseTask(this, wiselists, origin));
		origin.delete();

		return wiselists;
	}

	protected void parseZip(@NonNull Wiselists wiselists, @NonNull File origin)
			throws Exception {
		ZipFile zipFile = new ZipFile(origin);

		for (final Enumeration<? extends ZipEntry> e = zipFile.entries(); e
				.hasMoreElements();) {
			parseZipEntry(wiselists, zipFile, e.nextElement());
		}
	}

	protected void parseZipEntry(@NonNull Wiselists wiselists,
			@NonNull ZipFile zipFile, @NonNull ZipEntry entry) throws Exception {
		String filename = entry.getName();

		if (!Wisetype.isExtensionValid(filename)) {
			return;
		}

		File file = Storage.getFile(filename);

		// Canonical paths resolve "..", so an entry named "../a.m3u" falls outside storage and is
		// skipped; the added separator stops base "lists" from matching "lists2/a.m3u".
		if (!isInsideStorage(file)) {
			return;
		}

		// Opening the stream creates or truncates the file, so an existing list with the same name
		// is overwritten.
		try (FileOutputStream oss = new FileOutputStream(file);) {
			// The entry is read through two separate streams, one for parsing and one for copying.
			final Wiselist wiselist = parseList(file,
					zipFile.getInputStream(entry));

			IOUtils.copy(zipFile.getInputStream(entry), oss);
			wiselists.add(wiselist);
		} catch (Exception ignored) {
			// Removes the file that was just created, and the remaining entries still continue.
			file.delete();
		}
	}

	private static boolean isInsideStorage(@NonNull File file) {
		try {
			String base = Storage.getFile(".").getCanonicalPath();
			String path = file.getCanonicalPath();

			return path.startsWith(base.endsWith(File.separator)
					? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
