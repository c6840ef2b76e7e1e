/*
 * Orders FileItem objects by passing each comparison to FileItem.compareByName, through one shared
 * instance that holds no state.
 */
package com.dramemex.items;

import java.util.Comparator;

final class FileItemComparator implements Comparator<FileItem>
{
	static final Comparator<FileItem> INSTANCE = new FileItemComparator();

	private FileItemComparator()
	{

	}

	@Override
	public int compare(FileItem o1, FileItem o2)
	{
		return FileItem.compareByName(o1, o2);
	}
}
