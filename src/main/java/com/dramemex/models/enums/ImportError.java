/*
 * Pairs each kind of import failure with the string resource id of the message to show for it.
 */
package com.dramemex.models.enums;

import android.support.annotation.StringRes;

import com.dramemex.common.R;

public enum ImportError {
    INVALID_FORMAT(R.string.import_parse_error),
    IO_ERROR(R.string.import_io_error);

    @StringRes
    public final int message;

    ImportError(@StringRes int message) {
        this.message = message;
    }

}
