/*
 * RxJava mapping step that takes the ICastHttpService from the previous step. It asks the
 * connection to start the captured media on the captured device and emits the resulting URI.
 */
package com.dramemex.cast.services.utils;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.cast.CastDevice;
import com.dramemex.cast.services.ICastHttpService;

import io.reactivex.functions.Function;

final class StartServiceFunction implements Function
{
	private final CastHttpConnection connection;
	private final Vimedia vimedia;
	private final CastDevice device;
	
	StartServiceFunction(CastHttpConnection connection, Vimedia vimedia, CastDevice device)
	{
		this.connection = connection;
		this.vimedia = vimedia;
		this.device = device;
	}
	
	@Override
	public Object apply(Object binder) throws Exception
	{
		return connection.fetchUri(vimedia, device, (ICastHttpService) binder);
	}
}
