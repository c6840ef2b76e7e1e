/*
 * Base for list header rows that display an IWiselist. When attached inside a staggered grid, the
 * header spans all columns. It can load the list's image cropped to a circle, and it hides the
 * image view when the list has no image. Subclasses supply the layout and holder, and all of them
 * share one view type id.
 */
package com.dramemex.items.items.bases;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.dramemex.R;
import com.dramemex.loaders.ImageLoader;
import com.dramemex.models.interfaces.IWiselist;

public abstract class BaseListHeaderItem<T extends IWiselist, VH extends RecyclerView.ViewHolder> extends AbstractItem<BaseListHeaderItem, VH> {

    /**
     * A single options instance shared by every header; it is merged into each new loader's own
     * options.
     */
    private static final RequestOptions circleOptions = new RequestOptions()
            .circleCrop();

    protected T mList;

    public BaseListHeaderItem(@NonNull T list){
        mList = list;
    }

    @Override
    public void attachToWindow(VH holder) {
        super.attachToWindow(holder);

        // Only StaggeredGridLayoutManager params get a full span; under any other layout manager
        // the header's params are left unchanged.
        applyFullSpanToView(holder.itemView);
    }

    private void applyFullSpanToView(@NonNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            applyFullSpan((StaggeredGridLayoutManager.LayoutParams) params);
        }
    }

    private void applyFullSpan(@NonNull StaggeredGridLayoutManager.LayoutParams params) {
        params.setFullSpan(true);
    }

    @Override
    public int getType() {
        return R.id.itemListHeader;
    }

    protected void loadImage(@NonNull ImageView image) {
        if(!mList.hasImage()){
            // GONE removes the view from layout entirely. The other path sets VISIBLE again,
            // because a reused view may still be hidden from an earlier list.
            image.setVisibility(View.GONE);
            return;
        }

        image.setVisibility(View.VISIBLE);

        ImageLoader.from(image)
                .apply(circleOptions)
                .load(image, mList.image);
    }
}
