package com.bribetra.sdk.model.session;

/**
 * The session a request belongs to: whether the user's data may go with it.
 */
public class SessionData {

    private final boolean userData;

    public SessionData(boolean userData) {
        this.userData = userData;
    }

    public boolean hasUserData() {
        return this.userData;
    }
}
