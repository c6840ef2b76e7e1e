/*
 * Defines two fixed native-ad view bindings that map ad parts to view ids: the choices icon,
 * call-to-action button, cover image, description and title. Both use the same ids and differ only
 * in layout: item_ad or item_ad_row.
 */
package com.dramemex.utils;

import com.bribetra.sdk.nativead.NativeAdViewBinding;
import com.dramemex.R;

public class NativeUtils {
    public static final NativeAdViewBinding BINDER = new NativeAdViewBinding.Builder(R.layout.item_ad)
            .withAdChoicesViewId(R.id.ad_daa)
            .withCallToActionViewId(R.id.ad_button)
            .withCoverViewId(R.id.ad_image)
            .withDescriptionViewId(R.id.ad_description)
            .withTitleViewId(R.id.ad_title)
            .build();

    public static final NativeAdViewBinding BINDER_ROW = new NativeAdViewBinding.Builder(R.layout.item_ad_row)
            .withAdChoicesViewId(R.id.ad_daa)
            .withCallToActionViewId(R.id.ad_button)
            .withCoverViewId(R.id.ad_image)
            .withDescriptionViewId(R.id.ad_description)
            .withTitleViewId(R.id.ad_title)
            .build();
}
