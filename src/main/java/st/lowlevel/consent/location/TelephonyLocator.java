/*
 * Decides EU membership from the SIM's country, falling back to the network's country when the SIM
 * does not give a positive answer.
 */
package st.lowlevel.consent.location;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import st.lowlevel.consent.ConsentLocation;
import st.lowlevel.consent.location.interfaces.ILocator;

public class TelephonyLocator implements ILocator {

    private Boolean isEuCountryByNetwork(@NonNull TelephonyManager manager) {
        int phoneType = manager.getPhoneType();

        // On CDMA phones, or with no phone radio, the network country is not used, so the result
        // is unknown.
        if (phoneType == TelephonyManager.PHONE_TYPE_CDMA
                || phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return null;
        }

        String code = manager.getNetworkCountryIso();

        if (null == code) {
            return null;
        }

        return ConsentLocation.isEuCountry(code);
    }

    private Boolean isEuCountryBySim(@NonNull TelephonyManager manager) {
        String code = manager.getSimCountryIso();

        if (null == code) {
            return null;
        }

        return ConsentLocation.isEuCountry(code);
    }

    @Nullable
    @Override
    public Boolean isEuCountry(@NonNull Context context) throws Exception {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only a SIM result of true settles it; false or unknown falls through to the network, so
        // a non-EU SIM on an EU network still counts as EU.
        Boolean isEu = isEuCountryBySim(manager);

        if (null != isEu && isEu) {
            return isEu;
        }

        return isEuCountryByNetwork(manager);
    }

}
