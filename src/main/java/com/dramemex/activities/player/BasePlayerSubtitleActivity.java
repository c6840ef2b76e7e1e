package com.dramemex.activities.player;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.R;
import com.dramemex.dialogs.player.SubtitleBrowseDialog;
import com.dramemex.readers.ReaderFactory;
import com.dramemex.readers.bases.BaseReader;
import com.dramemex.subtitles.Caption;
import com.dramemex.subtitles.SubtitleFactory;
import com.dramemex.subtitles.SubtitleUtils;
import com.dramemex.subtitles.TimedTextObject;
import com.dramemex.utils.ToastUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Subtitles: the media's own subtitle track, a sidecar file beside a local video or a file picked
 * in the subtitle browser is parsed, and the caption of the current position is shown.
 */
public abstract class BasePlayerSubtitleActivity extends BasePlayerAudioActivity {

    private static final long CAPTION_INTERVAL = 100;

    protected TimedTextObject mSubtitles;
    protected TextView mSubtitleView;
    private Disposable mSubtitleDisposable;
    private BaseReader mSubtitleReader;

    private final Runnable mCaptionUpdater = new Runnable() {
        @Override
        public void run() {
            updateCaption();
            mSubtitleView.postDelayed(this, CAPTION_INTERVAL);
        }
    };

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
        mSubtitleView = findViewById(R.id.subtitle);
        super.onViewCreated(savedInstanceState);
    }

    @Override
    protected void openVideo(@NonNull Uri uri, @NonNull Vimedia media) {
        super.openVideo(uri, media);
        Uri subtitleUri = mHandler.getSubtitleUri();
        File sidecar = SubtitleUtils.getFile(uri);
        if (subtitleUri != null) {
            loadSubtitleUri(subtitleUri);
        } else if (sidecar != null) {
            loadSubtitleFile(sidecar);
        }
    }

    boolean matchesCaption(long time, @NonNull Caption caption) {
        return caption.start.getMseconds() <= time && time < caption.end.getMseconds();
    }

    /**
     * The caption shown at the given position, or null between captions.
     */
    @Nullable
    Caption getCaption(long time) {
        if (mSubtitles == null) {
            return null;
        }
        return Stream.of(mSubtitles.captions.values())
                .filter(new CaptionTimeFilter(this, time))
                .findFirst()
                .orElse(null);
    }

    void updateCaption() {
        Caption caption = getCaption(mVideoView.getCurrentPosition());
        mSubtitleView.setText(caption != null ? Html.fromHtml(caption.content) : null);
    }

    void loadSubtitleUri(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            loadSubtitleFile(new File(uri.getPath()));
            return;
        }
        mSubtitleReader = ReaderFactory.create(this, uri);
        if (mSubtitleReader != null) {
            mSubtitleReader.setListener(new SubtitleReadListener(this));
            mSubtitleReader.execute();
        }
    }

    void loadSubtitleFile(@NonNull final File file) {
        if (mSubtitleDisposable != null) {
            mSubtitleDisposable.dispose();
        }
        mSubtitleDisposable = Single.fromCallable(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return FileUtils.readFileToByteArray(file);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubtitleBytesConsumer(this), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onSubtitleLoaded(null);
                    }
                });
    }

    void onSubtitleLoaded(@Nullable byte[] bytes) {
        mSubtitles = bytes != null ? SubtitleFactory.load(bytes, "UTF-8") : null;
        mSubtitleView.removeCallbacks(mCaptionUpdater);
        mSubtitleView.setText(null);
        if (mSubtitles == null) {
            ToastUtils.show(this, R.string.subtitle_error);
            return;
        }
        mCaptionUpdater.run();
    }

    void onSubtitleSelected(boolean result, @NonNull Uri uri, @NonNull File file, @NonNull String filename) {
        if (result) {
            loadSubtitleFile(file);
        } else {
            onSubtitleLoaded(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemSubtitle) {
            SubtitleBrowseDialog.show(this, new SubtitleFileSelectedListener(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubtitleView.removeCallbacks(mCaptionUpdater);
        if (mSubtitleDisposable != null) {
            mSubtitleDisposable.dispose();
        }
        if (mSubtitleReader != null) {
            mSubtitleReader.cancel();
        }
    }
}
