/*
 * Filters VideoItem rows by matching the search text against the name of each item's media.
 */
package com.dramemex.items.helpers;

import android.support.annotation.NonNull;

import com.dramemex.items.VideoItem;
import com.dramemex.items.bases.BaseFilterPredicate;

public class VideoPredicate extends BaseFilterPredicate<VideoItem>
{
	@NonNull
	@Override
	protected String getString(@NonNull VideoItem item)
	{
		return item.getMedia().name;
	}
}
