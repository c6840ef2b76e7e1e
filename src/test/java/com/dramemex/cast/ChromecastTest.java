package com.dramemex.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dramemex.R;

import com.dramemex.actions.chromecast.Player;
import com.dramemex.activities.CastControlsActivity;
import com.dramemex.models.Station;
import com.dramemex.testing.NoStoreApplication;
import com.dramemex.testing.ShadowPlayServices;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.Vitrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class, shadows = ShadowPlayServices.class)
public class ChromecastTest {

    @Test
    public void remoteUrlLoadsOnTheSessionWithItsSubtitleAndOpensTheControls() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CastContext.getSharedInstance(activity).getSessionManager().startSession();

        Station station = new Station();
        station.name = "Evening news";
        station.url = "http://media.example/news.mp4";
        Vimedia media = new Vimedia();
        media.link = station.url;
        media.addTrack("http://media.example/news.vtt", Vitrack.Type.SUBTITLE);
        media.addTrack("http://media.example/news.srt", Vitrack.Type.SUBTITLE);

        Player player = new Player();
        assertTrue(player.isAvailable(activity, station, media));
        assertTrue(player.start(activity, station, media));
        ShadowLooper.idleMainLooper();

        RemoteMediaClient client = CastContext.getSharedInstance(activity).getSessionManager()
                .getCurrentCastSession().getRemoteMediaClient();
        MediaInfo info = client.getMediaInfo();
        assertNotNull(info);
        assertEquals("http://media.example/news.mp4", info.getContentId());
        assertEquals("Evening news", info.getMetadata().getString(MediaMetadata.KEY_SUBTITLE));
        assertEquals(1, info.getMediaTracks().size());
        MediaTrack track = info.getMediaTracks().get(0);
        assertEquals("http://media.example/news.vtt", track.getContentId());
        assertEquals(MediaTrack.SUBTYPE_SUBTITLES, track.getSubtype());
        assertTrue(client.isPlaying());

        Intent controls = shadowOf(activity).getNextStartedActivity();
        assertEquals(CastControlsActivity.class.getName(), controls.getComponent().getClassName());
        CastControlsActivity screen = Robolectric.buildActivity(CastControlsActivity.class, controls).setup().get();
        assertEquals("Evening news", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        screen.findViewById(R.id.stop).performClick();
        assertNull(client.getMediaInfo());
        assertTrue(screen.isFinishing());
    }
}
