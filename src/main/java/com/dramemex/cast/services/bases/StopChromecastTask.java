/*
 * Runnable the service posts to its handler, which calls the package-private stopChromecast when
 * run.
 */
package com.dramemex.cast.services.bases;

final class StopChromecastTask implements Runnable
{
	private final BaseCastHttpService service;
	
	StopChromecastTask(BaseCastHttpService service)
	{
		this.service = service;
	}
	
	@Override
	public void run()
	{
		service.stopChromecast();
	}
}
