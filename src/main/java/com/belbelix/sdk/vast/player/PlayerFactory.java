package com.belbelix.sdk.vast.player;

import android.content.Context;
import android.support.annotation.NonNull;

public class PlayerFactory {

    @NonNull
    private final Context context;

    public PlayerFactory(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public VideoPlayer create() {
        return new MediaVideoPlayer(context);
    }
}
