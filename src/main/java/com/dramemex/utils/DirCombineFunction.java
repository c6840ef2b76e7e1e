/*
 * Stream reducer that combines two Boolean results with DirUtils.or, shared as one stateless
 * instance so callers need not allocate.
 */
package com.dramemex.utils;

import com.annimon.stream.function.BiFunction;

final class DirCombineFunction implements BiFunction<Boolean, Boolean, Boolean> {
	static final BiFunction<Boolean, Boolean, Boolean> instance = new DirCombineFunction();

	private DirCombineFunction() {
	}

	@Override
	public Boolean apply(Boolean aBoolean, Boolean aBoolean2) {
		return DirUtils.or(aBoolean, aBoolean2);
	}
}
