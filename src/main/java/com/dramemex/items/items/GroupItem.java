/*
 * Renders a Group as a list item with its title, image, and counts of subgroups and stations.
 * bindView sets the title, shows or hides each count, and loads the image with the group's scale
 * through the inherited loadImage. createImageLoader overrides the base hook to give a loader
 * whose error image is a grey list icon.
 */
package com.dramemex.items.items;

import android.content.Context;
import android.content.res.Resources;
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
import com.dramemex.items.items.bases.BaseListItem;
import com.dramemex.loaders.ImageLoader;
import com.dramemex.models.Group;

import java.util.List;

public class GroupItem extends BaseListItem<Group, GroupItem, GroupItem.ViewHolder>
{
	public GroupItem(@NonNull Group group)
	{
		super(group);
	}

	private void showGroupCount(@NonNull TextView textView)
	{
		int groupCount = mItem.getGroupCount();
		// With no subgroups the line is hidden; otherwise the plural resource picks the form, so 1
		// takes the singular wording and 3 the plural.
		if (groupCount == 0)
		{
			textView.setVisibility(View.GONE);
		}
		else
		{
			Resources resources = textView.getResources();
			String text = resources.getQuantityString(R.plurals.num_groups, groupCount, groupCount);

			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}
	
	private void showStationCount(@NonNull TextView textView)
	{
		int stationCount = mItem.getStationCount();
		// The station count is hidden only when it is zero and the group has subgroups; a group
		// without subgroups shows its count even at zero.
		if (stationCount == 0 && !mItem.groups.isEmpty())
		{
			textView.setVisibility(View.GONE);
		}
		else
		{
			Resources resources = textView.getResources();
			// A plain string, not a plural resource, so one wording serves every count.
			String text = resources.getString(R.string.num_stations, stationCount);
			
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void bindView(ViewHolder holder, List<Object> payloads)
	{
		super.bindView(holder, payloads);

		holder.title.setText(mItem.name);

		showGroupCount(holder.groupCount);
		showStationCount(holder.stationCount);

		// The group's own image scale is passed through to the base class's loader.
		loadImage(holder.image, mItem.image, mItem.imageScale);
	}

	@NonNull
	@Override
	protected ImageLoader createImageLoader(@NonNull Context context)
	{
		// Grey list icon at 64dp, used as the error image.
		IconicsDrawable placeholder = new IconicsDrawable(context, FontAwesome.Icon.faw_list_alt)
				.colorRes(R.color.md_grey_500)
				.sizeDp(64);

		return ImageLoader.from(context)
				.error(placeholder);
	}

	@Override
	public int getLayoutRes()
	{
		return R.layout.item_group;
	}

	@Override
	public int getType()
	{
		return R.id.itemGroup;
	}

	@NonNull
	@Override
	public ViewHolder getViewHolder(@NonNull View view)
	{
		return new ViewHolder(view);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.group_count)
		TextView groupCount;

		@BindView(R.id.image)
		ImageView image;

		@BindView(R.id.station_count)
		TextView stationCount;

		@BindView(R.id.title)
		TextView title;

		public ViewHolder(@NonNull View itemView)
		{
			super(itemView);

			ButterKnife.bind(this, itemView);
		}
	}
}
