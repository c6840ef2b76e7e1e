/*
 * Holds optional constraints on a Vimedia, set through chainable with methods and tested in check.
 * A null field leaves that property unconstrained.
 */
package com.dramemex.actions.utils;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.media.utils.EmbeddedMedia;
import com.dramemex.models.interfaces.IMedia;

/**
 * ActionAvailability class
 */
public class ActionAvailability {
    private Vimedia.Type type;
    private String scheme;
    /**
     * Boxed so that null can mean both local and remote media are accepted.
     */
    private Boolean local;

    /**
     * Creates ActionAvailability
     *
     * @return ActionAvailability.
     */
    @NonNull
    public static ActionAvailability create() {
        return new ActionAvailability();
    }

    /**
     * Tests the local flag, then type, then scheme, stopping at the first mismatch; media that
     * passes must also not be embedded. Example: withLocal(false) rejects any Vimedia whose
     * isLocal is true.
     */
    public boolean check(@NonNull IMedia media, @NonNull Vimedia vimedia) {
        if (local != null && local != vimedia.isLocal()) {
            return false;
        } else if (type != null && type != vimedia.type) {
            return false;
        } else if (scheme != null && !vimedia.isScheme(scheme)) {
            return false;
        }

        return !EmbeddedMedia.is(media, vimedia.link);
    }

    public ActionAvailability withLocal(boolean local) {
        this.local = local;
        return this;
    }

    public ActionAvailability withScheme(@NonNull String scheme) {
        this.scheme = scheme;
        return this;
    }

    public ActionAvailability withType(@NonNull Vimedia.Type type) {
        this.type = type;
        return this;
    }
}
