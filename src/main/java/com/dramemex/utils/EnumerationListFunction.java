/*
 * Converts an Enumeration to a List with Collections.list for stream pipelines; the raw shared
 * instance lets one object serve every element type.
 */
package com.dramemex.utils;

import com.annimon.stream.function.Function;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

final class EnumerationListFunction<E> implements Function<Enumeration<E>, List<E>> {
	@SuppressWarnings("unchecked")
	static final Function instance = new EnumerationListFunction();

	private EnumerationListFunction() {
	}

	@Override
	public List<E> apply(Enumeration<E> enumeration) {
		return Collections.list(enumeration);
	}
}
