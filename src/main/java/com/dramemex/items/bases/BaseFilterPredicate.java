/*
 * Decides whether a list item matches a search text: the item's strings are normalized, and the
 * item matches if any of them contains the normalized search text. Subclasses supply one string
 * through getString or several through getStrings.
 */
package com.dramemex.items.bases;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.IItemAdapter;
import com.dramemex.utils.StringUtils;

import java.util.Collections;
import java.util.List;

public abstract class BaseFilterPredicate<Item extends IItem> implements IItemAdapter.Predicate<Item>
{
	static final boolean contains(@NonNull final CharSequence sequence, final String string)
	{
		return string.contains(sequence);
	}
	
	private boolean matchesAny(@NonNull List<String> values, @NonNull CharSequence sequence)
	{
		ContainsPredicate predicate = new ContainsPredicate(sequence);
		return Stream.of(values).anyMatch(predicate);
	}
	
	@Override
	public boolean filter(@NonNull Item item, @Nullable CharSequence sequence)
	{
		// A null or empty query keeps every item.
		if (TextUtils.isEmpty(sequence))
			return true;

		List<String> values = Stream.of(getStrings(item))
			.withoutNulls()
			.map(NormalizeFunction.INSTANCE)
			.toList();
		
		// An item with no non-null strings is kept rather than hidden.
		if (values.isEmpty())
			return true;

		return matchesAny(values, StringUtils.normalize(sequence));
	}

	@Nullable
	protected String getString(@NonNull Item item)
	{
		return null;
	}

	@NonNull
	protected List<String> getStrings(@NonNull Item item)
	{
		// A null from getString becomes a one-element list holding null, which filter later drops
		// with withoutNulls.
		return Collections.singletonList(getString(item));
	}
}
