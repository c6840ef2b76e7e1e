/*
 * RxJava counterpart of EnumerationListFunction: copies an Enumeration into a List with
 * Collections.list, as one raw shared instance usable for any element type.
 */
package com.dramemex.utils;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

final class RxEnumerationListFunction<E> implements io.reactivex.functions.Function<Enumeration<E>, List<E>> {
	@SuppressWarnings("unchecked")
	static final io.reactivex.functions.Function instance = new RxEnumerationListFunction();

	private RxEnumerationListFunction() {
	}

	@Override
	public List<E> apply(Enumeration<E> enumeration) {
		return Collections.list(enumeration);
	}
}
