/*
 * Stream consumer that casts each received object to File and deletes it; callers share the one
 * instance exposed as deleter.
 */
package com.dramemex.dialogs;

import com.annimon.stream.function.Consumer;

import java.io.File;

final class FileDeleter  implements Consumer {
	private FileDeleter() { }

	static final Consumer deleter = new FileDeleter();


	@Override
	public void accept(Object o) {
		((File) o).delete();
	}
}
