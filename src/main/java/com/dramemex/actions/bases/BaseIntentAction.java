/*
 * Opens a media item in another app through an Intent, using the action flow of BaseMediaAction.
 * The inner interface builds the intent in canStart to check that some activity can handle it, and
 * shows a toast naming this action when none can. It builds the intent again in start and wraps it
 * in a chooser unless a subclass turns that off. Subclasses change the intent, the chooser choice
 * or the missing-app message by overriding the three protected hooks.
 */
package com.dramemex.actions.bases;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.common.R;
import com.dramemex.models.interfaces.IMedia;
import com.dramemex.utils.PackageUtils;
import com.dramemex.utils.ToastUtils;

import java.util.List;

public abstract class BaseIntentAction extends BaseMediaAction {

    public class IntentInterface extends Interface {

        public IntentInterface(@NonNull FragmentActivity activity,
                               @NonNull IMedia item, @NonNull Vimedia media) {
            super(activity, item, media);
        }

        @Override
        public boolean canStart() {
            FragmentActivity activity = getActivity();
            Intent intent = getIntent(this, mMedia);
            // The interface is itself a Context, so it is passed where the lookup needs one; a
            // null list and an empty list both count as no handler.
            List<ResolveInfo> infos = PackageUtils.queryIntentActivities(this, intent);
            if (infos != null && !infos.isEmpty()) {
                return true;
            }

            noAvailablePackage(activity);
            return false;
        }

        @Override
        public void start() {
            // The intent is built a second time rather than kept from canStart, so a getIntent
            // override must return an equivalent intent on each call.
            Intent intent = getIntent(this, mMedia);
            startActivityForResult(useChooser() ?
                    Intent.createChooser(intent, getString(R.string.play)) : intent);
        }
    }

    @Override
    @NonNull
    protected Class<? extends Interface> getInterfaceClass() {
        return IntentInterface.class;
    }

    @NonNull
    protected Intent getIntent(@NonNull Context context, @NonNull Vimedia media) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(media.getUri());
        return intent;
    }

    protected void noAvailablePackage(@NonNull FragmentActivity activity) {
        String actionName = activity.getString(getName());
        ToastUtils.show(activity, R.string.app_is_required, actionName);
    }

    protected boolean useChooser() {
        return true;
    }

}
