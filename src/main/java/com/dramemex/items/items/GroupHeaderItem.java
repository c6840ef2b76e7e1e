/*
 * Renders an IWiselist as a header row with its name, an image, and an info button shown only when
 * the list has info. The list comes from the inherited mList field and the image from the
 * inherited loadImage. This class supplies the layout, the holder, and an ImageLoader whose error
 * image is a grey list icon.
 */
package com.dramemex.items.items;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.dramemex.R;
import com.dramemex.items.items.bases.BaseListHeaderItem;
import com.dramemex.loaders.ImageLoader;
import com.dramemex.models.interfaces.IWiselist;

import java.util.List;

public class GroupHeaderItem extends BaseListHeaderItem<IWiselist, GroupHeaderItem.ViewHolder>
{
	public GroupHeaderItem(@NonNull IWiselist wiselist)
	{
		super(wiselist);
	}

	@Override
	public void bindView(@NonNull ViewHolder holder, @NonNull List<Object> payloads)
	{
		super.bindView(holder, payloads);

		// GONE rather than INVISIBLE, so the button leaves no gap when the list has no info; both
		// branches set it, so a recycled holder never keeps the old state.
		holder.buttonInfo.setVisibility(mList.hasInfo() ? View.VISIBLE : View.GONE);
		holder.textName.setText(mList.name);

		loadImage(holder.imageView);
	}

	@NonNull
	protected ImageLoader createImageLoader(@NonNull ImageView imageView)
	{
		// Grey list icon at 64dp, given to the loader as its error image.
		IconicsDrawable placeholder = new IconicsDrawable(imageView.getContext(), FontAwesome.Icon.faw_list_alt)
			.colorRes(R.color.md_grey_500)
			.sizeDp(64);

		return ImageLoader.from(imageView)
			.error(placeholder);
	}

	@Override
	public int getLayoutRes()
	{
		return R.layout.item_group_header;
	}

	@NonNull
	@Override
	public ViewHolder getViewHolder(@NonNull View view)
	{
		return new ViewHolder(view);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.buttonInfo)
		public View buttonInfo;

		@BindView(R.id.image)
		public ImageView imageView;
		
		@BindView(R.id.name)
		public TextView textName;

		public ViewHolder(@NonNull View itemView)
		{
			super(itemView);

			ButterKnife.bind(this, itemView);
		}
	}
}
