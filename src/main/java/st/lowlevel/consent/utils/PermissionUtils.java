package st.lowlevel.consent.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.annimon.stream.Stream;

public class PermissionUtils {
    /**
     * Checks if some permissions are granted
     *
     * @param context     The context which is used for permission checking
     * @param permissions List of permissions that should be checked
     * @return True if all permissions are granted
     */
    public static boolean allGranted(@NonNull Context context, @NonNull String... permissions) {
        // With no permissions given allMatch returns true.
        return Stream.of(permissions)
                .allMatch(it -> isGranted(context, it));
    }

    /**
     * Checks if some permissions are granted
     *
     * @param context     The context which is used for permission checking
     * @param permissions List of permissions that should be checked
     * @return True if any permission is granted
     */
    public static boolean anyGranted(@NonNull Context context, @NonNull String... permissions) {
        // With no permissions given anyMatch returns false.
        return Stream.of(permissions)
                .anyMatch(it -> isGranted(context, it));
    }

    /**
     * Checks if a permission is granted
     *
     * @param context    The context which is used for permission checking
     * @param permission The permission that should be checked
     * @return True if the permission is granted
     */
    public static boolean isGranted(@NonNull Context context, @NonNull String permission) {
        // Only PERMISSION_GRANTED counts as granted; every other result counts as not granted.
        return ContextCompat.checkSelfPermission(
                context, permission
        ) == PackageManager.PERMISSION_GRANTED;
    }
}
