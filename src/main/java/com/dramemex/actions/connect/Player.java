/*
 * Offers playback of remote media on a Connect SDK device. isAvailable requires a connected
 * Connect device, a non-local Vimedia and a supported link protocol. ConnectInterface.start then
 * builds a MediaInfo from the current media link, sends it to the device, opens the controller
 * screen on success and records the device. getMimeType is the hook subclasses override to change
 * the reported content type.
 */
package com.dramemex.actions.connect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.telratro.vihosts.models.Vimedia;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.dramemex.R;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.actions.utils.ActionAvailability;
import com.dramemex.actions.utils.ActionIconics;
import com.dramemex.actions.utils.MobileActionAvailability;
import com.dramemex.analytics.MobileEventCollector;
import com.dramemex.cast.connect.ConnectSDK;
import com.dramemex.cast.utils.CastMedia;
import com.dramemex.cast.utils.CastUtils;
import com.dramemex.cast.utils.ContentType;
import com.dramemex.models.interfaces.IMedia;

/**
 * Connect SDK MediaAction class.
 */
public class Player extends BaseMediaAction {
    private static final ActionAvailability availability = MobileActionAvailability.create()
            .withConnect()
            .withLocal(false);

    @NonNull
    @Override
    public Drawable getIcon(@NonNull Context context) {
        return new ActionIconics(context, MaterialDesignIconic.Icon.gmi_portable_wifi);
    }

    @NonNull
    @Override
    protected Class<? extends Interface> getInterfaceClass() {
        return ConnectInterface.class;
    }

    /**
     * Guesses the content type from the link. The inner interface calls this on the enclosing
     * action, so subclass overrides take effect in onCreateMediaInfo.
     */
    @NonNull
    protected String getMimeType(@NonNull String link) {
        return ContentType.guessContentType(link);
    }

    @StringRes
    @Override
    public int getName() {
        return R.string.connect_player;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia media, @NonNull Vimedia vimedia) {
        final String link = vimedia.link;

        if (!availability.check(media, vimedia)) {
            return false;
        }

        return CastMedia.isProtocolSupported(link);
    }

    public class ConnectInterface extends Interface {
        public ConnectInterface(@NonNull FragmentActivity activity, @NonNull IMedia media, @NonNull Vimedia vimedia) {
            super(activity, media, vimedia);
        }

        private void recordDevice(@NonNull ConnectableDevice device) {
            MobileEventCollector.recordDevice(device);
        }

        /**
         * Reads mMedia at call time, so a subclass that swaps mMedia before calling start sends
         * the new link. The title is always the app name and the item name becomes the
         * description.
         */
        @NonNull
        protected MediaInfo onCreateMediaInfo() {
            String link = mMedia.link;
            String mimeType = getMimeType(link);
            String iconUrl = CastUtils.getImageUrl(mItem);

            return new MediaInfo.Builder(link, mimeType)
                    .setDescription(mItem.name)
                    .setIcon(iconUrl)
                    .setTitle(getString(R.string.app_name))
                    .build();
        }

        @Override
        public void start() {
            // The device is read before playMedia and is recorded whenever it is non-null, even
            // when playMedia reports failure. The controller screen opens only on success.
            final ConnectableDevice device = ConnectSDK.getDevice();

            if (ConnectSDK.playMedia(onCreateMediaInfo())) {
                startActivityForResult(ConnectSDK.getControllerIntent(this));
            }

            if (device != null) {
                recordDevice(device);
            }
        }
    }
}
