/*
 * Starts and binds the cast HTTP service from any Context, then gets a stream URI from it off the
 * main thread. start() issues startService and a one-shot bind. On connection, an RxJava chain on
 * the io scheduler converts the binder, closes existing connections, starts the media on the
 * device and reads the URI. The result comes back on the main thread. The listener gets the URI,
 * or null after an error, which also stops the service. stop() disposes the pending chain and
 * stops the service.
 */
package com.dramemex.cast.services.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.cast.CastDevice;
import com.dramemex.cast.services.ICastHttpService;
import com.dramemex.utils.TextValidator;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CastHttpConnection extends ContextWrapper
{
	public interface Listener
	{
		void onServiceStarted(@NonNull Vimedia media, String uri);
	}
	
	/**
	 * Receives each outcome; a null URI means the start failed.
	 */
	protected Listener mListener;
	
	/**
	 * Only the latest chain is kept, and stop disposes it.
	 */
	private Disposable subscription;
	private Class<?> serviceClass;
	
	public CastHttpConnection(@NonNull Context context, @NonNull Class<?> service, @NonNull Listener listener)
	{
		super(context);
		
		serviceClass = service;
		mListener = listener;
	}
	
	@NonNull
	private String startServiceForUri(@NonNull ICastHttpService service, @NonNull Vimedia media, @NonNull CastDevice device) throws Exception
	{
		// Clears the service's current client connections before its media is switched.
		service.close();
		service.start(media, device);
		
		String uri = service.getUri();
		TextValidator.throwIfEmpty(uri);
		
		return uri;
	}
	
	final String fetchUri(@NonNull Vimedia media, @NonNull CastDevice device, ICastHttpService binder) throws Exception
	{
		return startServiceForUri(binder, media, device);
	}
	
	final void notifyStarted(@NonNull Vimedia media, String uri) throws Exception
	{
		onCastServiceStarted(media, uri);
	}
	
	final void notifyError(@NonNull Vimedia media, Throwable error) throws Exception
	{
		onCastServiceError(media, error);
	}
	
	@NonNull
	protected Intent getIntent()
	{
		return new Intent(this, serviceClass);
	}
	
	protected void onCastServiceConnected(@NonNull IBinder binder, @NonNull Vimedia media, @NonNull CastDevice device)
	{
		// subscribeOn moves the blocking binder calls onto io; observeOn delivers the URI or the
		// error on the main thread.
		subscription = Single.just(binder)
		                     .map(AsInterfaceFunction.INSTANCE)
		                     .map(new StartServiceFunction(this, media, device))
		                     .observeOn(AndroidSchedulers.mainThread())
		                     .subscribeOn(Schedulers.io())
		                     .subscribe(new ServiceStartedConsumer(this, media), new ServiceErrorConsumer(this, media));
	}
	
	protected void onCastServiceDisconnected(@NonNull Vimedia media)
	{
	
	}
	
	protected void onCastServiceError(@NonNull Vimedia media, @NonNull Throwable error)
	{
		// Stops the service, then reports the failure as a null URI.
		stop();
		mListener.onServiceStarted(media, null);
	}
	
	protected void onCastServiceStarted(@NonNull Vimedia media, @NonNull String uri)
	{
		mListener.onServiceStarted(media, uri);
	}
	
	public void start(@NonNull Vimedia media, @NonNull CastDevice device)
	{
		Intent intent = getIntent();
		// Starting before binding keeps the service alive after the unbind in onServiceConnected,
		// so the chain can still call it.
		startService(intent);
		bindService(intent, new CastServiceConnection(media, device), BIND_AUTO_CREATE);
	}
	
	public void stop()
	{
		if(subscription != null)
		{
			// Disposing drops a pending result, so no listener call follows stop.
			subscription.dispose();
		}
		
		stopService(getIntent());
	}
	
	private class CastServiceConnection implements ServiceConnection
	{
		private Vimedia media;
		private CastDevice device;
		
		public CastServiceConnection(Vimedia media, CastDevice device)
		{
			this.device = device;
			this.media = media;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			onCastServiceConnected(binder, media, device);
			// The bind exists only to obtain the binder, so it is released right after the chain
			// is set up.
			unbindService(this);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			onCastServiceDisconnected(media);
		}
	}
}
