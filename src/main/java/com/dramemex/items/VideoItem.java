/*
 * Shows a Media as a video card with its duration, name and a thumbnail. The thumbnail file is
 * found from the media's URL through MediaThumbnails. Every card loads its image with one shared
 * RequestOptions, which center-crops and rounds the top corners. The identifier is the media id.
 */
package com.dramemex.items;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.dramemex.R;
import com.dramemex.glide.RequestOptionsUtils;
import com.dramemex.glide.RoundedCornersTransformation;
import com.dramemex.loaders.ImageLoader;
import com.dramemex.media.MediaThumbnails;
import com.dramemex.models.Media;

import java.io.File;
import java.util.List;

public class VideoItem extends AbstractItem<VideoItem, VideoItem.ViewHolder> {
    /**
     * This is a static final field, so the options are built once and reused by every item and
     * every bind.
     */
    private static final RequestOptions requestOptions = RequestOptionsUtils.roundedCardCenterCrop(RoundedCornersTransformation.CornerType.TOP);

    private Media media;

    public VideoItem(@NonNull Media media) {
        this.media = media;
        withIdentifier(media.id);
    }

    @Override
    public void bindView(@NonNull ViewHolder viewHolder, @NonNull List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        viewHolder.duration.setText(media.getDuration());
        viewHolder.title.setText(media.name);

        // The text fields are set first, then the thumbnail load is started for the same holder's
        // image view.
        loadImage(viewHolder.image);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_video;
    }

    @NonNull
    public Media getMedia() {
        return media;
    }

    @Override
    public int getType() {
        return R.id.itemVideo;
    }

    @Override
    @NonNull
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    protected void loadImage(@NonNull ImageView image) {
        File imageFile = MediaThumbnails.getFile(media.url);

        // The loader is taken for the target view, given the shared options, and then asked to
        // load the thumbnail file into that same view.
        ImageLoader.from(image)
                .apply(requestOptions)
                .load(image, imageFile);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView( R.id.duration ) TextView duration;
        @BindView( R.id.image ) ImageView image;
        @BindView( R.id.title ) TextView title;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
