// Stand-in for ijkplayer's example-app media controller: a bar laid over the anchor view that shows
// play/pause, position, seek bar and duration of a MediaPlayerControl, hides after a timeout and
// shows or hides the support action bar with it. The subclass inflates the bar
// (makeControllerView); the views are found by the ids pause, position, progress and duration.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public abstract class IjkMediaController extends FrameLayout {
    private static final int PROGRESS_INTERVAL = 1000;

    private MediaPlayerControl player;
    private ActionBar actionBar;
    private View anchor;
    private View root;
    private ImageButton pauseButton;
    private SeekBar progress;
    private TextView position;
    private TextView duration;
    private boolean showing;
    private boolean dragging;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing && !dragging) postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public IjkMediaController(Context context) {
        super(context);
    }

    protected abstract View makeControllerView();

    protected void updatePausePlay(boolean playing, ImageButton button) {
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePausePlay();
    }

    public void setSupportActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
        if (actionBar != null) {
            if (showing) actionBar.show(); else actionBar.hide();
        }
    }

    public void setAnchorView(View view) {
        if (root != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        anchor = view;
        if (view == null) return;
        if (root == null) {
            root = makeControllerView();
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            addView(root, params);
            pauseButton = findByName("pause");
            progress = findByName("progress");
            position = findByName("position");
            duration = findByName("duration");
            bindViews();
        }
        ViewGroup parent = (ViewGroup) (view instanceof ViewGroup ? view : view.getParent());
        if (parent != null) {
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVisibility(showing ? VISIBLE : GONE);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) root.findViewById(id);
    }

    private void bindViews() {
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player == null) return;
                    if (player.isPlaying()) player.pause(); else player.start();
                    updatePausePlay();
                    show();
                }
            });
        }
        if (progress != null) {
            progress.setMax(1000);
            progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                    if (!fromUser || player == null) return;
                    long target = (long) player.getDuration() * value / 1000L;
                    player.seekTo((int) target);
                    if (position != null) position.setText(formatTime((int) target));
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    dragging = true;
                    removeCallbacks(hideRunnable);
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    dragging = false;
                    show();
                }
            });
        }
    }

    private void updatePausePlay() {
        if (pauseButton != null && player != null) updatePausePlay(player.isPlaying(), pauseButton);
    }

    private void updateProgress() {
        if (player == null) return;
        int current = player.getCurrentPosition();
        int total = player.getDuration();
        if (progress != null) {
            progress.setEnabled(total > 0 && player.canSeekForward());
            progress.setProgress(total > 0 ? (int) (1000L * current / total) : 0);
            progress.setSecondaryProgress(player.getBufferPercentage() * 10);
        }
        if (position != null) position.setText(formatTime(current));
        if (duration != null) duration.setText(formatTime(total));
        updatePausePlay();
    }

    static String formatTime(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        int hours = seconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void show() {
        show(3000);
    }

    public void show(int timeout) {
        if (anchor == null) return;
        showing = true;
        setVisibility(VISIBLE);
        if (actionBar != null) actionBar.show();
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        removeCallbacks(hideRunnable);
        if (timeout > 0) postDelayed(hideRunnable, timeout);
    }

    public void hide() {
        showing = false;
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        setVisibility(GONE);
        if (actionBar != null) actionBar.hide();
    }

    public boolean isShowing() {
        return showing;
    }
}
