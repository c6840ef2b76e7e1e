package com.dramemex.fragments.web;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.embed.EmbedMedia;
import com.dramemex.fragments.web.bases.BaseMobileWebPlayerFragment;
import com.dramemex.models.Station;
import com.dramemex.rx.RxEmbed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays a station's media inside its embed page. The page is resolved off the main thread by the
 * matching embed host; media found in it is launched for the station.
 */
public class EmbedFragment extends BaseMobileWebPlayerFragment {

    private Disposable disposable;
    private String embedUserAgent;
    private Vimedia mMedia;
    private Station mStation;

    /**
     * The arguments use the same keys as the embed screen's extras.
     */
    @NonNull
    public static EmbedFragment newInstance(@NonNull Vimedia media, @NonNull Station station) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("media", media);
        bundle.putParcelable("station", station);

        EmbedFragment fragment = new EmbedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    protected Station getStation() {
        return mStation;
    }

    /**
     * A user agent chosen by the embed host wins over the fragment's own.
     */
    @NonNull
    @Override
    public String getUserAgent() {
        return (embedUserAgent != null) ? embedUserAgent : super.getUserAgent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mMedia = bundle.getParcelable("media");
        mStation = bundle.getParcelable("station");
        setDesktopMode(Boolean.TRUE.equals(mStation.desktop));

        disposable = RxEmbed.create(mMedia)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmbedLoadedConsumer(this), new EmbedErrorConsumer(this));
    }

    @NonNull
    @Override
    protected WebChromeClient onCreateWebChromeClient() {
        // Embed pages are full of ads; their alerts and prompts are dropped.
        return new SecureWebPlayerChromeClient();
    }

    @Override
    public void onDestroy() {
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }

    /**
     * When no host could resolve the page, the media's own page is opened instead.
     */
    void onEmbedError(@NonNull Throwable thr) {
        loadUrl(mMedia.link, mMedia.url);
    }

    void onEmbedLoaded(@NonNull EmbedMedia embed) {
        embedUserAgent = embed.userAgent;
        // Puts the host's user agent on the WebView.
        setDesktopMode(isDesktopModeEnabled());

        if (embed.html != null) {
            loadHtml(embed.html, embed.baseUrl);
        } else {
            loadUrl(embed.url, embed.baseUrl);
        }
    }
}
