/*
 * Holds one ad unit's display markup together with the optional static resource, source URL and
 * click-through it came from, and the nested builder makes it. The builder's build chooses the
 * markup in a fixed order: first the static resource's HTML, then a generated page that loads the
 * source URL in a transparent full-size iframe, and last the click-through string itself.
 * toBuilder turns an existing unit back into a builder, with the resource in its parser form, so
 * the unit can be changed and rebuilt.
 */
package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import java.util.Locale;

/* package */ class AdUnit {

    /**
     * this field can be empty
     */
    @NonNull
    final String html;

    @Nullable
    final StaticResource resource;

    @Nullable
    final String src;

    @Nullable
    final String clickThrough;

    /**
     * Stores its arguments without checks; build is the path that keeps html from being null.
     */
    @VisibleForTesting
    AdUnit(@NonNull String html, @Nullable StaticResource resource, @Nullable String src, @Nullable String clickThrough) {
        this.html = html;
        this.resource = resource;
        this.src = src;
        this.clickThrough = clickThrough;
    }

    @NonNull
    AdUnitBuilder toBuilder() {
        return new AdUnitBuilder(this);
    }

    //----------------------------------------------------------------------------------------------
    /* package */ static class AdUnitBuilder {

        @Nullable
        private StaticResource.StaticResourceParser resource;
        @Nullable
        private String src;
        @Nullable
        private String clickThrough;

        AdUnitBuilder() {
        }

        private AdUnitBuilder(@NonNull AdUnit adUnit) {
            // The resource goes back to its parser form, so build derives the HTML from it again;
            // src and clickThrough are copied as they are.
            this.resource = adUnit.resource == null ? null : adUnit.resource.toBuilder();
            this.src = adUnit.src;
            this.clickThrough = adUnit.clickThrough;
        }

        @NonNull
        AdUnitBuilder setResource(@Nullable StaticResource.StaticResourceParser resource) {
            this.resource = resource;
            return this;
        }

        @NonNull
        AdUnitBuilder setSrc(@Nullable String src) {
            this.src = src;
            return this;
        }

        @NonNull
        AdUnitBuilder setClickThrough(@Nullable String clickThrough) {
            this.clickThrough = clickThrough;
            return this;
        }

        @Nullable
        AdUnit build() {
            // With none of the three parts set there is nothing to make markup from, so no unit is
            // built.
            if (resource == null && src == null && clickThrough == null) {
                return null;
            }

            final StaticResource staticResource = resource == null ? null : resource.build();
            String html = staticResource != null ? staticResource.getHtml() : null;
            // TextUtils.isEmpty treats null and empty alike, so an empty static HTML also falls
            // through to the source URL. The URL is HTML-encoded before it goes into the iframe
            // src attribute, and each %% in the template becomes a single percent sign.
            if (TextUtils.isEmpty(html) && !TextUtils.isEmpty(src)) {
                // Wraps the source URL in a transparent full-size iframe page
                html = String.format(Locale.getDefault(),
                        "<!doctype html><html><head><title>Ad Unit</title><style>html,body,.ad-container,.ad-container.ad-frame {background: transparent; }body {margin: 0;padding: 0;}.ad-container {display: block;position: absolute;top: 0;bottom: 0;left: 0;right: 0;overflow: hidden;text-align: center;}.ad-container.ad-frame {display: block;width: 100%%;height: 100%%;}</style></head><body><div class=\"ad-container\"><iframe class=\"ad-frame\"frameBorder=\"0\"src=\"%s\"></iframe></div><script type=\"text/javascript\">!function(a,b){var c=window.srcDoc;\"function\"==typeof define&&define.amd?define([\"exports\"],function(d){b(d,c),a.srcDoc=d}):\"object\"==typeof exports?b(exports,c):(a.srcDoc={},b(a.srcDoc,c))}(this,function(a,b){var c,d,e=!!(\"srcdoc\"in document.createElement(\"iframe\")),f={compliant:function(a,b){b&&a.setAttribute(\"srcdoc\",b)},legacy:function(a,b){var c;a&&a.getAttribute&&(b?a.setAttribute(\"srcdoc\",b):b=a.getAttribute(\"srcdoc\"),b&&(c=\"javascript: window.frameElement.getAttribute('srcdoc');\",a.setAttribute(\"src\",c),a.contentWindow&&(a.contentWindow.location=c)))}},g=a;if(g.set=f.compliant,g.noConflict=function(){return window.srcDoc=b,g},!e)for(g.set=f.legacy,d=document.getElementsByTagName(\"iframe\"),c=d.length;c--;)g.set(d[c])});</script></body></html>",
                        TextUtils.htmlEncode(src));
            }

            // Last fallback: the click-through string itself becomes the markup.
            if (TextUtils.isEmpty(html)) {
                html = clickThrough;
            }

            // Only null is rejected here, which is how html can end up empty. With no resource,
            // src "" and clickThrough "", the opening null check passes and html stays null past
            // the iframe step. It then takes the empty click-through, and a unit with empty html
            // is returned.
            if (html == null) {
                return null;
            }

            return new AdUnit(
                    html,
                    staticResource,
                    src,
                    clickThrough
            );
        }
    }
}
