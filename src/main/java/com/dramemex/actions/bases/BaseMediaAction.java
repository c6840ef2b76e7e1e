/*
 * Runs an action on a media item. start creates, by reflection, the inner Interface subclass named
 * by getInterfaceClass and records the action. If the interface says it can start, start hands it
 * to a process-wide interceptor or calls its start. The Interface wraps the calling activity as
 * its Context and carries the item and media, so subclasses use it for resources and for launching
 * activities through ActionLauncher.
 */
package com.dramemex.actions.bases;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.actions.interfaces.IActionInterceptor;
import com.dramemex.actions.utils.ActionLauncher;
import com.dramemex.analytics.EventCollector;
import com.dramemex.models.interfaces.IMedia;

import java.lang.reflect.Constructor;

public abstract class BaseMediaAction {

    public abstract class Interface extends ContextWrapper {

        protected IMedia mItem;
        protected Vimedia mMedia;

        public Interface(@NonNull FragmentActivity activity,
                               @NonNull IMedia item, @NonNull Vimedia media) {
            super(activity);
            mItem = item;
            mMedia = media;
        }

        public boolean canStart() {
            return true;
        }

        @NonNull
        public FragmentActivity getActivity() {
            // The base context is the activity passed to the constructor, so this cast matches for
            // any interface built by createInterface.
            return getContext(FragmentActivity.class);
        }

        @Nullable
        public <U extends Context> U getContext(@NonNull Class<U> clazz) {
            Context base = getBaseContext();
            if (clazz.isInstance(base)) {
                return clazz.cast(base);
            }

            return null;
        }

        @Nullable
        public <U extends IMedia> U getItem(@NonNull Class<U> clazz) {
           if (clazz.isInstance(mItem)) {
                return clazz.cast(mItem);
           }

            return null;
        }

        public abstract void start();

        @Override
        public void startActivity(@NonNull Intent intent) {
            ActionLauncher.startActivity(getBaseContext(), intent);
        }

        public void startActivityForResult(@NonNull Intent intent) {
            ActionLauncher.startActivityForResult(getActivity(), intent);
        }
    }

    /**
     * Static, so one interceptor set through setInterceptor applies to every action in the process
     * until it is replaced or set to null.
     */
    private static IActionInterceptor interceptor;

    @NonNull
    public Drawable getIcon(@NonNull Context context) {
        return ContextCompat.getDrawable(context, getIconRes());
    }

    @DrawableRes
    protected int getIconRes() {
        return 0;
    }

    @NonNull
    protected abstract Class<? extends Interface> getInterfaceClass();

    @StringRes
    public abstract int getName();

    public boolean isAvailable(@NonNull Context context, @NonNull IMedia item, @NonNull Vimedia media) {
        return true;
    }

    public boolean start(@NonNull FragmentActivity activity, @NonNull IMedia item, @NonNull Vimedia media) {
        Interface base = createInterface(activity, item, media);
        // Recorded before canStart is checked, so actions that fail to be created or cannot start
        // are still counted.
        recordAction();

        if (base != null && base.canStart()) {
            // With an interceptor set, the interface's start is not called here, but the method
            // still returns true; the interceptor gets the ready interface instead.
            if (interceptor != null) {
                interceptor.onActionIntercepted(base);
            } else {
                base.start();
            }

            return true;
        }

        return false;
    }

    public static void setInterceptor(IActionInterceptor interceptor) {
        BaseMediaAction.interceptor = interceptor;
    }

    private Interface createInterface(@NonNull FragmentActivity activity,
                                      @NonNull IMedia model, @NonNull Vimedia media) {
        try {
            // Interface subclasses are inner classes, so their constructor takes the enclosing
            // action as a hidden first parameter. The parameter type is the class that declares
            // the interface, for example TranscodePlayer for CastTranscodeInterface, and this
            // fills it. getConstructor finds only public constructors with exactly this signature.
            Class<? extends Interface> clazz = getInterfaceClass();
            Class<?> parent = clazz.getEnclosingClass();
            Constructor<? extends Interface> constructor =
                    clazz.getConstructor(parent, FragmentActivity.class, IMedia.class, Vimedia.class);
            return constructor.newInstance(this, activity, model, media);
        } catch (Exception e) {
            return null;
        }
    }

    private void recordAction() {
        EventCollector.recordAction(this);
    }

}
