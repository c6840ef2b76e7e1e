/*
 * Base for list items that wrap one model object in mItem. It gives subclasses loadImage, which
 * pads the view according to the image scale, picks Glide options from the scale type and loads
 * through the loader from createImageLoader. Subclasses override createImageLoader to add
 * placeholders and getImageCornerType to choose which corners get rounded.
 */
package com.dramemex.items.items.bases;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.dramemex.glide.RequestOptionsUtils;
import com.dramemex.glide.RoundedCornersTransformation;
import com.dramemex.loaders.ImageLoader;
import com.dramemex.models.enums.ImageScale;

public abstract class BaseListItem<T, Item extends AbstractItem<?, ?>, VH extends RecyclerView.ViewHolder> extends AbstractItem<Item, VH> {

    protected T mItem;

    public BaseListItem(@NonNull T item) {
        mItem = item;
    }

    @NonNull
    public T getItem() {
        return mItem;
    }

    protected void loadImage(@NonNull ImageView image, @NonNull String url, @Nullable ImageScale imageScale) {
        Context context = image.getContext();

        // A missing scale is treated as FIT_CENTER, so the padding and options below always come
        // from a real value.
        if(imageScale == null){
            imageScale = ImageScale.FIT_CENTER;
        }

        int padding = imageScale.getPadding(context);
        // Padding is set on every bind, so a recycled view never keeps a previous item's padding.
        image.setPadding(padding, padding, padding, padding);

        RequestOptions options = getImageOptions(imageScale.scaleType);

        createImageLoader(context)
                .apply(options)
                .load(image, url);
    }

    @NonNull
    protected ImageLoader createImageLoader(@NonNull Context context) {
        return ImageLoader.from(context);
    }

    @NonNull
    protected RequestOptions getImageOptions(@NonNull ImageView.ScaleType scaleType) {
        // Only CENTER_CROP gets the rounded crop with this item's corner type. Every other scale
        // type, for example FIT_XY, falls through to plain fit-center options.
        switch (scaleType) {
            case CENTER_CROP:
                return RequestOptionsUtils.roundedCardCenterCrop(getImageCornerType());
        }

        return RequestOptionsUtils.fitCenter();
    }

    @NonNull
    protected RoundedCornersTransformation.CornerType getImageCornerType() {
        return RoundedCornersTransformation.CornerType.TOP;
    }
}
