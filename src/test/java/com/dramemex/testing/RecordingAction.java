package com.dramemex.testing;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.dramemex.R;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.actions.utils.ActionFactory;
import com.dramemex.models.interfaces.IMedia;
import com.telratro.vihosts.models.Vimedia;

import java.util.ArrayList;
import java.util.List;

/**
 * A media action offered for every media that keeps what it was started with, so a test sees what
 * reached ActionLauncher whichever players are in the build.
 */
public class RecordingAction extends BaseMediaAction {

    public final List<Vimedia> started = new ArrayList<>();

    /**
     * Replaces the registered actions with {@code count} recording ones.
     */
    public static List<RecordingAction> register(int count) {
        List<RecordingAction> actions = new ArrayList<>();
        ActionFactory.getAll().clear();
        for (int i = 0; i < count; i++) {
            RecordingAction action = new RecordingAction();
            actions.add(action);
            ActionFactory.getAll().add(action);
        }
        return actions;
    }

    @Override
    protected int getIconRes() {
        return R.mipmap.ic_launcher;
    }

    @NonNull
    @Override
    protected Class<? extends Interface> getInterfaceClass() {
        return Recorder.class;
    }

    @Override
    public int getName() {
        return R.string.play;
    }

    public class Recorder extends Interface {

        public Recorder(@NonNull FragmentActivity activity, @NonNull IMedia item, @NonNull Vimedia media) {
            super(activity, item, media);
        }

        @Override
        public void start() {
            started.add(mMedia);
        }
    }
}
