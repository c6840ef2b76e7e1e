/*
 * Matches ConnectItem values whose identifier equals a fixed long;
 * ConnectPickerDialog.hasIdentifier does the comparison.
 */
package com.dramemex.cast.connect.dialogs;

import com.annimon.stream.function.Predicate;
import com.dramemex.items.ConnectItem;

final class ConnectItemIdPredicate implements Predicate
{
	private final long identifier;


	ConnectItemIdPredicate(long identifier)
	{
		this.identifier = identifier;
	}


	@Override
	public boolean test(Object value)
	{
		// The cast expects only ConnectItem values in the stream.
		return ConnectPickerDialog.hasIdentifier(identifier, (ConnectItem) value);
	}
}
