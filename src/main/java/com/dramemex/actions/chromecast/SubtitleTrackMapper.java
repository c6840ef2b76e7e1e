/*
 * Raw IndexedFunction adapter that turns each Vitrack at its stream index into a MediaTrack
 * through ChromecastInterface.onCreateSubtitle; elements that are not Vitrack fail the cast.
 */
package com.dramemex.actions.chromecast;

import com.annimon.stream.function.IndexedFunction;
import com.telratro.vihosts.models.Vitrack;

final class SubtitleTrackMapper implements IndexedFunction {

    private final Player.ChromecastInterface chromecastInterface;

    SubtitleTrackMapper(Player.ChromecastInterface chromecastInterface) {
        this.chromecastInterface = chromecastInterface;
    }

    @Override
    public Object apply(int index, Object object) {
        return chromecastInterface.onCreateSubtitle(index, (Vitrack) object);
    }
}
