/*
 * Wraps Glide in a chainable loader. It collects request options such as error, placeholder and
 * extra options, then loads one image into an ImageView from a local file, a data URI or a web
 * URL. Callers get an instance with from, chain apply, error or placeholder, and finish with load.
 * Each load first clears the view, then applies the collected options on top of an RGB_565 decode
 * preference. Web requests carry the device user agent header.
 */
package com.dramemex.loaders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.telratro.vihosts.utils.Base64;
import com.dramemex.Constants;

import java.io.File;

public class ImageLoader {

    /**
     * Holds the accumulated options; each builder call replaces this field with the merged result.
     */
    private RequestOptions options = new RequestOptions();
    private RequestManager requestManager;

    private ImageLoader(@NonNull Context context) {
        requestManager = Glide.with(context);
    }

    public ImageLoader apply(@NonNull RequestOptions options) {
        // Settings from the options passed in override those already collected for the same
        // setting.
        this.options = this.options.apply(options);
        return this;
    }

    @NonNull
    protected GlideUrl createGlideUrl(@NonNull String url) {
        LazyHeaders headers = new LazyHeaders.Builder()
                .addHeader("User-Agent", Constants.DEVICE_USER_AGENT)
                .build();

        return new GlideUrl(url, headers);
    }

    public ImageLoader error(@DrawableRes int resourceId) {
        options = options.error(resourceId);
        return this;
    }

    public ImageLoader error(@Nullable Drawable drawable) {
        options = options.error(drawable);
        return this;
    }

    public void load(@NonNull ImageView imageView, @NonNull File file) {
        resetImageView(imageView);

        RequestBuilder<Drawable> builder = requestManager.load(file);
        loadRequest(builder, imageView);
    }

    public void load(@NonNull ImageView imageView, @Nullable String url) {
        resetImageView(imageView);

        if(TextUtils.isEmpty(url)) {
            // No Glide request is made here, so only the error drawable can show and any
            // placeholder does not.
            showErrorPlaceholder(imageView);
        } else if(url.startsWith("data")) {
            loadDataUri(imageView, url);
        } else if (url.startsWith("file") || url.startsWith("/")) {
            load(imageView, toFile(url));
        } else {
            loadHttp(imageView, url);
        }
    }

    @NonNull
    private File toFile(@NonNull String url) {
        Uri uri = Uri.parse(url);
        File file;

        String scheme = uri.getScheme();

        if (scheme != null && scheme.equals("file")) {
            String path = uri.getPath();
            file = new File(path);
        } else {
            file = new File(url);
        }

        return file;
    }

    protected void loadRequest(@NonNull RequestBuilder<Drawable> builder, @NonNull ImageView imageView) {
        // RGB_565 is set first, so a format in the collected options overrides it.
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(options);

        builder.apply(requestOptions)
               .into(imageView);
    }

    public ImageLoader placeholder(@DrawableRes int resourceId) {
        options = options.placeholder(resourceId);
        return this;
    }

    public ImageLoader placeholder(@Nullable Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    private void showErrorPlaceholder(@NonNull ImageView imageView) {
        // An error resource id takes precedence over an error drawable, and 0 means no id was set.
        // If neither is set, the view stays empty after resetImageView.
        int resourceId = options.getErrorId();

        if(resourceId != 0){
            imageView.setImageResource(resourceId);
            return;
        }

        Drawable drawable = options.getErrorPlaceholder();

        if(drawable != null){
            imageView.setImageDrawable(drawable);
        }
    }

    protected void resetImageView(@NonNull ImageView imageView) {
        // Clears the previous image so a reused view does not show stale content while the new
        // request runs.
        imageView.setImageDrawable(null);
    }

    private void loadUrl(@NonNull ImageView imageView, @NonNull GlideUrl url) {
        RequestBuilder<Drawable> builder = requestManager.load(url);
        loadRequest(builder, imageView);
    }

    private void loadDataUri(@NonNull ImageView image, @NonNull String url) {
        byte[] imageBytes = null;

        try {
            // Only the part after the first comma is decoded; the header before it is ignored. If
            // there is no comma or decoding fails, imageBytes stays null and is still handed to
            // Glide.
            String dataImage = url.split(",")[1];
            imageBytes = Base64.decode(dataImage, android.util.Base64.DEFAULT);
        } catch (Exception ignored) {}

        RequestBuilder<Drawable> builder = requestManager.load(imageBytes);
        loadRequest(builder, image);
    }

    private void loadHttp(@NonNull ImageView imageView, @NonNull String url) {
        GlideUrl glideUrl = createGlideUrl(url);
        loadUrl(imageView, glideUrl);
    }

    @NonNull
    public static ImageLoader from(@NonNull Context context) {
        // Each call makes a new loader bound to Glide for that context, so options chained by one
        // caller never reach another.
        return new ImageLoader(context);
    }

    @NonNull
    public static ImageLoader from(@NonNull ImageView imageView) {
        return ImageLoader.from(imageView.getContext());
    }
}
