/*
 * Shows one Station in a list as an image with a title. The title carries a small coloured status
 * dot on its left and an icon for the station's kind on its right. bindView runs the base binding,
 * builds both drawables from the holder's context, sets the title text and then loads the station
 * image through the base class. The image loader is overridden here so that a grey video-file icon
 * shows when loading fails. The ViewHolder's image and title fields are filled by ButterKnife when
 * the holder is created.
 */
package com.dramemex.items.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.util.DialogUtils;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.dramemex.R;
import com.dramemex.embed.EmbedUtils;
import com.dramemex.items.items.bases.BaseListItem;
import com.dramemex.loaders.ImageLoader;
import com.dramemex.models.Station;

import java.util.List;

public class StationItem extends BaseListItem<Station, StationItem, StationItem.ViewHolder> {

    public StationItem(@NonNull Station station) {
        super(station);
    }

    protected Drawable getStatusDrawable(@NonNull Context context) {
        // An unknown online state (null) gives no dot, which leaves the left side of the title
        // empty.
        if(mItem.online == null){
            return null;
        }

        // Online gives green and offline gives red, drawn as an 8dp circle.
        int color = (mItem.online ? R.color.md_green_500 : R.color.md_red_500);

        return new IconicsDrawable(context)
                .colorRes(color)
                .icon(MaterialDesignIconic.Icon.gmi_circle)
                .sizeDp(8);
    }

    @Override
    @NonNull
    protected ImageLoader createImageLoader(@NonNull Context context) {
        // This icon becomes the error placeholder, so it shows both when a download fails and when
        // the url is empty, because ImageLoader shows the error placeholder for an empty url
        // without starting a request.
        IconicsDrawable drawable = new IconicsDrawable(context, FontAwesome.Icon.faw_file_video)
                .colorRes(R.color.md_grey_500)
                .sizeDp(64);

        return ImageLoader.from(context)
                .error(drawable);
    }

    @Override
    @NonNull
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_station;
    }

    @Override
    public int getType() {
        return R.id.itemStation;
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        Context context = holder.itemView.getContext();

        Drawable statusDrawable = getStatusDrawable(context);
        Drawable typeDrawable = getTypeDrawable(context);
        // Holders are reused, so passing null for an unused side clears any drawable a previous
        // station left there.
        holder.title.setCompoundDrawables(statusDrawable, null, typeDrawable, null);
        holder.title.setText(mItem.name);

        loadImage(holder.image, mItem.image, mItem.imageScale);
    }

    protected Drawable getTypeDrawable(@NonNull Context context) {
        IIcon icon = getTypeIcon();

        if(icon == null){
            return null;
        }

        // The icon is tinted with the theme's secondary text colour and sized 14dp, so it sits
        // beside the title text.
        int color = DialogUtils.resolveColor(context, android.R.attr.textColorSecondary);

        return new IconicsDrawable(context, icon)
                .color(color)
                .sizeDp(14);
    }

    /**
     * The checks run in a fixed order and the first match wins. For example, an audio station that
     * is also an import list shows the volume icon, not the plus icon. Null means the title shows
     * no type icon.
     */
    protected IIcon getTypeIcon() {
        if(mItem.isAudio()){
            return MaterialDesignIconic.Icon.gmi_volume_up;
        }

        if(mItem.importList){
            return MaterialDesignIconic.Icon.gmi_plus_circle_o;
        }

        if(mItem.hasVr()){
            return CommunityMaterial.Icon.cmd_google_cardboard;
        }

        if(EmbedUtils.is(mItem)){
            return MaterialDesignIconic.Icon.gmi_open_in_new;
        }

        return null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
