/*
 * RxJava error consumer tied to one connection and media item. It casts the emitted value to
 * Throwable and forwards both to the connection's notifyError.
 */
package com.dramemex.cast.services.utils;

import com.telratro.vihosts.models.Vimedia;

import io.reactivex.functions.Consumer;

final class ServiceErrorConsumer implements Consumer
{
	private final CastHttpConnection connection;
	private final Vimedia vimedia;
	
	ServiceErrorConsumer(CastHttpConnection connection, Vimedia vimedia)
	{
		this.connection = connection;
		this.vimedia = vimedia;
	}
	
	@Override
	public void accept(Object error) throws Exception
	{
		connection.notifyError(vimedia, (Throwable) error);
	}
}
