package com.dramemex.ijkplayer;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IOption;
import tv.danmaku.ijk.media.player.IjkConv;
import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Runs an IjkConv conversion built from collected options and reports when it ends. setOption
 * sorts format options into an input list and codec options into an output list. process turns
 * both into an ffmpeg-style argument array, stops any previous run, starts the new one and waits
 * for its exit on the io scheduler, observing the result on the main thread. stop ends the running
 * process and disposes the wait.
 */
public class IjkConvWrapper implements IOption {
    /**
     * Options are never removed, so every process call reuses all options set so far.
     */
    private List<Option> outputOptions = new ArrayList<>();
    private List<Option> inputOptions = new ArrayList<>();
    protected Disposable mDisposable;
    protected IjkConv mConv;
    protected IjkConvListener mListener;
    /**
     * Native process id from IjkConv.process; stop acts only on positive values and resets it to
     * 0.
     */
    protected int mPid;

    public IjkConvWrapper(@NonNull Context context) {
        this(new RelinkerLibLoader(context));
    }

    public IjkConvWrapper(@NonNull IjkLibLoader ijkLibLoader) {
        mConv = new IjkConv(ijkLibLoader);
    }

    private void appendOptions(@NonNull List<String> list, @NonNull List<Option> options) {
        Stream.of(options)
                .forEach(new ConvResultConsumer(this, list));
    }

    static final String[] newStringArray(int size) {
        return new String[size];
    }

    @NonNull
    private String[] buildArgs(@NonNull String src, @NonNull String dest) {
        // For format option headers=h, codec option c=copy, src s and dest d, the result is
        // -headers h -i s -c copy d.
        final List<String> args = new ArrayList<>();

        appendOptions(args, inputOptions);

        args.add("-i");
        args.add(src);
        appendOptions(args, outputOptions);

        args.add(dest);

        return Stream.of(args)
                .toArray(ConvWrapperFactory.instance);
    }

    private void appendOption(@NonNull List<String> args, @NonNull Option option) {
        // An empty key drops the whole option; an empty value yields a bare flag, so key an with
        // value "" becomes -an.
        if (!TextUtils.isEmpty(option.key)) {
            args.add("-" + option.key);
            if (!TextUtils.isEmpty(option.value)) {
                args.add(option.value);
            }
        }
    }

    /**
     * Package-visible route onto appendOption.
     */
    final void appendEntry(@NonNull List<String> args, Option option) {
        appendOption(args, option);
    }

    protected void onWaitFinished(Boolean isNormalExit) {
        if (mListener != null) {
            mListener.onIjkConvResult(isNormalExit);
        }
    }

    public void process(@NonNull Uri src, @NonNull File dest) {
        process(src.toString(), dest.getPath());
    }

    public void process(@NonNull Uri src, @NonNull String dest) {
        process(src.toString(), dest);
    }

    public void process(@NonNull String src, @NonNull String dest) {
        final String[] args = buildArgs(src, dest);

        // Stopping first ends the previous process and disposes its wait, so its result never
        // reaches the listener.
        stop();

        mPid = mConv.process(args);
        mDisposable = Single.just(mPid)
                .map(AwaitFunction.create(mConv))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new WaitFinishedConsumer(this));
    }

    public void setCodecOption(@NonNull String key, @NonNull String value) {
        setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, key, value);
    }

    public void setListener(IjkConvListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setOption(int category, @NonNull String name, long value) {
        // Numbers are passed on as decimal text, so 500000 becomes the argument 500000.
        setOption(category, name, String.valueOf(value));
    }

    /**
     * Categories other than format and codec are silently ignored.
     */
    @Override
    public void setOption(int category, @NonNull String name, @NonNull String value) {
        final Option option = new Option(name, value);

        //noinspection SwitchIntDef
        switch (category) {
            /* Codec options go after the input */
            case IjkMediaPlayer.OPT_CATEGORY_CODEC:
                outputOptions.add(option);
                break;
            /* Format options go before the input */
            case IjkMediaPlayer.OPT_CATEGORY_FORMAT:
                inputOptions.add(option);
                break;
        }
    }

    public void stop() {
        if (mPid > 0) {
            mConv.stop(mPid);
        }

        if (mDisposable != null) {
            mDisposable.dispose();
        }

        // Clearing both fields makes a second stop call do nothing.
        mPid = 0;
        mDisposable = null;
    }

    /**
     * Inner class, so each Option keeps a reference to its wrapper; the key is stored without the
     * leading dash.
     */
    class Option {
        public String key;
        public String value;

        public Option(@NonNull String key, @NonNull String value) {
            this.key = key;
            this.value = value;
        }
    }

    public interface IjkConvListener {
        void onIjkConvResult(boolean isNormalExit);
    }
}
