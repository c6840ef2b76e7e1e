/*
 * Packs the media item and the media into a fragment argument bundle and reads them back into an
 * ActionsBottomSheet. The constructor stores both values under fixed keys, and build attaches that
 * bundle to a fragment. injectArguments is called from the sheet's onCreate; it requires both keys
 * and copies the values into the sheet's fields.
 */
package com.dramemex.sheets;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.models.interfaces.IMedia;

public final class ActionsBottomSheetBuilder {
    /**
     * The same bundle object is handed to every fragment built from this builder, so two builds
     * share one bundle.
     */
    private final Bundle arguments = new Bundle();

    public ActionsBottomSheetBuilder(final @NonNull IMedia item, final @NonNull Vimedia media) {
        this.arguments.putParcelable("item", item);
        this.arguments.putParcelable("media", media);
    }

    public static final void injectArguments(final @NonNull ActionsBottomSheet target) {
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        } else {
            // These keys must match the ones written in the constructor. A key that is present
            // with a null value passes the check and sets the field to null.
            if (!bundle.containsKey("item")) {
                throw new IllegalStateException("required argument item is not set");
            } else {
                target.mediaItem = (IMedia) bundle.getParcelable("item");
            }
            if (!bundle.containsKey("media")) {
                throw new IllegalStateException("required argument media is not set");
            } else {
                target.vimedia = (Vimedia) bundle.getParcelable("media");
            }
        }
    }

    @NonNull
    public static ActionsBottomSheet newActionsBottomSheet(final @NonNull IMedia item, final @NonNull Vimedia media) {
        return (new ActionsBottomSheetBuilder(item, media)).build();
    }

    @NonNull
    public ActionsBottomSheet build() {
        ActionsBottomSheet fragment = new ActionsBottomSheet();
        fragment.setArguments(this.arguments);

        return fragment;
    }

    @NonNull
    public <F extends ActionsBottomSheet> F build(final @NonNull F target) {
        target.setArguments(this.arguments);

        return target;
    }
}
