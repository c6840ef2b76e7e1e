/*
 * Runs application start-up in three fixed phases through load. Pre-load initializes the box
 * manager. Load brings up HTTP, storage, the video-host registry, assets and actions. Post-load
 * cleans temporary files and then reshapes the host registry. Subclasses can override any phase
 * hook, but an override that skips the super call drops that phase's setup.
 */
package com.dramemex;

import android.support.annotation.NonNull;

import com.telratro.vihosts.HlsPlaylist;
import com.telratro.vihosts.Vihosts;
import com.telratro.vihosts.generics.P2PHost;
import com.telratro.vihosts.hosts.Generic;
import com.telratro.vihosts.hosts.Openload;
import com.telratro.vihosts.hosts.PowVideo;
import com.telratro.vihosts.hosts.TheVideo;
import com.telratro.vihosts.hosts.Vimeo;
import com.dramemex.actions.utils.ActionFactory;
import com.dramemex.assets.AssetInstaller;
import com.dramemex.http.OkHttp;
import com.dramemex.managers.BoxManager;
import com.dramemex.storage.Storage;
import com.dramemex.utils.TempUtils;

public abstract class WiseApplicationLoader {

    /**
     * Final, so subclasses can change what a phase does only through the hooks, never the order in
     * which the phases run.
     */
    final void load(@NonNull WiseApplication application) {
        onPreLoad(application);
        onLoad(application);
        onPostLoad(application);
    }

    protected void onLoad(@NonNull WiseApplication application) {
        OkHttp.initialize();
        Storage.initialize();
        Vihosts.initialize(application);
        AssetInstaller.install(application);
        ActionFactory.registerAll(application);
    }

    protected void onPostLoad(@NonNull WiseApplication application) {
        TempUtils.clean(application);
        onSetupVihosts();
    }

    protected void onPreLoad(@NonNull WiseApplication application) {
        BoxManager.initialize(application);
    }

    protected void onSetupVihosts() {
        Vihosts instance = Vihosts.getInstance();
        // Takes four specific hosts out of the registry and adds HLS playlist support; P2PHost is
        // registered with Generic rather than with the main registry.
        instance.remove(Openload.class);
        instance.remove(PowVideo.class);
        instance.remove(TheVideo.class);
        instance.remove(Vimeo.class);
        instance.add(HlsPlaylist.class);
        Generic.add(P2PHost.class);
    }
}
