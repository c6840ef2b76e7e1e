/*
 * Provides a compact audio control bar, with play, pause and stop buttons, a seek bar, time labels
 * and a title, driven by an AudioBinder set through setPlayer. A repeating timer calls updateView,
 * which reads the player's state into the widgets and returns the playback position. The timer
 * schedules its next tick to land on the next whole second of playback. User actions (clicks,
 * seek-bar release, becoming visible) trigger an immediate refresh through update. destroy stops
 * the timer and drops the player.
 */
package com.dramemex.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telratro.vihosts.utils.Callable;
import com.mikepenz.iconics.utils.Utils;
import com.dramemex.R;
import com.dramemex.os.TimerTask;
import com.dramemex.services.binders.AudioBinder;
import com.dramemex.utils.TimeUtils;

import java.util.concurrent.TimeUnit;

public class AudioMediaController extends FrameLayout
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final long TICK_INTERVAL = TimeUnit.SECONDS.toMillis(1);

    @BindView(R.id.pause)
    View mButtonPause;
    @BindView(R.id.play)
    View mButtonPlay;
    @BindView(R.id.stop)
    View mButtonStop;
    @BindView(R.id.progress)
    SeekBar mSeekProgress;
    @BindView(R.id.duration)
    TextView mTextDuration;
    @BindView(R.id.position)
    TextView mTextPosition;
    @BindView(R.id.title)
    TextView mTextTitle;
    private AudioBinder player;
    /**
     * onTick returns the delay until the next refresh. For example, at position 2300 ms the delay
     * is 1000 - 300 = 700 ms, so the next update lands near 3000 ms, when the displayed second
     * changes; at position 0 the delay is a full second.
     */
    private final TimerTask mTimer = new TimerTask() {
        @Override
        protected long onTick() {
            int position = Callable.call(new java.util.concurrent.Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return runUpdateView();
                }
            }, 0);
            return TICK_INTERVAL - (position % TICK_INTERVAL);
        }

        final Integer runUpdateView() throws Exception {
            return updateView();
        }
    };
    /**
     * True while the user drags the seek bar thumb; updateSlider then leaves the bar alone so the
     * drag is not overwritten.
     */
    private boolean trackingTouch;

    public AudioMediaController(Context context) {
        this(context, null);
    }

    public AudioMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Views are inflated and bound before the timer starts, because every tick writes to the
        // bound views.
        onCreateView(context);
        onSetupView();

        mTimer.start();
    }

    /**
     * Ignored without a player. After seeking, the view is refreshed at once instead of waiting
     * for the next tick.
     */
    private void seek(long progress) {
        if (player == null) {
            return;
        }

        player.seekTo(progress);
        update();
    }

    private void setViewVisible(@NonNull View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    private String getTitle() {
        return (player != null) ? player.getTitle() : null;
    }

    /**
     * After destroy, clicks and seeks do nothing, because both return early while player is null.
     */
    public void destroy() {
        mTimer.stop();
        player = null;
    }

    public boolean isReady() {
        return (player != null);
    }

    public boolean isVisible() {
        return (getVisibility() == VISIBLE);
    }

    /**
     * Clicks do nothing until a player is set. The stop button is never disabled or hidden by
     * updateView, only the play and pause buttons are.
     */
    @Override
    @OnClick({R.id.play, R.id.pause, R.id.stop})
    public void onClick(View v) {
        if (player == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.play:
                player.start();
                break;
            case R.id.pause:
                player.pause();
                break;
            case R.id.stop:
                player.stop();
                break;
        }

        update();
    }

    protected void onCreateView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.audio_controller, this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls from updateSlider are skipped, since that method already
        // writes the position label; only drags update the label live.
        if (!fromUser) {
            return;
        }

        mTextPosition.setText(TimeUtils.makeStringMs(progress, false));
    }

    protected void onSetupView() {
        ButterKnife.bind(this);

        ViewCompat.setElevation(this, Utils.convertDpToPx(getContext(), 8));
        mSeekProgress.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        trackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackingTouch = false;
        // The seek is applied once, on release, so dragging does not seek repeatedly.
        seek(seekBar.getProgress());
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Refreshes on becoming visible, because the widgets may hold stale state from while the
        // view was hidden.
        if (visibility == VISIBLE) {
            update();
        }
    }

    public void setPlayer(AudioBinder player) {
        this.player = player;
        update();
    }

    public void update() {
        mTimer.post();
    }

    @SuppressWarnings("all")
    protected int updateSlider(boolean ready) {
        int duration = ready ? player.getDuration() : 0;
        int position = ready ? player.getPosition() : 0;

        mTextDuration.setText(TimeUtils.makeStringMs(duration, false));
        mTextPosition.setText(TimeUtils.makeStringMs(position, false));

        if (trackingTouch) {
            return position;
        }

        duration = (ready ? duration : 100);
        mSeekProgress.setMax(duration);
        mSeekProgress.setProgress(position);

        return position;
    }

    /**
     * Returns 0 without a player. The pause button shows only while the player is ready and
     * playing, and play shows otherwise. Seeking is enabled only when the player is ready and can
     * seek.
     */
    protected int updateView() {
        if (player == null) {
            return 0;
        }

        boolean canSeek = player.canSeek();
        boolean playing = player.isPlaying();
        boolean ready = player.isReady();
        boolean visible = (ready && playing);

        mButtonPause.setEnabled(ready);
        mButtonPlay.setEnabled(ready);
        mSeekProgress.setEnabled(ready && canSeek);

        mTextTitle.setText(getTitle());

        setViewVisible(mButtonPause, visible);
        setViewVisible(mButtonPlay, !visible);

        return updateSlider(ready);
    }
}
