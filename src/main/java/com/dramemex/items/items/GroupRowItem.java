/*
 * Shows a Group in a row layout, reusing GroupItem's binding, with its own view type and an image
 * rounded on the left corners only.
 */
package com.dramemex.items.items;

import android.support.annotation.NonNull;

import com.dramemex.R;
import com.dramemex.glide.RoundedCornersTransformation;
import com.dramemex.models.Group;

public class GroupRowItem extends GroupItem
{
	public GroupRowItem(@NonNull Group group)
	{
		super(group);
	}

	@NonNull
	@Override
	protected RoundedCornersTransformation.CornerType getImageCornerType()
	{
		return RoundedCornersTransformation.CornerType.LEFT;
	}

	@Override
	public int getLayoutRes()
	{
		return R.layout.item_group_row;
	}

	@Override
	public int getType()
	{
		return R.id.itemGroupRow;
	}
}
