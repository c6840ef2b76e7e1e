/*
 * Runnable posted on the service handler that unregisters the service's Chromecast session
 * listener when run.
 */
package com.dramemex.cast.services.bases;

final class RemoveSessionListenerTask implements Runnable
{
	private final BaseCastHttpService service;
	
	RemoveSessionListenerTask(BaseCastHttpService service)
	{
		this.service = service;
	}
	
	@Override
	public void run()
	{
		service.unregisterSessionListener();
	}
}
