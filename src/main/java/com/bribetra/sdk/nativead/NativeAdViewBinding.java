/*
 * No ad network is reached from this build: the binding is kept, but no ad is ever bound to it.
 */
package com.bribetra.sdk.nativead;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

/**
 * The layout of a native ad row and the ids of its views.
 */
public class NativeAdViewBinding {

    private final int layoutId;
    private final int adChoicesViewId;
    private final int callToActionViewId;
    private final int coverViewId;
    private final int descriptionViewId;
    private final int titleViewId;

    private NativeAdViewBinding(Builder builder) {
        this.layoutId = builder.layoutId;
        this.adChoicesViewId = builder.adChoicesViewId;
        this.callToActionViewId = builder.callToActionViewId;
        this.coverViewId = builder.coverViewId;
        this.descriptionViewId = builder.descriptionViewId;
        this.titleViewId = builder.titleViewId;
    }

    @LayoutRes
    public int getLayoutId() {
        return this.layoutId;
    }

    public static class Builder {

        private final int layoutId;
        private int adChoicesViewId;
        private int callToActionViewId;
        private int coverViewId;
        private int descriptionViewId;
        private int titleViewId;

        public Builder(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder withAdChoicesViewId(@IdRes int id) {
            this.adChoicesViewId = id;
            return this;
        }

        public Builder withCallToActionViewId(@IdRes int id) {
            this.callToActionViewId = id;
            return this;
        }

        public Builder withCoverViewId(@IdRes int id) {
            this.coverViewId = id;
            return this;
        }

        public Builder withDescriptionViewId(@IdRes int id) {
            this.descriptionViewId = id;
            return this;
        }

        public Builder withTitleViewId(@IdRes int id) {
            this.titleViewId = id;
            return this;
        }

        public NativeAdViewBinding build() {
            return new NativeAdViewBinding(this);
        }
    }
}
