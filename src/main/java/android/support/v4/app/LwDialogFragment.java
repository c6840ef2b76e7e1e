package android.support.v4.app;

import android.support.annotation.NonNull;

public abstract class LwDialogFragment extends DialogFragment {

    public void dismissIfAdded() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public boolean isAttached() {
        return getActivity() != null;
    }

    public void show(@NonNull FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), null);
    }

    public void showAllowingStateLoss(@NonNull FragmentActivity activity) {
        showAllowingStateLoss(activity.getSupportFragmentManager());
    }

    public void showAllowingStateLoss(@NonNull FragmentManager manager) {
        showAllowingStateLoss(manager, null);
    }

    /**
     * Commits even after the activity state is saved; the dialog may then be lost if the activity
     * is recreated.
     */
    public void showAllowingStateLoss(@NonNull FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
