/*
 * Renders one native ad's assets into child views that the host registers by setter, either by id
 * lookup inside this view or by passing the view directly. The assets are icon, cover image,
 * description, title, star rating, adChoice, call to action and attribution. Each renderAdData
 * overload ends in the boolean variant. That variant first applies any Attributes styling, then
 * fills or hides each registered view, and empties and hides the adChoice and media containers.
 * The adChoice/media overload then refills those two containers. A view left unregistered is null
 * and is skipped throughout, so setters must run before rendering. getClickableViews reports which
 * filled views the caller should wire for ad clicks.
 */
package com.belbelix.sdk.nativead;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleableRes;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Printer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbelix.sdk.internal.listeners.OpenUrlClickListener;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.Dumpable;
import com.belbelix.sdk.nativeassets.model.NativeAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * View containing the rendered native assets
 */
public class NativeAdView extends FrameLayout implements Dumpable {

    /**
     * Slot for the icon asset; stays null until a setter assigns it, and when set it is always
     * part of getClickableViews.
     */
    @Nullable
    private ImageView iconView;

    /**
     * Default adChoice icon, filled from adData.adChoice with a click listener; it is hidden
     * whenever a custom adChoice view is placed in adChoiceContainerView.
     */
    @Nullable
    private ImageView adChoiceIconView;

    /**
     * Holder for a caller-supplied adChoice view; the boolean renderAdData empties and hides it
     * each time, and only the adChoice/media overload puts a view back.
     */
    @Nullable
    private ViewGroup adChoiceContainerView;

    /**
     * Holder for a caller-supplied media view; reset like the adChoice container on every render
     * and included in clickable views only when mediaClickable is true.
     */
    @Nullable
    private ViewGroup mediaContainerView;

    /**
     * Cover image slot; shown from adData.image unless a media view takes its place, in which case
     * it is cleared and hidden.
     */
    @Nullable
    private ImageView coverImageView;

    /**
     * Description slot; text longer than 100 characters is cut before display.
     */
    @Nullable
    private TextView textView;

    @Nullable
    private TextView titleView;

    /**
     * Indicator-only rating bar filled from adData.starRating, hidden when the data has no rating.
     */
    @Nullable
    private RatingBar starRatingView;

    /**
     * Call-to-action slot; its text is capped at 25 characters and it is forced to a single
     * ellipsized line on each render.
     */
    @Nullable
    private TextView callToActionView;

    /**
     * Attribution label; keeps its existing text and falls back to a library string only when
     * empty.
     */
    @Nullable
    private TextView adAttributionView;

    /**
     * Styling applied at the start of every render; null when the view was built with the
     * Context-only constructor and setAttributes was never called.
     */
    @Nullable
    private Attributes attributes;

    /**
     * The ad unique identifier of the current asset.
     */
    @Nullable
    public String adId;

    /**
     * Written by each render; read only by getClickableViews to decide whether the media container
     * reacts to clicks.
     */
    private boolean mediaClickable;

    /**
     * No layout attributes are read here, so attributes stays null until setAttributes supplies
     * one.
     */
    public NativeAdView(@NonNull Context context) {
        super(context);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads the NativeAdView styleable from the layout now, so a later setAttributes call
        // merges into these values instead of replacing them.
        attributes = new Attributes(context, attrs);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attributes = new Attributes(context, attrs);
    }

    /**
     * Shows the image when present and hides the view otherwise; a null ImageView means the slot
     * is not registered and nothing happens.
     */
    protected static void renderImageView(@Nullable final ImageView imageView,
                                          @Nullable final NativeAdData.AdData.Image image) {
        if (imageView != null) {
            if (image != null) {
                imageView.setVisibility(View.VISIBLE);
                // sizePixels is optional; when present, an image reported as 300x250 caps the view
                // at max width 300 and max height 250, and when absent any earlier caps stay in
                // place.
                if (image.sizePixels != null) {
                    imageView.setMaxWidth(image.sizePixels.width);
                    imageView.setMaxHeight(image.sizePixels.height);
                }
                imageView.setImageDrawable(image.drawable);
            } else {
                // Dropping the drawable keeps a previous ad's image from lingering in the hidden
                // view.
                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses a 0.1 step so fractional ratings draw partly filled stars, and marks the bar as
     * indicator so users cannot change it.
     */
    public static void renderRatingBarView(RatingBar ratingBar, @Nullable NativeAdData.AdData.Rating rating) {
        if (ratingBar != null) {
            ratingBar.setStepSize(0.1f);
            ratingBar.setIsIndicator(true);
            if (rating != null) {
                // The scale is truncated to a star count: scale 5.0 with value 3.7 gives 5 stars
                // with 3.7 filled, while a scale of 4.9 would give 4 stars.
                ratingBar.setNumStars((int) rating.scale);
                ratingBar.setRating((float) rating.value);
                ratingBar.setVisibility(View.VISIBLE);
            } else {
                ratingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text is always written, even when null, so an empty value clears the previous ad's text
     * before the view is hidden.
     */
    protected static void renderTextView(@Nullable final TextView textView,
                                         @Nullable final CharSequence text) {
        if (textView != null) {
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Prints one line made of the prefix, the adId via toString, and the identity hash in hex, so
     * separate instances can be told apart in a dump even when their adId matches.
     */
    @Override
    public void dump(@NonNull final Printer printer, @NonNull final String prefix) {
        printer.println(prefix + "NativeAdView " +
                "(" + toString() + ") " +
                "{" + Integer.toHexString(System.identityHashCode(this)) + "}");
    }

    @Nullable
    public TextView getAdAttributionView() {
        return adAttributionView;
    }

    /**
     * Custom adChoice container instead of the default adChoice icon view
     *
     * @return the container for the ad choice view, null otherwise
     */
    @Nullable
    public ViewGroup getAdChoiceContainerView() {
        return adChoiceContainerView;
    }

    /**
     * Custom adChoice icon for the assets<br/><b>NOTE:</b> a click on this view opens the adChoice click URL of the rendered data
     *
     * @return the adChoices image view, null otherwise
     */
    @Nullable
    public ImageView getAdChoiceIconView() {
        return adChoiceIconView;
    }

    /**
     * Set of custom attributes that will override the default values per rendered asset.<br/><br/><b>NOTE:</b> the given {@link Attributes} override the corresponding attributes of the layout.
     *
     * @return the attributes currently assigned to NativeAdView
     */
    @Nullable
    public Attributes getAttributes() {
        return attributes;
    }

    @Nullable
    public TextView getCallToActionView() {
        return callToActionView;
    }

    /**
     * Get the views of the {@link NativeAdView} that react to clicks: icon, cover image, title,
     * call to action and, when the media is clickable, the media container.
     *
     * @return {@link List} of the clickable views
     */
    @NonNull
    public List<View> getClickableViews() {
        // A new list is built on each call, in the order icon, cover, title, call to action,
        // media. Description, rating, attribution and adChoice views are never included; the
        // adChoice icon gets its own listener during rendering.
        List<View> clickableViews = new ArrayList<>();
        if (iconView != null) {
            clickableViews.add(iconView);
        }
        if (coverImageView != null) {
            clickableViews.add(coverImageView);
        }
        if (titleView != null) {
            clickableViews.add(titleView);
        }
        if (callToActionView != null) {
            clickableViews.add(callToActionView);
        }
        // The media container counts as clickable only when the last render set mediaClickable and
        // a container is registered.
        if (mediaClickable && mediaContainerView != null) {
            clickableViews.add(mediaContainerView);
        }
        return clickableViews;
    }

    @Nullable
    public ImageView getCoverImageView() {
        return coverImageView;
    }

    @Nullable
    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Custom media container view containing the media asset
     *
     * @return the media container, null otherwise
     */
    @Nullable
    public ViewGroup getMediaContainerView() {
        return mediaContainerView;
    }

    @Nullable
    public RatingBar getStarRatingView() {
        return starRatingView;
    }

    @Nullable
    public TextView getTextView() {
        return textView;
    }

    @Nullable
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Populates the NativeAdView with data and reverts all views to the default values.<br/><br/>For media see {@link #renderAdData(NativeAdData.AdData, View, View)}
     *
     * @param adData - the data containing the native assets to show
     */
    public void renderAdData(@NonNull final NativeAdData.AdData adData) {
        // Renders with a non-clickable media flag; adChoice and media containers end up empty and
        // hidden.
        renderAdData(adData, false);
    }

    /**
     * Populates the NativeAdView with data and the given adChoices view, without media
     *
     * @param adData      - the data containing the native assets to show
     * @param adChoiceView the adChoices view placed in the adChoice container
     */
    public void renderAdData(@NonNull final NativeAdData.AdData adData, @Nullable final View adChoiceView) {
        // A null MediaParams means no media, so the cover image stays as the visual asset.
        renderAdData(adData, adChoiceView, (MediaParams) null);
    }

    /**
     * Populates the NativeAdView with data and reverts all views to the default values even the media is null
     *
     * @param adData      - the data containing the native assets to show
     * @param adChoiceView the adChoices view placed in the adChoice container
     * @param mediaView   The media View that will be placed in the media container
     * @see #renderAdData(NativeAdData.AdData, boolean)
     */
    public void renderAdData(@NonNull final NativeAdData.AdData adData, @Nullable final View adChoiceView,
                             @Nullable final View mediaView) {
        // The builder returns null when mediaView is null, so passing no media view behaves like
        // the adChoice-only overload; clickable keeps its builder default of false.
        renderAdData(adData, adChoiceView, new MediaParams.Builder()
                .setMediaView(mediaView)
                .build());
    }

    /**
     * Populates the NativeAdView with data and reverts all views to the default values even the media is null. {@link MediaParams} sets whether the media View should be
     * clickable.<br/><br/>
     *
     * @param adData      - the data containing the native assets to show
     * @param adChoiceView the adChoices view placed in the adChoice container
     * @param mediaParams The media parameters
     * @see MediaParams
     * @see #renderAdData(NativeAdData.AdData, boolean)
     */
    public void renderAdData(@NonNull final NativeAdData.AdData adData, @Nullable final View adChoiceView,
                             @Nullable final MediaParams mediaParams) {

        // The base render runs first because it empties both containers; filling them before this
        // call would have the content removed again.
        renderAdData(adData, mediaParams != null && mediaParams.clickable);

        // adChoice
        if (adChoiceContainerView != null) {
            // The container is cleared before the new view is added, so repeated renders never
            // stack adChoice views.
            if (adChoiceView != null) {
                adChoiceContainerView.setVisibility(VISIBLE);
                adChoiceContainerView.removeAllViews();
                // Android throws from addView if adChoiceView already has another parent, so
                // callers must pass a detached view.
                adChoiceContainerView.addView(adChoiceView);

                // hide the default adChoice icon
                if (adChoiceIconView != null) {
                    adChoiceIconView.setVisibility(GONE);
                }
            } else {
                adChoiceContainerView.setVisibility(GONE);
                adChoiceContainerView.removeAllViews();
            }
        }

        // Media
        if (mediaContainerView != null) {
            // A non-null MediaParams always carries a non-null mediaView because build returns
            // null otherwise.
            if (mediaParams != null) {
                mediaContainerView.setVisibility(VISIBLE);
                mediaContainerView.removeAllViews();
                // As with the adChoice view, the media view must not already be attached elsewhere
                // or addView throws.
                mediaContainerView.addView(mediaParams.mediaView);

                // hide the cover image
                if (coverImageView != null) {
                    // The cover image gives way to the media view: its drawable is cleared and it
                    // is hidden so only one main visual shows.
                    coverImageView.setImageDrawable(null);
                    coverImageView.setVisibility(GONE);
                }
            } else {
                mediaContainerView.setVisibility(GONE);
                mediaContainerView.removeAllViews();
                // With no media, the cover image is rendered from adData.image so it becomes the
                // main visual.
                renderImageView(coverImageView, adData.image);
            }
        } else if (mediaParams != null) {
            // Media was supplied but cannot be shown; nothing is added, and although
            // mediaClickable may be true, getClickableViews skips the null container.
            Logger.error("Media for native ad loaded, but layout has no media container to show it!");
        }
    }

    /**
     * Populates the NativeAdView with data and reverts all views to the default values.
     * The adChoice and media containers are emptied and hidden.
     *
     * @param adData         - the data containing the native assets to show
     * @param isMediaClicked indicates whether the media container should be clickable
     * @see MediaParams
     * @see #renderAdData(NativeAdData.AdData, View)
     * @see #renderAdData(NativeAdData.AdData, View, View)
     */
    public void renderAdData(@NonNull final NativeAdData.AdData adData, final boolean isMediaClicked) {
        // Stored first so getClickableViews matches this render even if a later step throws.
        mediaClickable = isMediaClicked;

        // Apply runtime attributes for all views
        if (attributes != null) {
            // Styling runs before data is written. Attribute default texts therefore fill only
            // views that are still empty, and the call-to-action check below then sees that text
            // and keeps it over the library default.
            attributes.apply(this);
        }

        // Icon
        renderImageView(iconView, adData.icon);

        // Cover
        renderImageView(coverImageView, adData.image);

        // Text
        if (!TextUtils.isEmpty(adData.text)) {
            String text = adData.text;
            // A 150-character description becomes its first 100 characters plus one ellipsis
            // character, 101 in all.
            if (text.length() > 100) {
                text = adData.text.substring(0, 100) + "…";
            }
            renderTextView(textView, text);
        } else {
            // A null or empty description clears and hides the text view through renderTextView.
            renderTextView(textView, null);
        }
        renderTextView(titleView, adData.title);
        renderRatingBarView(starRatingView, adData.starRating);

        // adChoice
        if (adChoiceIconView != null) {
            if (adData.adChoice != null) {
                // The adChoice icon image comes from the data, and a tap opens the data's adChoice
                // click URL through OpenUrlClickListener.
                adChoiceIconView.setImageDrawable(adData.adChoice.icon.drawable);
                adChoiceIconView.setOnClickListener(new OpenUrlClickListener(adData.adChoice.clickUrl));
                adChoiceIconView.setVisibility(VISIBLE);
            } else {
                adChoiceIconView.setImageDrawable(null);
                // The listener is removed together with the image so a hidden icon cannot open a
                // previous ad's URL.
                adChoiceIconView.setOnClickListener(null);
                adChoiceIconView.setVisibility(GONE);
            }
        }

        // disable adChoice container
        if (adChoiceContainerView != null) {
            // Both containers are reset on every render; only the adChoice/media overload refills
            // them afterwards.
            adChoiceContainerView.setVisibility(GONE);
            adChoiceContainerView.removeAllViews();
        }

        // disable media
        if (mediaContainerView != null) {
            mediaContainerView.setVisibility(GONE);
            mediaContainerView.removeAllViews();
        }

        // callToAction
        if (callToActionView != null) {
            // Text over 25 characters is cut: "Download the application now" (28 characters)
            // becomes "Download the application " plus an ellipsis.
            if (!TextUtils.isEmpty(adData.callToAction)) {
                String callToAction = adData.callToAction;
                if (callToAction.length() > 25) {
                    callToAction = adData.callToAction.substring(0, 25) + "…";
                }
                callToActionView.setText(callToAction);
            } else if (TextUtils.isEmpty(callToActionView.getText())) {
                callToActionView.setText(R.string.avo_nativead_default_call_to_action_text);
            }
            callToActionView.setEllipsize(TextUtils.TruncateAt.END);
            callToActionView.setMaxLines(1);
            // These limits run after Attributes.apply, so a maxLengthEms set through attributes
            // for the call to action is replaced by 25 ems here.
            callToActionView.setMaxEms(25);
        }

        // adAttribution
        if (adAttributionView != null) {
            // The attribution keeps any text from the layout or attributes; the library string is
            // used only when it is empty.
            if (TextUtils.isEmpty(adAttributionView.getText())) {
                adAttributionView.setText(R.string.avo_nativead_default_ad_attribution_text);
            }
            // Removes every compound drawable from the label on each render, including any set in
            // the layout.
            adAttributionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * findViewById searches this view's own hierarchy, so children must already be inflated. A
     * missing id yields null, which turns the asset off, and a view of another type throws
     * ClassCastException at the cast.
     */
    public void setAdAttributionView(@IdRes final int viewId) {
        adAttributionView = (TextView) findViewById(viewId);
    }

    /**
     * Accepts any TextView, including one outside this hierarchy; null unregisters the slot.
     */
    public void setAdAttributionView(@Nullable final TextView adAttributionView) {
        this.adAttributionView = adAttributionView;
    }

    /**
     * Same lookup rules as the other id setters; the found view must be a ViewGroup.
     */
    public void setAdChoiceContainerView(@IdRes final int viewId) {
        adChoiceContainerView = (ViewGroup) findViewById(viewId);
    }

    public void setAdChoiceContainerView(@Nullable final ViewGroup adChoiceContainerView) {
        this.adChoiceContainerView = adChoiceContainerView;
    }

    public void setAdChoiceIconView(@IdRes final int viewId) {
        adChoiceIconView = (ImageView) findViewById(viewId);
    }

    public void setAdChoiceIconView(@Nullable final ImageView adChoiceIconView) {
        this.adChoiceIconView = adChoiceIconView;
    }

    /**
     * Customize the views as defined in {@link Attributes}
     *
     * @param tempAttributes - the attributes to apply
     */
    public void setAttributes(@Nullable final Attributes tempAttributes) {
        // A null argument is ignored. On first use the given object is kept by reference, so later
        // changes to it still affect rendering; afterwards its non-null fields are merged into the
        // held attributes.
        if (tempAttributes != null) {
            if (attributes == null) {
                attributes = tempAttributes;
            } else {
                attributes.setAttributes(tempAttributes);
            }
        }
    }

    public void setCallToActionView(@IdRes final int viewId) {
        callToActionView = (TextView) findViewById(viewId);
    }

    public void setCallToActionView(@Nullable final TextView callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setCoverImageView(@IdRes final int viewId) {
        coverImageView = (ImageView) findViewById(viewId);
    }

    public void setCoverImageView(@Nullable final ImageView coverImageView) {
        this.coverImageView = coverImageView;
    }

    public void setIconView(@IdRes final int viewId) {
        iconView = (ImageView) findViewById(viewId);
    }

    public void setIconView(@Nullable final ImageView iconView) {
        this.iconView = iconView;
    }

    /**
     * Custom media container view containing the media asset
     *
     * @param id the id of the media container
     */
    public void setMediaContainerView(@IdRes final int id) {
        mediaContainerView = (ViewGroup) findViewById(id);
    }

    /**
     * Custom media container view containing the media asset
     *
     * @param mediaContainerView the container for the media asset
     */
    public void setMediaContainerView(@Nullable final ViewGroup mediaContainerView) {
        this.mediaContainerView = mediaContainerView;
    }

    public void setStarRatingView(@IdRes final int viewId) {
        starRatingView = (RatingBar) findViewById(viewId);
    }

    public void setStarRatingView(@Nullable final RatingBar starRatingView) {
        this.starRatingView = starRatingView;
    }

    public void setTextView(@IdRes final int viewId) {
        textView = (TextView) findViewById(viewId);
    }

    public void setTextView(@Nullable final TextView textView) {
        this.textView = textView;
    }

    public void setTitleView(@IdRes final int viewId) {
        titleView = (TextView) findViewById(viewId);
    }

    public void setTitleView(@Nullable final TextView titleView) {
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public String toString() {
        // Feeds dump; adId is printed as "null" when unset.
        return "adId: " + adId;
    }

    /**
     * The media view to show and whether it is clickable
     */
    public static class MediaParams {

        /**
         * Never null: the only creator is Builder.build, which refuses a missing view.
         */
        @NonNull
        final View mediaView;

        final boolean clickable;

        private MediaParams(@NonNull View mediaView, boolean clickable) {
            this.mediaView = mediaView;
            this.clickable = clickable;
        }

        /**
         * clickable defaults to false, so media is not clickable unless setClickable(true) is
         * called.
         */
        public static class Builder {

            @Nullable
            View mediaView;

            boolean clickable;

            @Nullable
            public MediaParams build() {
                // Returns null when no media view was given; renderAdData treats a null
                // MediaParams as no media.
                return mediaView == null ? null : new MediaParams(mediaView, clickable);

            }

            @NonNull
            public Builder setClickable(final boolean clickable) {
                this.clickable = clickable;
                return this;
            }

            @NonNull
            public Builder setMediaView(@Nullable final View mediaView) {
                this.mediaView = mediaView;
                return this;
            }
        }
    }

    /**
     * Attributes to apply in {@link NativeAdView}.
     */
    public static class Attributes {

        @Nullable
        @VisibleForTesting
        StarRating starRating;

        @Nullable
        @VisibleForTesting
        Icon icon;

        @Nullable
        @VisibleForTesting
        CoverImage coverImage;

        @Nullable
        @VisibleForTesting
        AdAttribution adAttribution;

        @Nullable
        @VisibleForTesting
        Title title;

        @Nullable
        @VisibleForTesting
        Description description;

        @Nullable
        @VisibleForTesting
        CallToAction callToAction;

        /**
         * Every part starts null, so apply changes nothing until parts are set through the setters
         * or setAttributes.
         */
        public Attributes() {
        }

        public Attributes(@NonNull Context context, @Nullable AttributeSet attrs) {
            // Each part constructor reads its own styleable indexes from the shared wrapper, so
            // all parts must be built before the recycle below.
            final SafeTypedArray typedArray = new SafeTypedArray(context.obtainStyledAttributes(attrs, R.styleable.NativeAdView));
            try {
                starRating = new StarRating(typedArray);
                icon = new Icon(typedArray);
                coverImage = new CoverImage(typedArray);
                adAttribution = new AdAttribution(typedArray);
                title = new Title(typedArray);
                description = new Description(typedArray);
                callToAction = new CallToAction(typedArray);
            } finally {
                // Recycled in finally so the TypedArray is returned even if a part constructor
                // throws.
                typedArray.recycle();
            }
        }

        /**
         * A part is applied only when both it and its target view exist, so a missing view or an
         * unset part is skipped without error.
         */
        public void apply(@NonNull final NativeAdView view) {
            if (view.getStarRatingView() != null && starRating != null) {
                starRating.apply(view.getStarRatingView());
            }
            if (view.getAdAttributionView() != null && adAttribution != null) {
                adAttribution.apply(view.getAdAttributionView());
            }
            if (view.getTitleView() != null && title != null) {
                title.apply(view.getTitleView());
            }
            if (view.getIconView() != null && icon != null) {
                icon.apply(view.getIconView());
            }
            if (view.getCoverImageView() != null && coverImage != null) {
                coverImage.apply(view.getCoverImageView());
            }
            if (view.getTextView() != null && description != null) {
                description.apply(view.getTextView());
            }
            if (view.getCallToActionView() != null && callToAction != null) {
                callToAction.apply(view.getCallToActionView());
            }
        }

        /**
         * Custom attributes for {@link AdAttribution}
         *
         * @param setter - the setter callback
         * @return {@link Attributes} the new attributes
         */
        @NonNull
        public Attributes setAdAttribution(@NonNull final Setter<AdAttribution> setter) {
            // Creates the part on first use so the callback always gets a non-null object; the
            // callback's return value is ignored, so changes must be made on the passed object.
            if (adAttribution == null) {
                adAttribution = new AdAttribution();
            }
            setter.set(adAttribution);
            return this;
        }

        /**
         * Merges part by part: a part absent from the argument leaves ours unchanged, and a
         * present part is created if needed and then updated by its setFields, which copies only
         * non-null fields.
         */
        public void setAttributes(@NonNull final Attributes attributes) {
            if (attributes.icon != null) {
                if (icon == null) {
                    icon = new Icon();
                }
                icon.setFields(attributes.icon);
            }

            if (attributes.coverImage != null) {
                if (coverImage == null) {
                    coverImage = new CoverImage();
                }
                coverImage.setFields(attributes.coverImage);
            }

            if (attributes.starRating != null) {
                if (starRating == null) {
                    starRating = new StarRating();
                }
                starRating.setFields(attributes.starRating);
            }

            if (attributes.adAttribution != null) {
                if (adAttribution == null) {
                    adAttribution = new AdAttribution();
                }
                adAttribution.setFields(attributes.adAttribution);
            }

            if (attributes.title != null) {
                if (title == null) {
                    title = new Title();
                }
                title.setFields(attributes.title);
            }

            if (attributes.description != null) {
                if (description == null) {
                    description = new Description();
                }
                description.setFields(attributes.description);
            }

            if (attributes.callToAction != null) {
                if (callToAction == null) {
                    callToAction = new CallToAction();
                }
                callToAction.setFields(attributes.callToAction);
            }
        }

        /**
         * Custom attributes for {@link CallToAction}
         *
         * @param setter - the setter callback
         * @return {@link Attributes} the new attributes
         */
        @NonNull
        public Attributes setCallToAction(@NonNull final Setter<CallToAction> setter) {
            // Same lazy-create-then-callback pattern as setAdAttribution, used for the
            // call-to-action part.
            if (callToAction == null) {
                callToAction = new CallToAction();
            }
            setter.set(callToAction);
            return this;
        }

        /**
         * Custom attributes for {@link CoverImage}
         *
         * @param setter - the setter callback
         * @return {@link Attributes} the new attributes
         */
        @NonNull
        public Attributes setCoverImage(@NonNull final Setter<CoverImage> setter) {
            if (coverImage == null) {
                coverImage = new CoverImage();
            }
            setter.set(coverImage);
            return this;
        }

        /**
         * Custom attributes for {@link Description}
         *
         * @param setter - the setter callback
         * @return {@link Attributes} the new attributes
         */
        @NonNull
        public Attributes setDescription(@NonNull final Setter<Description> setter) {
            if (description == null) {
                description = new Description();
            }
            setter.set(description);
            return this;
        }

        /**
         * Custom attributes for {@link Icon}
         *
         * @param setter - the setter callback
         * @return {@link Attributes} the new attributes
         */
        @NonNull
        public Attributes setIcon(@NonNull final Setter<Icon> setter) {
            if (icon == null) {
                icon = new Icon();
            }
            setter.set(icon);
            return this;
        }

        /**
         * Custom attributes for {@link StarRating}
         *
         * @param setter - the setter callback
         * @return {@link Attributes} the new attributes
         */
        @NonNull
        public Attributes setStarRating(@NonNull final Setter<StarRating> setter) {
            if (starRating == null) {
                starRating = new StarRating();
            }
            setter.set(starRating);
            return this;
        }

        /**
         * Custom attributes for {@link Title}
         *
         * @param setter - the setter callback
         * @return {@link Attributes} the new attributes
         */
        @NonNull
        public Attributes setTitle(@NonNull final Setter<Title> setter) {
            if (title == null) {
                title = new Title();
            }
            setter.set(title);
            return this;
        }

        /**
         * Setter callback for customization
         *
         * @param <T> type of T needed.
         */
        public interface Setter<T> {

            /**
             * Returns a value for further customization
             *
             * @param attr the current value
             * @return the new value
             */
            T set(@NonNull T attr);
        }

        /**
         * Wrapper around {@link TypedArray} that returns null for missing or unreadable values.
         */
        private static final class SafeTypedArray {

            /**
             * Sentinel meaning no value; a genuine value of -1 read through this wrapper is
             * therefore reported as absent.
             */
            private static final int DEFAULT_VALUE = -1;

            @NonNull
            private final TypedArray typedArray;

            private SafeTypedArray(@NonNull TypedArray typedArray) {
                this.typedArray = typedArray;
            }

            /**
             * Maps the XML enum value to a typeface: 1 bold, 2 italic, 3 bold italic, 4 sans
             * serif, 5 serif, 6 monospace. 0 and any other number, including the -1 sentinel, give
             * the default typeface.
             */
            @Nullable
            private static Typeface buildTypeface(int styleIndex) {
                switch (styleIndex) {
                    case 1:
                        return Typeface.DEFAULT_BOLD;
                    case 2:
                        return Typeface.defaultFromStyle(Typeface.ITALIC);
                    case 3:
                        return Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
                    case 4:
                        return Typeface.SANS_SERIF;
                    case 5:
                        return Typeface.SERIF;
                    case 6:
                        return Typeface.MONOSPACE;
                    case 0:
                    default:
                        return Typeface.DEFAULT;
                }
            }

            @Nullable
            private Integer getColor(@StyleableRes int index) {
                // Each getter checks hasValue first, so a missing attribute gives null and the
                // matching apply step leaves the view as it is.
                if (!typedArray.hasValue(index)) {
                    return null;
                }
                try {
                    int color = typedArray.getColor(index, 0);
                    // A color of 0 is returned as null, so a fully transparent color cannot be set
                    // from XML and leaves the view's color unchanged.
                    return color == 0 ? null : color;
                } catch (Exception e) {
                    return null;
                }
            }

            @Nullable
            private Integer getDimensionPixelSize(@Nullable @StyleableRes Integer index) {
                // The index itself may be null because Margin.Builder leaves unset sides null;
                // those sides are then never read.
                if (index == null) {
                    return null;
                }
                if (!typedArray.hasValue(index)) {
                    return null;
                }
                try {
                    int dimensionPixelSize = typedArray.getDimensionPixelSize(index, DEFAULT_VALUE);
                    // The size is converted to whole pixels by TypedArray; -1 counts as absent and
                    // any read failure also yields null.
                    return dimensionPixelSize == -1 ? null : dimensionPixelSize;
                } catch (Exception e) {
                    return null;
                }
            }

            @Nullable
            private Integer getPositiveInt(int index) {
                if (!typedArray.hasValue(index)) {
                    return null;
                }
                try {
                    int integer = typedArray.getInt(index, DEFAULT_VALUE);
                    // Only -1 is treated as missing; zero and other negative values are returned
                    // as read.
                    return integer == DEFAULT_VALUE ? null : integer;
                } catch (Exception e) {
                    return null;
                }
            }

            @Nullable
            private Integer getResourceId(@StyleableRes int index) {
                if (!typedArray.hasValue(index)) {
                    return null;
                }
                try {
                    int resourceId = typedArray.getResourceId(index, 0);
                    // A resource id of 0 means no resource and is returned as null.
                    return resourceId == 0 ? null : resourceId;
                } catch (Exception e) {
                    return null;
                }
            }

            @NonNull
            private Resources getResources() {
                return typedArray.getResources();
            }

            @Nullable
            private CharSequence getText(@StyleableRes int index) {
                if (!typedArray.hasValue(index)) {
                    return null;
                }
                try {
                    // Returns styled text as stored; any read failure is swallowed and gives null.
                    return typedArray.getText(index);
                } catch (Exception e) {
                    return null;
                }
            }

            @Nullable
            private Typeface getTypeface(int index) {
                if (!typedArray.hasValue(index)) {
                    return null;
                }
                try {
                    // A missing typeface attribute returns null rather than Typeface.DEFAULT, so
                    // the view's own typeface survives unless one is set explicitly.
                    return buildTypeface(typedArray.getInt(index, DEFAULT_VALUE));
                } catch (Exception e) {
                    return null;
                }
            }

            /**
             * Recycle the {@link TypedArray}
             */
            private void recycle() {
                // After this the wrapper must not be read again, since the underlying TypedArray
                // goes back to the system pool.
                typedArray.recycle();
            }
        }

        /**
         * Call-to-action styling: the SizedText fields plus four margins, a background color or
         * resource, and default text for an empty view.
         */
        public static class CallToAction extends SizedText<CallToAction> {

            @Nullable
            private Integer backgroundColor;

            @Nullable
            private Integer backgroundResource;

            @Nullable
            private Integer defaultTextResId;

            @Nullable
            private CharSequence defaultText;

            @NonNull
            private final Margin margin;

            public CallToAction() {
                // Code-built instances start with all margins null, so no margin changes unless a
                // setter sets one.
                margin = new Margin();
            }

            public CallToAction(@Nullable SafeTypedArray attributes) {
                super(attributes, new Indexes()
                        .setTypeface(R.styleable.NativeAdView_avoCallToActionTypeface)
                        .setTextSize(R.styleable.NativeAdView_avoCallToActionTextSize)
                        .setTextColor(R.styleable.NativeAdView_avoCallToActionTextColor)
                        .setMaxLengthEms(R.styleable.NativeAdView_avoCallToActionMaxLengthEms));
                // All four sides are read from XML; a side not set in the layout stays null and is
                // left alone.
                margin = new Margin.Builder()
                        .setLeft(R.styleable.NativeAdView_avoCallToActionMarginLeft)
                        .setRight(R.styleable.NativeAdView_avoCallToActionMarginRight)
                        .setTop(R.styleable.NativeAdView_avoCallToActionMarginTop)
                        .setBottom(R.styleable.NativeAdView_avoCallToActionMarginBottom)
                        .build(attributes);
                // Only the CharSequence default is read from XML; defaultTextResId can be set only
                // in code.
                if (attributes != null) {
                    backgroundColor = attributes.getColor(R.styleable.NativeAdView_avoCallToActionBackgroundColor);
                    backgroundResource = attributes.getResourceId(R.styleable.NativeAdView_avoCallToActionBackgroundResource);
                    defaultText = attributes.getText(R.styleable.NativeAdView_avoCallToActionDefaultText);
                }
            }

            @Override
            @CallSuper
            public void apply(@NonNull TextView textView) {
                super.apply(textView);
                margin.apply(textView);
                // Color is applied before the resource, so when both are set the background
                // resource wins.
                if (backgroundColor != null) {
                    textView.setBackgroundColor(backgroundColor);
                }
                if (backgroundResource != null) {
                    textView.setBackgroundResource(backgroundResource);
                }
                // A default is applied only to an empty view, and a string resource id takes
                // priority over the CharSequence default.
                if (TextUtils.isEmpty(textView.getText())) {
                    if (defaultTextResId != null) {
                        textView.setText(defaultTextResId);
                    } else if (defaultText != null) {
                        textView.setText(defaultText);
                    }
                }
            }

            @Override
            @NonNull
            CallToAction self() {
                return this;
            }

            @NonNull
            public CallToAction setBackgroundColor(@ColorInt int backgroundColor) {
                this.backgroundColor = backgroundColor;
                return this;
            }

            @NonNull
            public CallToAction setBackgroundResource(@DrawableRes int backgroundResource) {
                this.backgroundResource = backgroundResource;
                return this;
            }

            @NonNull
            public CallToAction setDefaultText(@StringRes int textRes) {
                defaultTextResId = textRes;
                return this;
            }

            @NonNull
            public CallToAction setDefaultText(@NonNull CharSequence text) {
                defaultText = text;
                return this;
            }

            /**
             * Copies each non-null field of the argument over ours. maxLengthEms is private to
             * SizedText and is not merged here.
             */
            @Override
            public void setFields(@Nullable CallToAction callToAction) {
                if (callToAction == null) {
                    return;
                }
                if (callToAction.textColor != null) {
                    textColor = callToAction.textColor;
                }
                if (callToAction.typeface != null) {
                    typeface = callToAction.typeface;
                }
                if (callToAction.textSizePixels != null) {
                    textSizePixels = callToAction.textSizePixels;
                }
                if (callToAction.defaultText != null) {
                    defaultText = callToAction.defaultText;
                }
                if (callToAction.defaultTextResId != null) {
                    defaultTextResId = callToAction.defaultTextResId;
                }
                if (callToAction.backgroundColor != null) {
                    backgroundColor = callToAction.backgroundColor;
                }
                if (callToAction.backgroundResource != null) {
                    backgroundResource = callToAction.backgroundResource;
                }
                if (callToAction.margin.bottom != null) {
                    margin.bottom = callToAction.margin.bottom;
                }
                if (callToAction.margin.top != null) {
                    margin.top = callToAction.margin.top;
                }
                if (callToAction.margin.right != null) {
                    margin.right = callToAction.margin.right;
                }
                if (callToAction.margin.left != null) {
                    margin.left = callToAction.margin.left;
                }
            }

            @NonNull
            public CallToAction setMargin(int size) {
                // Sets left, top, right and bottom to the same value.
                margin.set(size);
                return this;
            }

            @NonNull
            public CallToAction setMarginBottom(int size) {
                margin.bottom = size;
                return this;
            }

            @NonNull
            public CallToAction setMarginLeft(int size) {
                margin.left = size;
                return this;
            }

            @NonNull
            public CallToAction setMarginRight(int size) {
                margin.right = size;
                return this;
            }

            @NonNull
            public CallToAction setMarginTop(int size) {
                margin.top = size;
                return this;
            }
        }

        /**
         * Customization of ad attribution
         */
        public static class AdAttribution extends Text<AdAttribution> {

            @Nullable
            private Integer defaultTextResId;

            @Nullable
            private CharSequence defaultText;

            public AdAttribution() {

            }

            /**
             * Attribution styling has no margins or size limit; only typeface, size, color and a
             * default text come from XML.
             */
            public AdAttribution(@Nullable SafeTypedArray a) {
                super(a, new Indexes()
                        .setTypeface(R.styleable.NativeAdView_avoAdAttributionTypeface)
                        .setTextSize(R.styleable.NativeAdView_avoAdAttributionTextSize)
                        .setTextColor(R.styleable.NativeAdView_avoAdAttributionTextColor));
                if (a != null) {
                    defaultText = a.getText(R.styleable.NativeAdView_avoAdAttributionDefaultText);
                }
            }

            @Override
            @CallSuper
            public void apply(@NonNull TextView textView) {
                // Styling is applied first, then the default text is used only if the view is
                // still empty, preferring the resource id over the CharSequence.
                super.apply(textView);
                if (TextUtils.isEmpty(textView.getText())) {
                    if (defaultTextResId != null) {
                        textView.setText(defaultTextResId);
                    } else if (defaultText != null) {
                        textView.setText(defaultText);
                    }
                }
            }

            @Override
            @NonNull
            AdAttribution self() {
                return this;
            }

            /**
             * The text to be set in case the assigned {@link TextView} has no text or is empty.
             *
             * @param textId the string resource id
             * @return the attributes
             */
            @NonNull
            public AdAttribution setDefaultText(@StringRes int textId) {
                defaultTextResId = textId;
                return this;
            }

            /**
             * The text to be set in case the assigned {@link TextView} has no text or is empty
             *
             * @param text the CharSequence to set
             * @return the attributes
             */
            @NonNull
            public AdAttribution setDefaultText(@NonNull CharSequence text) {
                defaultText = text;
                return this;
            }

            @Override
            public void setFields(@Nullable AdAttribution adAttribution) {
                if (adAttribution == null) {
                    return;
                }
                if (adAttribution.textColor != null) {
                    textColor = adAttribution.textColor;
                }
                if (adAttribution.typeface != null) {
                    typeface = adAttribution.typeface;
                }
                if (adAttribution.textSizePixels != null) {
                    textSizePixels = adAttribution.textSizePixels;
                }
                if (adAttribution.defaultText != null) {
                    defaultText = adAttribution.defaultText;
                }
                if (adAttribution.defaultTextResId != null) {
                    defaultTextResId = adAttribution.defaultTextResId;
                }
            }
        }

        /**
         * Cover image styling: margins from Image plus background and a position bit mask applied
         * to the view's layout params.
         */
        public static class CoverImage extends Image<CoverImage> {

            @Nullable
            private Integer backgroundColor;

            @Nullable
            private Integer backgroundResource;

            /**
             * Bit mask read from XML or setPosition: 0x01 top, 0x02 bottom, 0x04 start, 0x08 end,
             * 0x10 center, 0x20 center vertical, 0x40 center horizontal.
             */
            @Nullable
            private Integer position;

            public CoverImage() {

            }

            public CoverImage(@Nullable SafeTypedArray attributes) {
                // Margins on all four sides come from the cover image attributes; sides not set
                // stay null.
                super(new Margin.Builder()
                        .setLeft(R.styleable.NativeAdView_avoCoverImageMarginLeft)
                        .setRight(R.styleable.NativeAdView_avoCoverImageMarginRight)
                        .setTop(R.styleable.NativeAdView_avoCoverImageMarginTop)
                        .setBottom(R.styleable.NativeAdView_avoCoverImageMarginBottom)
                        .build(attributes));
                if (attributes != null) {
                    backgroundColor = attributes.getColor(R.styleable.NativeAdView_avoCoverImageBackgroundColor);
                    backgroundResource = attributes.getResourceId(R.styleable.NativeAdView_avoCoverImageBackgroundResource);
                    position = attributes.getPositiveInt(R.styleable.NativeAdView_avoCoverImageAlignment);
                }
            }

            /**
             * For RelativeLayout params each call adds a rule and earlier rules stay. For
             * LinearLayout params the gravity field is overwritten, so the last flag wins. Any
             * other params type is left unchanged.
             */
            private static void setGravity(@NonNull ViewGroup.LayoutParams layoutParams, int gravity) {
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    int rule = toRelativeRule(gravity);
                    if (rule >= 0) {
                        ((RelativeLayout.LayoutParams) layoutParams).addRule(rule, RelativeLayout.TRUE);
                    }
                }
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).gravity = gravity;
                }
            }

            /**
             * Only exact single gravity values map to a rule; combinations give -1 and are
             * skipped. START and END fall back to LEFT and RIGHT below API 17.
             */
            private static int toRelativeRule(int gravity) {
                switch (gravity) {
                    case Gravity.TOP:
                        return RelativeLayout.ALIGN_PARENT_TOP;
                    case Gravity.BOTTOM:
                        return RelativeLayout.ALIGN_PARENT_BOTTOM;
                    case Gravity.START:
                        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                                ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_LEFT;
                    case Gravity.END:
                        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                                ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_RIGHT;
                    case Gravity.CENTER:
                        return RelativeLayout.CENTER_IN_PARENT;
                    case Gravity.CENTER_VERTICAL:
                        return RelativeLayout.CENTER_VERTICAL;
                    case Gravity.CENTER_HORIZONTAL:
                        return RelativeLayout.CENTER_HORIZONTAL;
                    default:
                        return -1;
                }
            }

            @Override
            @CallSuper
            protected void apply(@NonNull ImageView imageView) {
                super.apply(imageView);
                if (position != null) {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // Bits are checked in a fixed order. Position 0x11 adds ALIGN_PARENT_TOP and
                    // CENTER_IN_PARENT under a RelativeLayout, but leaves a LinearLayout child
                    // with CENTER, the last bit applied.
                    if ((position & 0x01) > 0) {
                        setGravity(layoutParams, Gravity.TOP);
                    }
                    if ((position & 0x02) > 0) {
                        setGravity(layoutParams, Gravity.BOTTOM);
                    }
                    if ((position & 0x04) > 0) {
                        setGravity(layoutParams, Gravity.START);
                    }
                    if ((position & 0x08) > 0) {
                        setGravity(layoutParams, Gravity.END);
                    }
                    if ((position & 0x10) > 0) {
                        setGravity(layoutParams, Gravity.CENTER);
                    }
                    if ((position & 0x20) > 0) {
                        setGravity(layoutParams, Gravity.CENTER_VERTICAL);
                    }
                    if ((position & 0x40) > 0) {
                        setGravity(layoutParams, Gravity.CENTER_HORIZONTAL);
                    }
                    // The params were changed in place; setting them again makes the view request
                    // a new layout.
                    imageView.setLayoutParams(layoutParams);
                }
                // As with the call to action, the background resource is applied after the color
                // and replaces it when both are set.
                if (backgroundColor != null) {
                    imageView.setBackgroundColor(backgroundColor);
                }
                if (backgroundResource != null) {
                    imageView.setBackgroundResource(backgroundResource);
                }
            }

            @Override
            @NonNull
            protected CoverImage self() {
                return this;
            }

            @NonNull
            public CoverImage setBackgroundColor(@ColorInt int backgroundColor) {
                this.backgroundColor = backgroundColor;
                return this;
            }

            @NonNull
            public CoverImage setBackgroundResource(@DrawableRes int backgroundResource) {
                this.backgroundResource = backgroundResource;
                return this;
            }

            @Override
            public void setFields(@Nullable CoverImage coverImage) {
                if (coverImage == null) {
                    return;
                }
                if (coverImage.backgroundColor != null) {
                    backgroundColor = coverImage.backgroundColor;
                }
                if (coverImage.backgroundResource != null) {
                    backgroundResource = coverImage.backgroundResource;
                }
                if (coverImage.position != null) {
                    position = coverImage.position;
                }
            }

            @NonNull
            public CoverImage setPosition(int position) {
                // Replaces the whole mask rather than adding bits to it.
                this.position = position;
                return this;
            }
        }

        /**
         * Description styling: SizedText fields plus margins. Only left and right margins are read
         * from XML or have setters, though setFields copies all four sides.
         */
        public static class Description extends SizedText<Description> {

            @NonNull
            private final Margin margin;

            public Description() {
                margin = new Margin();
            }

            public Description(@Nullable SafeTypedArray attributes) {
                super(attributes, new Indexes()
                        .setTypeface(R.styleable.NativeAdView_avoDescriptionTypeface)
                        .setTextSize(R.styleable.NativeAdView_avoDescriptionTextSize)
                        .setTextColor(R.styleable.NativeAdView_avoDescriptionTextColor)
                        .setMaxLengthEms(R.styleable.NativeAdView_avoDescriptionMaxLengthEms));
                // Top and bottom indexes are never given to the builder, so those sides stay null
                // from XML.
                margin = new Margin.Builder()
                        .setLeft(R.styleable.NativeAdView_avoDescriptionMarginLeft)
                        .setRight(R.styleable.NativeAdView_avoDescriptionMarginRight)
                        .build(attributes);
            }

            @Override
            @CallSuper
            public void apply(@NonNull TextView textView) {
                super.apply(textView);
                margin.apply(textView);
            }

            @Override
            @NonNull
            Description self() {
                return this;
            }

            @Override
            public void setFields(@Nullable Description description) {
                if (description == null) {
                    return;
                }
                if (description.textColor != null) {
                    textColor = description.textColor;
                }
                if (description.typeface != null) {
                    typeface = description.typeface;
                }
                if (description.textSizePixels != null) {
                    textSizePixels = description.textSizePixels;
                }
                if (description.margin.bottom != null) {
                    margin.bottom = description.margin.bottom;
                }
                if (description.margin.top != null) {
                    margin.top = description.margin.top;
                }
                if (description.margin.right != null) {
                    margin.right = description.margin.right;
                }
                if (description.margin.left != null) {
                    margin.left = description.margin.left;
                }
            }

            @NonNull
            public Description setMarginLeft(int size) {
                margin.left = size;
                return this;
            }

            @NonNull
            public Description setMarginRight(int size) {
                margin.right = size;
                return this;
            }
        }

        /**
         * Icon styling: margins from Image plus an explicit pixel width and height for the view's
         * layout params.
         */
        public static class Icon extends Image<Icon> {

            @Nullable
            protected Integer width;

            @Nullable
            protected Integer height;

            public Icon() {
            }

            public Icon(@Nullable SafeTypedArray attributes) {
                super(new Margin.Builder()
                        .setLeft(R.styleable.NativeAdView_avoIconMarginLeft)
                        .setRight(R.styleable.NativeAdView_avoIconMarginRight)
                        .build(attributes));
                if (attributes != null) {
                    // Sizes are read as whole pixels; a missing or unreadable value stays null,
                    // leaving that dimension as laid out.
                    width = attributes.getDimensionPixelSize(R.styleable.NativeAdView_avoIconWidth);
                    height = attributes.getDimensionPixelSize(R.styleable.NativeAdView_avoIconHeight);
                }
            }

            @Override
            @CallSuper
            protected void apply(@NonNull ImageView imageView) {
                super.apply(imageView);
                // Layout params are touched only when at least one size is set, so an unstyled
                // icon keeps its layout sizes.
                if (width != null || height != null) {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    if (width != null) {
                        layoutParams.width = width;
                    }
                    if (height != null) {
                        layoutParams.height = height;
                    }
                    imageView.setLayoutParams(layoutParams);
                }
            }

            @Override
            @NonNull
            protected Icon self() {
                return this;
            }

            @Override
            public void setFields(@Nullable Icon icon) {
                if (icon == null) {
                    return;
                }
                if (icon.width != null) {
                    width = icon.width;
                }
                if (icon.height != null) {
                    height = icon.height;
                }
            }

            @NonNull
            public Icon setHeight(@Nullable Integer height) {
                this.height = height;
                return this;
            }

            @NonNull
            public Icon setWidth(@Nullable Integer width) {
                this.width = width;
                return this;
            }
        }

        /**
         * Shared base for image parts: holds the margin and uses self() so the fluent setters
         * return the concrete subclass type.
         */
        protected abstract static class Image<T extends Image<T>> {

            @NonNull
            protected Margin margin;

            protected Image() {
                margin = new Margin();
            }

            protected Image(@NonNull Margin margin) {
                this.margin = margin;
            }

            @CallSuper
            protected void apply(@NonNull ImageView imageView) {
                margin.apply(imageView);
            }

            /**
             * Each subclass returns itself, which lets setMargin and the other setters chain with
             * the subclass's own methods.
             */
            @NonNull
            protected abstract T self();

            public abstract void setFields(@Nullable T image);

            @NonNull
            public T setMargin(int size) {
                margin.set(size);
                return self();
            }

            @NonNull
            public T setMarginBottom(int size) {
                margin.bottom = size;
                return self();
            }

            @NonNull
            public T setMarginLeft(int size) {
                margin.left = size;
                return self();
            }

            @NonNull
            public T setMarginRight(int size) {
                margin.right = size;
                return self();
            }

            @NonNull
            public T setMarginTop(int size) {
                margin.top = size;
                return self();
            }
        }

        /**
         * Margin values in pixels where null means leave that side as the layout set it.
         */
        @VisibleForTesting
        static class Margin {

            @Nullable
            @VisibleForTesting
            Integer bottom;

            @Nullable
            @VisibleForTesting
            Integer left;

            @Nullable
            @VisibleForTesting
            Integer right;

            @Nullable
            @VisibleForTesting
            Integer top;

            @VisibleForTesting
            Margin(@Nullable Integer left, @Nullable Integer right, @Nullable Integer top,
                   @Nullable Integer bottom) {
                this.left = left;
                this.right = right;
                this.top = top;
                this.bottom = bottom;
            }

            private Margin() {
            }

            private void apply(@NonNull final View view) {
                // The cast needs the parent to use margin-aware layout params; params of another
                // type throw ClassCastException here.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (left != null) {
                    // From API 17 left and right are stored as start and end margins, so in a
                    // right-to-left layout the left value lands on the right side.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        marginLayoutParams.setMarginStart(left);
                    } else {
                        marginLayoutParams.leftMargin = left;
                    }
                }
                if (top != null) {
                    marginLayoutParams.topMargin = top;
                }
                if (right != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        marginLayoutParams.setMarginEnd(right);
                    } else {
                        marginLayoutParams.rightMargin = right;
                    }
                }
                if (bottom != null) {
                    marginLayoutParams.bottomMargin = bottom;
                }
                // Reassigning the params makes the view request a new layout with the changed
                // margins.
                view.setLayoutParams(marginLayoutParams);
            }

            private void set(@Nullable Integer margin) {
                // Null clears all four sides; a number sets all four to it.
                left = margin;
                top = margin;
                right = margin;
                bottom = margin;
            }

            /**
             * Holds styleable indexes, not sizes; build turns each index into a pixel size, and an
             * unset index produces a null side.
             */
            public static class Builder {

                @Nullable
                private Integer left;

                @Nullable
                private Integer right;

                @Nullable
                private Integer top;

                @Nullable
                private Integer bottom;

                @NonNull
                private Margin build(@Nullable SafeTypedArray safeTypedArray) {
                    // Code-built parts pass no array, which gives an all-null margin.
                    if (safeTypedArray == null) {
                        return new Margin();
                    }
                    return new Margin(safeTypedArray.getDimensionPixelSize(left), safeTypedArray
                            .getDimensionPixelSize(right), safeTypedArray.getDimensionPixelSize(top),
                            safeTypedArray.getDimensionPixelSize(bottom));
                }

                @NonNull
                private Builder setBottom(@Nullable Integer bottom) {
                    this.bottom = bottom;
                    return this;
                }

                @NonNull
                private Builder setLeft(@Nullable Integer left) {
                    this.left = left;
                    return this;
                }

                @NonNull
                private Builder setRight(@Nullable Integer right) {
                    this.right = right;
                    return this;
                }

                @NonNull
                private Builder setTop(@Nullable Integer top) {
                    this.top = top;
                    return this;
                }
            }
        }

        /**
         * Adds an optional maximum width in ems to the text styling; its own Indexes carries the
         * extra styleable index.
         */
        protected abstract static class SizedText<T extends SizedText<T>> extends Text<T> {

            @Nullable
            private Integer maxLengthEms;

            protected SizedText() {

            }

            protected SizedText(@Nullable SafeTypedArray attributes, @NonNull Indexes indexes) {
                // Copies the shared indexes into a Text.Indexes for the base constructor and keeps
                // maxLengthEms for itself.
                super(attributes, new Text.Indexes().setTypeface(indexes.typeface)
                        .setTextSize(indexes.textSize)
                        .setTextColor(indexes.textColor));
                if (attributes != null) {
                    // Read through getPositiveInt, so only an absent value or -1 leaves the limit
                    // unset.
                    maxLengthEms = attributes.getPositiveInt(indexes.maxLengthEms);
                }
            }

            @Override
            @CallSuper
            public void apply(@NonNull TextView textView) {
                super.apply(textView);
                // Applied after the base text styling; a null limit leaves the view's max ems
                // unchanged.
                if (maxLengthEms != null) {
                    textView.setMaxEms(maxLengthEms);
                }
            }

            @NonNull
            public T setMaxLengthEms(int lengthEms) {
                maxLengthEms = lengthEms;
                return self();
            }

            /**
             * Within subclasses, the simple name Indexes refers to this class, which hides
             * Text.Indexes and adds setMaxLengthEms.
             */
            protected static class Indexes {

                protected int maxLengthEms;

                protected int typeface;

                protected int textSize;

                protected int textColor;

                @NonNull
                protected Indexes setMaxLengthEms(int maxLengthEms) {
                    this.maxLengthEms = maxLengthEms;
                    return this;
                }

                @NonNull
                protected Indexes setTextColor(int textColor) {
                    this.textColor = textColor;
                    return this;
                }

                @NonNull
                protected Indexes setTextSize(int textSize) {
                    this.textSize = textSize;
                    return this;
                }

                @NonNull
                protected Indexes setTypeface(int typeface) {
                    this.typeface = typeface;
                    return this;
                }

            }
        }

        /**
         * Rating bar styling: a size style picks star drawables and a dimension, and apply resizes
         * the bar and swaps its progress drawable.
         */
        public static class StarRating {

            /**
             * Eight radii, an x and y pair for each of the four corners, all 5 pixels.
             */
            private static final float[] ROUNDED_CORNERS = {5, 5, 5, 5, 5, 5, 5, 5};

            @Nullable
            @VisibleForTesting
            Style style;

            @Nullable
            private Drawable ratingDrawable;

            public StarRating() {

            }

            public StarRating(@Nullable SafeTypedArray attributes) {
                if (attributes != null) {
                    // XML value 1 gives MEDIUM, 2 gives LARGE, and 0 or any other value gives
                    // SMALL; the drawable is built at once from the array's resources.
                    Integer ratingStyle = attributes.getPositiveInt(R.styleable.NativeAdView_avoStarRatingStyle);
                    if (ratingStyle != null) {
                        switch (ratingStyle) {
                            case 1:
                                style = Style.MEDIUM;
                                break;
                            case 2:
                                style = Style.LARGE;
                                break;
                            case 0:
                            default:
                                style = Style.SMALL;
                                break;
                        }
                        ratingDrawable = buildRatingBarDrawables(attributes.getResources(), style.getIds());
                    }
                }
            }

            /**
             * Clips horizontally from the start edge, so the level RatingBar sets from progress
             * controls how much of the row shows.
             */
            @Nullable
            private static ClipDrawable buildClipDrawable(@Nullable Drawable drawable) {
                if (drawable == null) {
                    return null;
                }
                return new ClipDrawable(buildShapeDrawable(getBitmap(drawable)), Gravity.START, ClipDrawable.HORIZONTAL);
            }

            @NonNull
            private static Drawable buildRatingBarDrawables(@NonNull Resources resources, @DrawableRes int[] drawableIds) {
                // Builds the layers from the style's ids in order: the first unclipped, the second
                // and third clipped.
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                        buildShapeDrawable(resources.getDrawable(drawableIds[0])),
                        buildClipDrawable(resources.getDrawable(drawableIds[1])),
                        buildClipDrawable(resources.getDrawable(drawableIds[2])),
                });
                // RatingBar finds layers by these ids: the first layer serves as
                // secondaryProgress, the second as background and the third as progress.
                layerDrawable.setId(0, android.R.id.secondaryProgress);
                layerDrawable.setId(1, android.R.id.background);
                layerDrawable.setId(2, android.R.id.progress);
                return layerDrawable;
            }

            @NonNull
            private static ShapeDrawable buildShapeDrawable(@NonNull Bitmap bitmap) {
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(ROUNDED_CORNERS, null, null));
                // REPEAT on the x axis tiles one star bitmap across the whole bar width; CLAMP on
                // y stretches the edge pixels vertically.
                shapeDrawable.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                        Shader.TileMode.CLAMP));
                return shapeDrawable;
            }

            @Nullable
            private static ShapeDrawable buildShapeDrawable(@Nullable Drawable drawable) {
                // Nullable overload used for the unclipped layer; a null drawable yields a null
                // layer.
                if (drawable == null) {
                    return null;
                }
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(ROUNDED_CORNERS, null, null));
                shapeDrawable.getPaint().setShader(new BitmapShader(getBitmap(drawable), Shader.TileMode.REPEAT,
                        Shader.TileMode.CLAMP));
                return shapeDrawable;
            }

            @NonNull
            private static Bitmap getBitmap(@NonNull Drawable drawable) {
                // Reuses a BitmapDrawable's own bitmap; any other drawable is drawn into a new
                // bitmap at its intrinsic size.
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    if (bitmapDrawable.getBitmap() != null) {
                        return bitmapDrawable.getBitmap();
                    }
                }
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // Non-positive intrinsic sizes, such as the -1 many drawables report, become 1, so
                // such a drawable renders into a 1x1 bitmap.
                Bitmap bitmap = Bitmap.createBitmap(width <= 0 ? 1 : width, height <= 0 ? 1 : height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }

            public void apply(@NonNull RatingBar ratingBar) {
                if (style != null) {
                    // A style set in code has no drawable yet, so it is built here from the bar's
                    // resources; once built it is reused.
                    if (ratingDrawable == null) {
                        ratingDrawable = buildRatingBarDrawables(ratingBar.getResources(), style.getIds());
                    }
                    ViewGroup.LayoutParams layoutParams = ratingBar.getLayoutParams();
                    int pixelSize = style.getPixelSize(ratingBar.getContext());
                    // Width is stars times star size: 5 stars at 16 pixels give an 80 by 16 bar.
                    // Inside renderAdData this runs before the new rating's star count is set, so
                    // the count already on the bar is used.
                    layoutParams.width = ratingBar.getNumStars() * pixelSize;
                    layoutParams.height = pixelSize;
                    ratingBar.setLayoutParams(layoutParams);
                    ratingBar.setProgressDrawable(ratingDrawable);
                }
            }

            public void setFields(@Nullable StarRating starRating) {
                // Copies the style and the prebuilt drawable when present, so a merged object does
                // not have to rebuild it.
                if (starRating == null) {
                    return;
                }
                if (starRating.style != null) {
                    style = starRating.style;
                }
                if (starRating.ratingDrawable != null) {
                    ratingDrawable = starRating.ratingDrawable;
                }
            }

            public StarRating setStarRatingStyle(@NonNull Style style) {
                this.style = style;
                return this;
            }

            /**
             * Each size pairs a dimension for one star's pixel size with three drawable ids in
             * layer order.
             */
            public enum Style {
                SMALL(R.dimen.avo_nativead_rating_star_small, R.drawable.avo_nativead_star_empty_10dp,
                        R.drawable.avo_nativead_star_half_fill_10dp, R.drawable.avo_nativead_star_fill_10dp),
                MEDIUM(R.dimen.avo_nativead_rating_star_medium, R.drawable.avo_nativead_star_empty_16dp,
                        R.drawable.avo_nativead_star_half_fill_16dp, R.drawable.avo_nativead_star_fill_16dp),
                LARGE(R.dimen.avo_nativead_rating_star_large, R.drawable.avo_nativead_star_empty_22dp,
                        R.drawable.avo_nativead_star_half_fill_22dp, R.drawable.avo_nativead_star_fill_22dp);

                @DimenRes
                private final int dimenId;

                // Ordered as the layers of the rating bar drawable
                @NonNull
                private final int[] ids;

                /**
                 * The varargs ids must hold three entries, since buildRatingBarDrawables reads
                 * indexes 0 to 2.
                 */
                private Style(@DimenRes int dimenId, @NonNull int... ids) {
                    this.dimenId = dimenId;
                    this.ids = ids;
                }

                @NonNull
                public int[] getIds() {
                    return ids;
                }

                public int getPixelSize(@NonNull final Context context) {
                    // getDimensionPixelSize rounds the dimension to whole pixels for the current
                    // display density.
                    return context.getResources().getDimensionPixelSize(dimenId);
                }
            }
        }

        /**
         * Base for text parts: typeface, pixel size and color, where null means keep the view's
         * current value.
         */
        protected abstract static class Text<T extends Text<T>> {

            @Nullable
            protected Typeface typeface;

            @Nullable
            protected Integer textSizePixels;

            @Nullable
            protected Integer textColor;

            protected Text() {

            }

            protected Text(@Nullable SafeTypedArray attributes, @NonNull Indexes indexesInfo) {
                if (attributes != null) {
                    // The indexes name which styleable entries belong to this part; each value is
                    // read independently and may be null.
                    typeface = attributes.getTypeface(indexesInfo.typeface);
                    textSizePixels = attributes.getDimensionPixelSize(indexesInfo.textSize);
                    textColor = attributes.getColor(indexesInfo.textColor);
                }
            }

            @CallSuper
            public void apply(@NonNull TextView textView) {
                if (typeface != null) {
                    textView.setTypeface(typeface);
                }
                // Sizes of zero or less are skipped, and sizes are set in raw pixels because the
                // XML dimension was already converted.
                if (textSizePixels != null && textSizePixels > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePixels);
                }
                if (textColor != null) {
                    textView.setTextColor(textColor);
                }
            }

            @NonNull
            abstract T self();

            /**
             * Subclasses copy each non-null field of the argument over their own and ignore a null
             * argument.
             */
            public abstract void setFields(@Nullable T text);

            @NonNull
            public T setTextColor(@ColorInt int textColor) {
                this.textColor = textColor;
                return self();
            }

            @NonNull
            public T setTextSizePixels(int textSize) {
                this.textSizePixels = textSize;
                return self();
            }

            @NonNull
            public T setTypeface(@Nullable Typeface typeface) {
                this.typeface = typeface;
                return self();
            }

            /**
             * Holds the styleable indexes for typeface, size and color that the Text constructor
             * reads.
             */
            protected static class Indexes {

                protected int typeface;

                protected int textSize;

                protected int textColor;

                @NonNull
                protected Indexes setTextColor(int textColor) {
                    this.textColor = textColor;
                    return this;
                }

                @NonNull
                protected Indexes setTextSize(int textSizePixels) {
                    this.textSize = textSizePixels;
                    return this;
                }

                @NonNull
                protected Indexes setTypeface(int typeface) {
                    this.typeface = typeface;
                    return this;
                }
            }
        }

        /**
         * Title styling uses only the SizedText fields, with no margins or default text.
         */
        public static class Title extends SizedText<Title> {

            public Title() {

            }

            public Title(@Nullable SafeTypedArray a) {
                super(a, new Indexes()
                        .setTypeface(R.styleable.NativeAdView_avoTitleTypeface)
                        .setTextSize(R.styleable.NativeAdView_avoTitleTextSize)
                        .setTextColor(R.styleable.NativeAdView_avoTitleTextColor)
                        .setMaxLengthEms(R.styleable.NativeAdView_avoTitleMaxLengthEms));
            }

            @Override
            @NonNull
            Title self() {
                return this;
            }

            @Override
            public void setFields(@Nullable Title title) {
                if (title == null) {
                    return;
                }
                if (title.textColor != null) {
                    textColor = title.textColor;
                }
                if (title.typeface != null) {
                    typeface = title.typeface;
                }
                if (title.textSizePixels != null) {
                    textSizePixels = title.textSizePixels;
                }
            }
        }
    }

    /**
     * Builder interface for a custom layout
     */
    public interface Builder {

        /**
         * Creates a new {@link NativeAdView} instance using the given {@link Context}
         *
         * @param context the {@link Context}
         * @param parent  the parent view, if any
         * @return {@link NativeAdView} instance
         */
        @NonNull
        NativeAdView createAdView(@NonNull Context context, @Nullable ViewGroup parent);
    }
}
