/*
 * Runnable posted on the service handler that registers the service's Chromecast session listener
 * when run.
 */
package com.dramemex.cast.services.bases;

final class AddSessionListenerTask implements Runnable
{
	private final BaseCastHttpService service;
	
	AddSessionListenerTask(BaseCastHttpService service)
	{
		this.service = service;
	}
	
	@Override
	public void run()
	{
		service.registerSessionListener();
	}
}
