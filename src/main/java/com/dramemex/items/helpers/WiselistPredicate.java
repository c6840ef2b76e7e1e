/*
 * Filters WiselistItem rows by matching the search text against the wiselist's name or author;
 * either may be null, because BaseFilterPredicate drops null strings.
 */
package com.dramemex.items.helpers;

import android.support.annotation.NonNull;

import com.dramemex.items.WiselistItem;
import com.dramemex.items.bases.BaseFilterPredicate;
import com.dramemex.models.Wiselist;

import java.util.Arrays;
import java.util.List;

public class WiselistPredicate extends BaseFilterPredicate<WiselistItem>
{
	@NonNull
	@Override
	protected List<String> getStrings(@NonNull WiselistItem item)
	{
		Wiselist wiselist = item.getWiselist();
		return Arrays.asList(wiselist.name, wiselist.author);
	}
}
