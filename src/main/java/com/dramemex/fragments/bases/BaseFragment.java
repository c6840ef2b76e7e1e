/*
 * Common base fragment that hands child fragment navigation to a StackManager, which is attached
 * to the host activity while the fragment is attached. It also answers Let runtime permission
 * callbacks: results go to LetManager, and rationale requests are retried at once.
 */
package com.dramemex.fragments.bases;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwFragment;

import com.canelmas.let.DeniedPermission;
import com.canelmas.let.RuntimePermissionListener;
import com.canelmas.let.RuntimePermissionRequest;
import com.dramemex.managers.StackManager;
import com.dramemex.utils.LetManager;

import java.util.List;

public class BaseFragment extends LwFragment implements RuntimePermissionListener {

    /**
     * Created with the fragment; attached in onAttach and detached in onDetach.
     */
    private StackManager stackManager = new StackManager();

    public void addFragment(@NonNull Fragment fragment) {
        stackManager.addFragment(fragment);
    }

    @Override
    public <T extends Activity> T getActivity(@NonNull Class<T> tClass) {
        FragmentActivity activity = getActivity();
        if (activity == null || !tClass.isInstance(activity)) {
            return null;
        }

        return tClass.cast(activity);
    }

    public int getBackStackCount() {
        return stackManager.getBackStackEntryCount();
    }

    public Fragment getFragment() {
        return stackManager.getFragment();
    }

    public boolean isStackEmpty() {
        return getBackStackCount() == 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        stackManager.attach(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stackManager.detach();
    }

    @Override
    public void onPermissionDenied(List<DeniedPermission> list) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to LetManager together with this fragment.
        LetManager.handle(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onShowPermissionRationale(List<String> list, RuntimePermissionRequest request) {
        // Retries the request right away without showing a rationale.
        request.retry();
    }

    public void popBackStack() {
        stackManager.popBackStack();
    }

    public void setFragment(@NonNull Fragment fragment) {
        stackManager.setFragment(fragment);
    }
}
