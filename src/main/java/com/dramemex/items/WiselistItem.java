/*
 * Renders a Wiselist as one FastAdapter list row showing its name, author, an image and a marker
 * for recently created lists. The item takes its identifier from the wiselist, and bindView fills
 * the ViewHolder's views, which ButterKnife binds in the holder's constructor. Case-insensitive
 * sorting by name goes through COMPARATOR, which calls compareByName.
 */
package com.dramemex.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.dramemex.R;
import com.dramemex.loaders.ImageLoader;
import com.dramemex.models.Wiselist;
import com.dramemex.preferences.WiselistPreferences;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WiselistItem extends AbstractItem<WiselistItem, WiselistItem.ViewHolder>
{
	/**
	 * Shared by every item; crops each loaded image to a circle.
	 */
	private static final RequestOptions circleOptions = new RequestOptions().circleCrop();

	public static final Comparator<WiselistItem> COMPARATOR = WiselistItemComparator.INSTANCE;

	private Wiselist wiselist;

	public WiselistItem(@NonNull Wiselist wiselist)
	{
		// The identifier is set from the wiselist before it is stored, so the adapter tells rows
		// apart by wiselist.
		withIdentifier(wiselist.getIdentifier());
		withWiselist(wiselist);
	}

	static final int compareByName(WiselistItem item1, WiselistItem item2)
	{
		Wiselist wiselist1 = item1.getWiselist();
		Wiselist wiselist2 = item2.getWiselist();
		
		// Case is ignored, so "abc" and "ABC" compare as 0; a null name on either side throws
		// NullPointerException.
		return wiselist1.name.compareToIgnoreCase(wiselist2.name);
	}
	
	@NonNull
	private String formatAuthor(@NonNull Context context)
	{
		String author = wiselist.author;
		// A null or empty author falls back to the anonymous string before being placed into the
		// author template.
		return context.getString(R.string.author,
			TextUtils.isEmpty(author) ? context.getString(R.string.anonymous) : author);
	}

	private void bindImage(@NonNull ImageView imageView)
	{
		Context context = imageView.getContext();
		// Grey list icon, 48dp with 2dp padding, passed to the loader as its error image.
		IconicsDrawable placeholder = new IconicsDrawable(context, FontAwesome.Icon.faw_list_alt)
			.colorRes(R.color.md_grey_500)
			.paddingDp(2)
			.sizeDp(48);

		ImageLoader.from(context)
			.error(placeholder)
			.apply(circleOptions)
			.load(imageView, wiselist.image);
	}

	private boolean isRecent(@NonNull Context context)
	{
		// Recent means an age below one hour as reported in hours by WiselistPreferences, so only
		// a value of 0 or less shows the marker.
		long age = WiselistPreferences.getTotalAge(wiselist, TimeUnit.HOURS);
		return age < 1;
	}

	@Override
	public void bindView(@NonNull ViewHolder holder, @NonNull List<Object> payloads)
	{
		super.bindView(holder, payloads);

		Context context = holder.itemView.getContext();
		
		holder.textAuthor.setText(formatAuthor(context));
		holder.textName.setText(wiselist.name);
		// GONE rather than INVISIBLE, so the marker takes no space when the list is not recent.
		holder.textRecent.setVisibility(isRecent(context) ? View.VISIBLE : View.GONE);
		
		bindImage(holder.imageView);
	}

	@Override
	public int getLayoutRes()
	{
		return R.layout.item_wiselist;
	}

	@Override
	public int getType()
	{
		return R.id.itemWiselist;
	}

	@Override
	@NonNull
	public ViewHolder getViewHolder(@NonNull View view)
	{
		return new ViewHolder(view);
	}

	@NonNull
	public Wiselist getWiselist()
	{
		return wiselist;
	}

	@NonNull
	public WiselistItem withWiselist(@NonNull Wiselist wiselist)
	{
		this.wiselist = wiselist;
		return this;
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.author)
		public TextView textAuthor;

		@BindView(R.id.image)
		public ImageView imageView;

		@BindView(R.id.buttonMore)
		public ImageView buttonMore;
		
		@BindView(R.id.name)
		public TextView textName;

		@BindView(R.id.recent)
		public TextView textRecent;
		
		public ViewHolder(@NonNull View itemView)
		{
			super(itemView);

			// ButterKnife.bind fills the annotated fields from itemView; they stay null until this
			// runs.
			ButterKnife.bind(this, itemView);
		}
	}
}
