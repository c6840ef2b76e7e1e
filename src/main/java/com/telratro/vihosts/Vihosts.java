/*
 * A process-wide registry of media host classes, held as a singleton list that the private
 * constructor fills once. Lookups by name or by URL walk the list in insertion order. They ask
 * each class, through HostReflector, whether it matches, instantiate the first match, and block
 * the calling thread until a result or an error. The class also keeps the Application passed to
 * initialize in a static field, which getApplication returns and which stays null until initialize
 * runs.
 */
package com.telratro.vihosts;

import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseMediaHost;
import com.telratro.vihosts.hosts.Bay247;
import com.telratro.vihosts.hosts.CastAmp;
import com.telratro.vihosts.hosts.Cnubis;
import com.telratro.vihosts.hosts.DaClips;
import com.telratro.vihosts.hosts.Ezcast;
import com.telratro.vihosts.hosts.Fastplay;
import com.telratro.vihosts.hosts.FilmOnTV;
import com.telratro.vihosts.hosts.FlashX;
import com.telratro.vihosts.hosts.GamoVideo;
import com.telratro.vihosts.hosts.Gorillavid;
import com.telratro.vihosts.hosts.IDoWatch;
import com.telratro.vihosts.hosts.Iblups;
import com.telratro.vihosts.hosts.Janjua;
import com.telratro.vihosts.hosts.LiveFlash;
import com.telratro.vihosts.hosts.LiveStream;
import com.telratro.vihosts.hosts.Mailru;
import com.telratro.vihosts.hosts.Mcloud;
import com.telratro.vihosts.hosts.Mips;
import com.telratro.vihosts.hosts.MoeVideo;
import com.telratro.vihosts.hosts.MoeVideos;
import com.telratro.vihosts.hosts.Movpod;
import com.telratro.vihosts.hosts.Mp4upload;
import com.telratro.vihosts.hosts.Myviru;
import com.telratro.vihosts.hosts.Netu;
import com.telratro.vihosts.hosts.Okru;
import com.telratro.vihosts.hosts.Openload;
import com.telratro.vihosts.hosts.P3G;
import com.telratro.vihosts.hosts.PowVideo;
import com.telratro.vihosts.hosts.Rapidvideo;
import com.telratro.vihosts.hosts.SawTv;
import com.telratro.vihosts.hosts.Shidurlive;
import com.telratro.vihosts.hosts.StreamPlay;
import com.telratro.vihosts.hosts.StreamUk;
import com.telratro.vihosts.hosts.Streamango;
import com.telratro.vihosts.hosts.Streamcherry;
import com.telratro.vihosts.hosts.Streamcloud;
import com.telratro.vihosts.hosts.Streamin;
import com.telratro.vihosts.hosts.Telerium;
import com.telratro.vihosts.hosts.TheVideo;
import com.telratro.vihosts.hosts.TheVideoBee;
import com.telratro.vihosts.hosts.Ucaster;
import com.telratro.vihosts.hosts.Uptostream;
import com.telratro.vihosts.hosts.Userscloud;
import com.telratro.vihosts.hosts.VK;
import com.telratro.vihosts.hosts.VaughnLive;
import com.telratro.vihosts.hosts.Vevio;
import com.telratro.vihosts.hosts.VidUp;
import com.telratro.vihosts.hosts.Vidlox;
import com.telratro.vihosts.hosts.Vidspot;
import com.telratro.vihosts.hosts.Vidto;
import com.telratro.vihosts.hosts.Vimeo;
import com.telratro.vihosts.hosts.Vimple;
import com.telratro.vihosts.hosts.Vshare;
import com.telratro.vihosts.hosts.WhoStreams;
import com.telratro.vihosts.hosts.YouWatch;
import com.telratro.vihosts.hosts.YourUpload;
import com.telratro.vihosts.hosts.Zenex;
import com.telratro.vihosts.hosts.ZippyShare;
import com.telratro.vihosts.hosts.Zony;
import com.telratro.vihosts.hosts.pCloud;

import io.reactivex.Flowable;

import java.util.ArrayList;

/**
 * The lint suppression covers the static Application reference held below.
 */
@SuppressLint("StaticFieldLeak")
public class Vihosts extends ArrayList<Class<? extends BaseMediaHost>> {

    /**
     * Created eagerly when the class loads, so the list is fully populated before any lookup.
     */
    private static final Vihosts instance = new Vihosts();

    /**
     * Null until initialize is called; callers of getApplication get null before that.
     */
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    @NonNull
    public static BaseMediaHost getHostByName(@NonNull String name) throws Exception {
        // Static shortcut to the singleton's getByName, with the same exceptions.
        return Vihosts.getInstance().getByName(name);
    }

    @NonNull
    public static BaseMediaHost getHostByUrl(@NonNull String url) throws Exception {
        // Static shortcut to the singleton's getByUrl, with the same exceptions.
        return Vihosts.getInstance().getByUrl(url);
    }

    @NonNull
    public static Vihosts getInstance() {
        return instance;
    }

    public static void initialize(@NonNull Application application) {
        // Calling initialize again replaces the stored Application.
        Vihosts.application = application;
    }

    /**
     * Order matters: both lookups return the first class that matches, so an earlier entry wins
     * when several hosts accept the same name or URL.
     */
    private Vihosts() {
        add(Bay247.class);
        add(CastAmp.class);
        add(Cnubis.class);
        add(DaClips.class);
        add(Ezcast.class);
        add(Fastplay.class);
        add(FilmOnTV.class);
        add(FlashX.class);
        add(GamoVideo.class);
        add(Gorillavid.class);
        add(Iblups.class);
        add(IDoWatch.class);
        add(Janjua.class);
        add(LiveFlash.class);
        add(LiveStream.class);
        add(Mailru.class);
        add(Mcloud.class);
        add(Mips.class);
        add(MoeVideo.class);
        add(MoeVideos.class);
        add(Movpod.class);
        add(Mp4upload.class);
        add(Myviru.class);
        add(Netu.class);
        add(Okru.class);
        add(Openload.class);
        add(P3G.class);
        add(pCloud.class);
        add(PowVideo.class);
        add(Rapidvideo.class);
        add(SawTv.class);
        add(Shidurlive.class);
        add(Streamango.class);
        add(Streamcherry.class);
        add(Streamcloud.class);
        add(Streamin.class);
        add(StreamPlay.class);
        add(StreamUk.class);
        add(Telerium.class);
        add(TheVideo.class);
        add(TheVideoBee.class);
        add(Ucaster.class);
        add(Uptostream.class);
        add(Userscloud.class);
        add(VaughnLive.class);
        add(Vevio.class);
        add(Vidlox.class);
        add(Vidspot.class);
        add(Vidto.class);
        add(VidUp.class);
        add(Vimeo.class);
        add(Vimple.class);
        add(VK.class);
        add(Vshare.class);
        add(WhoStreams.class);
        add(YourUpload.class);
        add(YouWatch.class);
        add(Zenex.class);
        add(ZippyShare.class);
        add(Zony.class);
    }

    @NonNull
    public BaseMediaHost getByName(@NonNull String name) throws Exception {
        // The pipeline is synchronous on the caller's thread. Each class's getName is compared to
        // name, ignoring case, and the first match is instantiated. firstOrError then cancels the
        // rest, so later classes are neither checked nor created. onErrorResumeNext turns any
        // reflection or constructor exception into an empty stream that stops the walk. So both
        // "no host matched" and "a host failed" reach the caller as a NoSuchElementException from
        // blockingGet.
        return Flowable.fromIterable(this)
                .filter(clazz -> HostReflector.matchesName(clazz, name))
                .map(HostReflector::instantiate)
                .onErrorResumeNext(Flowable.empty())
                .firstOrError()
                .blockingGet();
    }

    @NonNull
    public BaseMediaHost getByUrl(@NonNull String url) throws Exception {
        // Works like getByName but asks each class's static isValid whether it accepts url. For a
        // URL that two hosts accept, the one listed earlier is returned. An exception from any
        // isValid call or constructor ends the search at that point and surfaces as
        // NoSuchElementException, the same as finding no match.
        return Flowable.fromIterable(this)
                .filter(clazz -> HostReflector.acceptsUrl(clazz, url))
                .map(HostReflector::instantiate)
                .onErrorResumeNext(Flowable.empty())
                .firstOrError()
                .blockingGet();
    }
}
