package android.support.v4.app;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class LwFragment extends Fragment {

    /**
     * The host activity as the given type, or null when it is detached or of another type.
     */
    @Nullable
    public <T extends Activity> T getActivity(@NonNull Class<T> klass) {
        Activity activity = getActivity();
        return klass.isInstance(activity) ? klass.cast(activity) : null;
    }

    public boolean isAttached() {
        return getActivity() != null;
    }
}
