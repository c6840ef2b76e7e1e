/*
 * Stream mapping function that casts each element to Vimedia and returns whatever
 * MediaListDialog.describe produces for it.
 */
package com.dramemex.dialogs;

import com.annimon.stream.function.Function;
import com.telratro.vihosts.models.Vimedia;

final class MediaListDialogMapper implements Function  {
	private final MediaListDialog mediaListDialog;

	MediaListDialogMapper(MediaListDialog mediaListDialog) {
		this.mediaListDialog = mediaListDialog;
	}

	@Override
	public Object apply(Object o) {
		return this.mediaListDialog.describe((Vimedia)o);
	}
}
