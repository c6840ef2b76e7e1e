/*
 * Stateless RxJava mapping step, shared as one instance, that turns the raw service binder into an
 * ICastHttpService through its AIDL stub.
 */
package com.dramemex.cast.services.utils;

import android.os.IBinder;

import com.dramemex.cast.services.ICastHttpService;

import io.reactivex.functions.Function;

final class AsInterfaceFunction implements Function
{
	static final Function INSTANCE = new AsInterfaceFunction();
	
	private AsInterfaceFunction()
	{
	}
	
	@Override
	public Object apply(Object binder) throws Exception
	{
		return ICastHttpService.Stub.asInterface((IBinder) binder);
	}
}
