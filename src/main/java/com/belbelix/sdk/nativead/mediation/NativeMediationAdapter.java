package com.belbelix.sdk.nativead.mediation;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.belbelix.sdk.mediation.ImpressionOptions;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.nativead.NativeAdView;

/**
 * A native ad of one network: renders into a {@link NativeAdView}, with or without its video.
 */
public interface NativeMediationAdapter extends MediationAdapter {

    @UiThread
    void renderAdView(@NonNull NativeAdView nativeAdView, @NonNull VisibilityChecker visibilityChecker,
                      @NonNull ImpressionOptions impressionOptions);

    void onClose();

    void setVideoAvailable(boolean videoAvailable);

    boolean isVideoAvailable();
}
