/*
 * Orders WiselistItem objects by name, ignoring case, through WiselistItem.compareByName; its
 * single instance serves as WiselistItem.COMPARATOR.
 */
package com.dramemex.items;

import java.util.Comparator;

final class WiselistItemComparator implements Comparator<WiselistItem>
{
	static final Comparator<WiselistItem> INSTANCE = new WiselistItemComparator();

	private WiselistItemComparator()
	{

	}

	@Override
	public int compare(WiselistItem o1, WiselistItem o2)
	{
		return WiselistItem.compareByName(o1, o2);
	}
}
