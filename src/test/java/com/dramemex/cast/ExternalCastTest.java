package com.dramemex.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;

import com.dramemex.R;
import com.dramemex.actions.utils.ActionFactory;
import com.dramemex.activities.ExternalCastActivity;
import com.dramemex.testing.NoStoreApplication;
import com.dramemex.testing.ShadowPlayServices;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class, shadows = ShadowPlayServices.class)
public class ExternalCastTest {

    @Test
    public void urlFromAnotherAppIsCastOnceTheDeviceIsPicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActionFactory.registerAll(app);
        Intent intent = new Intent(app, ExternalCastActivity.class)
                .putExtra("url", "http://media.example/news.mp4")
                .putExtra("title", "Evening news")
                .putExtra("isHost", false);
        ActivityController<ExternalCastActivity> controller = Robolectric.buildActivity(ExternalCastActivity.class, intent).setup();
        ExternalCastActivity activity = controller.get();
        CastContext cast = CastContext.getSharedInstance(activity);
        cast.getSessionManager().endCurrentSession(true);
        assertNull(cast.getSessionManager().getCurrentCastSession());

        // The user picks the cast device with the media-route button.
        Menu menu = activity.getToolbar().getMenu();
        assertTrue(menu.findItem(R.id.media_route_menu_item).isVisible());
        assertTrue(menu.performIdentifierAction(R.id.media_route_menu_item, 0));

        MediaInfo info = null;
        long end = System.currentTimeMillis() + 10000;
        while (info == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            info = cast.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo();
        }
        assertNotNull(info);
        assertEquals("http://media.example/news.mp4", info.getContentId());
        assertEquals("Evening news", info.getMetadata().getString(MediaMetadata.KEY_SUBTITLE));
        controller.pause().stop().destroy();
    }
}
