/*
 * Lists cast devices as discovery finds them, and plays the hosting activity's station on the one
 * the user picks. The discovery listener adds items and removes them as devices come and go.
 * Discovery and the Chromecast session listener run only between onResume and onPause. A tap
 * connects the device when needed, and play runs once the device reports ready or a Chromecast
 * session starts, passing the station from ExternalCastActivity to StationLoader. The instance is
 * retained, so the discovery manager and its listener are created once in onCreate and released in
 * onDestroy.
 */
package com.dramemex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.dramemex.R;
import com.dramemex.activities.ExternalCastActivity;
import com.dramemex.cast.chromecast.Chromecast;
import com.dramemex.cast.chromecast.listeners.SessionManagerListenerImpl;
import com.dramemex.cast.connect.ConnectManager;
import com.dramemex.cast.connect.ConnectSDK;
import com.dramemex.cast.connect.DiscoveryManagerWrapper;
import com.dramemex.cast.connect.listeners.ConnectableDeviceListenerImpl;
import com.dramemex.cast.connect.listeners.DiscoveryManagerListenerImpl;
import com.dramemex.fragments.bases.BaseFastRecyclerFragment;
import com.dramemex.items.ExternalConnectItem;
import com.dramemex.loaders.StationLoader;
import com.dramemex.models.Station;

public class ExternalCastFragment extends BaseFastRecyclerFragment<ExternalConnectItem> {
    /**
     * Starting a Chromecast session triggers playback; the other session callbacks keep the
     * defaults of SessionManagerListenerImpl.
     */
    private final SessionManagerListener<Session> sessionListener = new SessionManagerListenerImpl<Session>() {
        @Override
        public void onSessionStarted(Session session, String sessionId) {
            ExternalCastFragment.this.play();
        }
    };

    private final ConnectableDeviceListener deviceListener = new ConnectableDeviceListenerImpl() {
        @Override
        public void onDeviceReady(ConnectableDevice device) {
            // Removing itself first means one connect leads to one play. connectDevice also calls
            // this directly when the device is already connected.
            device.removeListener(this);
            ExternalCastFragment.this.play();
        }
    };

    private final DiscoveryManagerListener discoveryListener = new DiscoveryManagerListenerImpl.Main(new DiscoveryManagerListenerImpl() {
        @Override
        public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
            ItemAdapter<ExternalConnectItem> itemAdapter = ExternalCastFragment.this.getItemAdapter();
            itemAdapter.add(new ExternalConnectItem(device));
        }

        @Override
        public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
            // The item is found by an identifier derived from the device. A negative position
            // means it is not listed, so removal is skipped.
            int identifier = ExternalConnectItem.getIdentifier(device);
            int position = ExternalCastFragment.this.getPosition(identifier);

            if (position >= 0) {
                ExternalCastFragment.this.getItemAdapter().remove(position);
            }
        }
    });

    /**
     * Created in onCreate; start and stop follow onResume and onPause.
     */
    private DiscoveryManagerWrapper discoveryManager;

    private void registerSessionListener() {
        SessionManager sessionManager = Chromecast.getSessionManager(getContext());

        // When no session manager is returned, Chromecast sessions simply go unwatched.
        if (sessionManager != null) {
            sessionManager.addSessionManagerListener(sessionListener);
        }
    }

    private void connectDevice(@NonNull ConnectableDevice device) {
        ConnectManager manager = ConnectSDK.getConnectManager();

        if (manager.isConnected(device)) {
            deviceListener.onDeviceReady(device);
        } else {
            Context context = getContext();
            // The listener is attached before connect is called, so it is in place for the ready
            // callback.
            device.addListener(deviceListener);
            manager.connect(device);

            // The toast is skipped when the fragment has no context.
            if (context != null) {
                Toast.makeText(context, R.string.connecting_device, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void unregisterSessionListener() {
        SessionManager sessionManager = Chromecast.getSessionManager(getContext());

        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(sessionListener);
        }
    }

    @NonNull
    private DiscoveryManagerWrapper createDiscoveryManager() {
        return new DiscoveryManagerWrapper(getContext());
    }

    @Nullable
    private Station getActivityStation() {
        // Assumes the host is ExternalCastActivity; returns null when the fragment is detached.
        ExternalCastActivity activity = (ExternalCastActivity) getActivity();
        return activity == null ? null : activity.getStation();
    }

    @Override
    public boolean onClick(@NonNull View v, @NonNull IAdapter<ExternalConnectItem> adapter, @NonNull ExternalConnectItem item, int position) {
        connectDevice(item.getDevice());
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        discoveryManager = createDiscoveryManager();
        discoveryManager.addListener(discoveryListener);
        // Keeps this instance, and with it the discovery manager and listeners, across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager onCreateLayout() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        discoveryManager.removeListener(discoveryListener);
    }

    @Override
    @NonNull
    protected View onInflateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_external_cast, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterSessionListener();
        // Discovery stops while the screen is in the background and restarts in onResume.
        discoveryManager.stop();
    }

    @Override
    public void onResume() {
        super.onResume();

        registerSessionListener();
        discoveryManager.start();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content shows at once; the list fills as devices are discovered.
        showContent(true, false);
    }

    public void play() {
        Station station = getActivityStation();

        // Nothing plays when there is no activity or it holds no station.
        if (station != null) {
            StationLoader.execute(this, station);
        }
    }
}
