/*
 * RxJava success consumer tied to one connection and media item. It casts the emitted value to
 * String and forwards both to notifyStarted.
 */
package com.dramemex.cast.services.utils;

import com.telratro.vihosts.models.Vimedia;

import io.reactivex.functions.Consumer;

final class ServiceStartedConsumer implements Consumer
{
	private final CastHttpConnection connection;
	private final Vimedia vimedia;
	
	ServiceStartedConsumer(CastHttpConnection connection, Vimedia vimedia)
	{
		this.connection = connection;
		this.vimedia = vimedia;
	}
	
	@Override
	public void accept(Object uri) throws Exception
	{
		connection.notifyStarted(vimedia, (String) uri);
	}
}
