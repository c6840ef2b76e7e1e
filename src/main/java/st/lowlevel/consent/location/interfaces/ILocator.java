/*
 * Contract that reports, for a context, whether the user is in an EU country; the answer may be
 * null, or the call may throw.
 */
package st.lowlevel.consent.location.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ILocator {
    @Nullable
    Boolean isEuCountry(@NonNull Context context) throws Exception;
}
