/*
 * Runs an Android service that serves one media item over HTTP to a cast device, keeps itself in
 * the foreground with a subclass-built notification, and tears the server down when a Chromecast
 * session ends or fails to resume, or the Connect SDK device disconnects. start() attaches the
 * listener for a new device kind, then either swaps the media on a live server or builds one
 * through onCreateWebServer on the current Wi-Fi address. stop() ends the server, drops the
 * notification and, for Chromecast, queues a Chromecast stop. Chromecast listener changes and
 * stops go through mHandler, while Connect SDK listeners change immediately.
 */
package com.dramemex.cast.services.bases;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.R;
import com.dramemex.cast.CastDevice;
import com.dramemex.cast.chromecast.Chromecast;
import com.dramemex.cast.chromecast.listeners.SessionManagerListenerImpl;
import com.dramemex.cast.connect.ConnectSDK;
import com.dramemex.cast.connect.listeners.ConnectableDeviceListenerImpl;
import com.dramemex.cast.notifications.bases.BaseCastNotification;
import com.dramemex.cast.services.CastHttpInterface;
import com.dramemex.httpd.servers.interfaces.IMediaWebServer;
import com.dramemex.utils.NetworkUtils;

import java.io.IOException;

public abstract class BaseCastHttpService extends Service
{
	public static final String PACKAGE_NAME = "com.dramemex.cast.services.http";
	public static final String ACTION_CLOSE = PACKAGE_NAME + ".action.CLOSE";
	public static final String ACTION_STOP = PACKAGE_NAME + ".action.STOP";
	
	/**
	 * The default constructor binds the handler to the looper of the thread creating the service;
	 * posted tasks run there in the order they were posted.
	 */
	protected Handler mHandler = new Handler();
	
	/**
	 * Read again at every new server start; getUri joins it with the port.
	 */
	private String address;
	private String logTag;
	private IBinder binder;
	private IMediaWebServer webServer;
	/**
	 * The same instance is passed to add and remove, so the session manager can match it when it
	 * is unregistered.
	 */
	private SessionManagerListener<Session> sessionListener = new SessionManagerListenerImpl<Session>()
	{
		@Override
		public void onSessionEnded(Session session, int error)
		{
			BaseCastHttpService.this.stop();
		}
		
		@Override
		public void onSessionResumeFailed(Session session, int error)
		{
			BaseCastHttpService.this.stop();
		}
	};
	/**
	 * Unregisters itself from the disconnected device after stopping, so that device no longer
	 * calls back into this service.
	 */
	private final ConnectableDeviceListener deviceListener = new ConnectableDeviceListenerImpl()
	{
		@Override
		public void onDeviceDisconnected(ConnectableDevice device)
		{
			BaseCastHttpService.this.stop();
			device.removeListener(this);
		}
	};
	
	/**
	 * Device kind the listeners are attached for; start compares against it to skip re-attaching.
	 */
	protected CastDevice mDevice;
	
	public BaseCastHttpService(String logTag)
	{
		this.logTag = logTag;
	}
	
	// WEB SERVER
	private boolean tryStartWebServer(@NonNull Vimedia media, @NonNull CastDevice device)
	{
		// The address is read first because onCreateWebServer receives it. Any exception here is
		// logged and turned into false, and the notification is only shown once the server is
		// running.
		try
		{
			address = NetworkUtils.getWifiIpAddress(this);
			startWebServer(media, device);
			startForegroundNotification();
			
			return true;
		}
		catch(Exception e)
		{
			Log.e(logTag, "The web server could not be started", e);
		}
		
		return false;
	}
	
	// CHROMECAST
	private void addSessionListener()
	{
		// With no session manager nothing is registered, so session end will not stop the service.
		SessionManager sessionManager = Chromecast.getSessionManager(this);
		
		if(sessionManager != null)
		{
			sessionManager.addSessionManagerListener(sessionListener);
		}
	}
	
	private void postAddSessionListener()
	{
		// Registration runs later on the handler's looper rather than inline.
		mHandler.post(new AddSessionListenerTask(this));
	}
	
	// CONNECT
	private void addConnectSdkListener()
	{
		ConnectableDevice device = ConnectSDK.getDevice();
		
		if(device != null)
		{
			device.addListener(deviceListener);
		}
	}
	
	// COMMON
	@NonNull
	private Notification createCastNotification()
	{
		return onCreateCastNotification().build();
	}
	
	private void detachDevice()
	{
		// Both kinds are removed whatever the current device is. The removal is posted, so it runs
		// before an add posted right after it in onAttachDevice.
		postRemoveSessionListener();
		removeConnectSdkListener();
	}
	
	// CHROMECAST
	private void removeSessionListener()
	{
		SessionManager sessionManager = Chromecast.getSessionManager(this);
		
		if(sessionManager != null)
		{
			sessionManager.removeSessionManagerListener(sessionListener);
		}
	}
	
	private void postRemoveSessionListener()
	{
		mHandler.post(new RemoveSessionListenerTask(this));
	}
	
	// CONNECT
	private void removeConnectSdkListener()
	{
		ConnectableDevice device = ConnectSDK.getConnectManager().getDevice();
		
		if(device != null)
		{
			device.removeListener(deviceListener);
		}
	}
	
	// COMMON
	private void startForegroundNotification()
	{
		// The notification is rebuilt from onCreateCastNotification on every start.
		startForeground(R.id.castHttpNotification, createCastNotification());
	}
	
	private void stopForegroundNotification()
	{
		// Passing true removes the notification as well as the foreground state.
		stopForeground(true);
	}
	
	// CHROMECAST
	final void stopChromecast()
	{
		Chromecast.stop(this);
	}
	
	/**
	 * Package-private hook that AddSessionListenerTask calls when the handler runs it.
	 */
	final void registerSessionListener()
	{
		addSessionListener();
	}
	
	/**
	 * Package-private hook that RemoveSessionListenerTask calls when the handler runs it.
	 */
	final void unregisterSessionListener()
	{
		removeSessionListener();
	}
	
	// COMMON
	public void close()
	{
		// Drops open client connections but leaves the server listening, so start can follow with
		// new media.
		if(webServer != null)
		{
			webServer.closeAllConnections();
		}
	}
	
	public String getAddress()
	{
		return address;
	}
	
	public int getPort()
	{
		// Returns -1 when no server exists, which getUri rejects.
		return webServer != null ? webServer.getListeningPort() : -1;
	}
	
	@Nullable
	public String getUri()
	{
		if(!isAlive())
		{
			return null;
		}
		
		String address = getAddress();
		int port = getPort();
		
		if(!TextUtils.isEmpty(address) && port > 0)
		{
			String filename = webServer.getFilename();
			return String.format("http://%s:%s/%s", address, port, filename);
		}
		
		return null;
	}
	
	public boolean isAlive()
	{
		return webServer != null && webServer.isAlive();
	}
	
	protected void onAttachDevice(@NonNull CastDevice device)
	{
		// Old listeners are cleared first, so only the new device kind stays attached.
		detachDevice();
		
		switch(device)
		{
			case CHROMECAST:
			{
				postAddSessionListener();
				break;
			}
			// Connect SDK registration happens directly, not through the handler.
			case CONNECT:
			{
				addConnectSdkListener();
				break;
			}
			default:
			{
				break;
			}
		}
	}
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Built once here; onBind returns the same binder to every client.
		binder = onCreateInterface();
	}
	
	@NonNull
	protected abstract BaseCastNotification onCreateCastNotification();
	
	@NonNull
	protected IBinder onCreateInterface()
	{
		return new CastHttpInterface(this);
	}
	
	@NonNull
	protected abstract IMediaWebServer onCreateWebServer(@NonNull String address, @NonNull CastDevice device);
	
	@Override
	public void onDestroy()
	{
		// stop and detachDevice both post handler tasks, which run after onDestroy returns.
		stop();
		detachDevice();
		
		super.onDestroy();
	}
	
	protected void onHandleIntent(@NonNull Intent intent)
	{
		final String action = intent.getAction();
		
		if(ACTION_CLOSE.equals(action))
		{
			close();
		}
		
		// Both checks run, but the two action strings differ, so at most one matches; other
		// actions are ignored.
		if(ACTION_STOP.equals(action))
		{
			stop();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY lets the system recreate the service after killing it and deliver a null
		// intent, which is skipped here.
		if(intent != null)
		{
			onHandleIntent(intent);
		}
		
		// Keeps the service restartable after the system kills it.
		return START_STICKY;
	}
	
	public boolean start(@NonNull Vimedia media, @NonNull CastDevice device)
	{
		// mDevice is updated even when the start below fails.
		if(mDevice != device)
		{
			onAttachDevice(device);
		}
		
		mDevice = device;
		
		if(isAlive())
		{
			// A live server keeps running and only switches media; its result is returned without
			// touching the notification.
			return webServer.setMedia(media);
		}
		
		return tryStartWebServer(media, device);
	}
	
	protected void startWebServer(@NonNull Vimedia media, @NonNull CastDevice device) throws IOException
	{
		// stopWebServer also posts a Chromecast stop when mDevice is CHROMECAST, and start has
		// already set mDevice.
		stopWebServer();
		
		IMediaWebServer server = onCreateWebServer(address, device);
		
		// Rejected media becomes an IOException; the new server is neither started nor kept.
		if(!server.setMedia(media))
		{
			throw new IOException();
		}
		
		server.start();
		
		// Assigned only after start succeeds, so isAlive stays false if anything above throws.
		webServer = server;
	}
	
	public void stop()
	{
		stopWebServer();
		stopForegroundNotification();
	}
	
	protected void stopDevice()
	{
		// Nothing to stop before any start has set a device.
		if(mDevice == null)
		{
			return;
		}
		
		if(mDevice == CastDevice.CHROMECAST)
		{
			// Only Chromecast has a stop step; a Connect device is left as is.
			mHandler.post(new StopChromecastTask(this));
		}
	}
	
	protected void stopWebServer()
	{
		if(webServer != null)
		{
			webServer.stop();
			// Cleared so that isAlive, getPort and getUri treat the server as gone.
			webServer = null;
		}
		
		stopDevice();
	}
}
