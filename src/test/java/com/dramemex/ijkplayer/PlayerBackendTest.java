package com.dramemex.ijkplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dramemex.common.R;
import com.dramemex.ijkplayer.exo.IjkExoMediaPlayer;
import com.dramemex.ijkplayer.utils.VideoViewGestureListener;
import com.dramemex.preferences.Preferences;
import com.dramemex.testing.NoStoreApplication;
import com.dramemex.widgets.IjkVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Each kind of URL gets its backend; the ExoPlayer backend fetches the media with the station's
 * headers and user agent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class PlayerBackendTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * One second of 8 kHz 16-bit mono silence as a WAV file.
     */
    private static byte[] wav() {
        int data = 16000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(data);
        return b.array();
    }

    @Test
    public void eachKindOfUrlGetsItsBackend() {
        assertEquals(IjkVideoView.Backend.EXOPLAYER, IjkUtils.selectBackend(Uri.parse("http://tv.example/live/index.m3u8")));
        assertEquals(IjkVideoView.Backend.EXOPLAYER, IjkUtils.selectBackend(Uri.parse("https://tv.example/vod/manifest.mpd?t=1")));
        assertEquals(IjkVideoView.Backend.EXOPLAYER, IjkUtils.selectBackend(Uri.parse("http://tv.example/ss/stream.ism/Manifest")));
        assertEquals(IjkVideoView.Backend.EXOPLAYER, IjkUtils.selectBackend(Uri.parse("http://s3.usercdn.com/v/clip.mp4")));
        assertEquals(IjkVideoView.Backend.FFMPEG, IjkUtils.selectBackend(Uri.parse("http://tv.example/clip.mp4")));
        assertEquals(IjkVideoView.Backend.FFMPEG, IjkUtils.selectBackend(Uri.parse("rtmp://tv.example/live/index.m3u8")));
        assertEquals(IjkVideoView.Backend.FFMPEG, IjkUtils.selectBackend(Uri.parse("file:///sdcard/clip.mpd")));

        Preferences.get().edit().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.prefDisableExoHls), true).commit();
        assertEquals(IjkVideoView.Backend.FFMPEG, IjkUtils.selectBackend(Uri.parse("http://tv.example/live/index.m3u8")));
        assertEquals(IjkVideoView.Backend.EXOPLAYER, IjkUtils.selectBackend(Uri.parse("http://tv.example/vod/manifest.mpd")));
    }

    @Test
    public void exoPlayerRequestsTheMediaWithTheStationsHeaders() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "audio/wav").setBody(new Buffer().write(wav())));
        server.start();
        Uri uri = Uri.parse(server.url("/media/clip.wav").toString());
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "StationAgent/2.0");
        headers.put("Referer", "http://station.example/");

        IjkExoMediaPlayer player = new IjkExoMediaPlayer(RuntimeEnvironment.getApplication());
        final boolean[] prepared = {false};
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared[0] = true;
            }
        });
        player.setDataSource(RuntimeEnvironment.getApplication(), uri, headers);
        player.prepareAsync();

        RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/media/clip.wav", request.getPath());
        assertEquals("StationAgent/2.0", request.getHeader("User-Agent"));
        assertEquals("http://station.example/", request.getHeader("Referer"));

        long deadline = System.currentTimeMillis() + 60000;
        while (!prepared[0] && System.currentTimeMillis() < deadline) {
            // The player's thread works on the test clock, so the clock moves on too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertTrue(prepared[0]);
        assertEquals(1000, player.getDuration());
        assertEquals(uri.toString(), player.getDataSource());
        player.release();
    }

    @Test
    public void eachMouseWheelNotchStepsTheVolume() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        VideoViewGestureListener listener = new VideoViewGestureListener(activity, new IjkVideoView(activity));
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_SCROLL, 0, 0, 0);

        listener.onMouseWheelEvent(event, 1f);
        listener.onMouseWheelEvent(event, 1f);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        listener.onMouseWheelEvent(event, -1f);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
