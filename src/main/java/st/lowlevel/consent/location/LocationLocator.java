/*
 * Decides whether the device is in the EU from its last known position. It requires coarse or fine
 * location permission, asks for the best enabled provider with no accuracy, power or cost demands,
 * reverse-geocodes that position to one address and passes its country code to
 * ConsentLocation.isEuCountry. Null means no country could be found, while a missing permission is
 * reported by an exception.
 */
package st.lowlevel.consent.location;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import st.lowlevel.consent.ConsentLocation;
import st.lowlevel.consent.location.interfaces.ILocator;
import st.lowlevel.consent.utils.PermissionUtils;

public class LocationLocator implements ILocator {

    @Nullable
    private String lookupCountryCode(@NonNull Context context, @NonNull LocationManager manager) throws Exception {
        Criteria criteria = new Criteria();
        // Dropping every requirement lets getBestProvider pick any provider instead of ruling some
        // out.
        criteria.setAccuracy(Criteria.NO_REQUIREMENT);
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setSpeedRequired(false);

        // Passing true limits the choice to enabled providers.
        String provider = manager.getBestProvider(criteria, true);
        Location location = manager.getLastKnownLocation(provider);

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Geocoder geocoder = new Geocoder(context);
        // Only one match is requested, and only its country code is read.
        List<Address> result = geocoder.getFromLocation(latitude, longitude, 1);

        return result.isEmpty() ? null : result.get(0).getCountryCode();
    }

    private boolean hasLocationPermission(@NonNull Context context) {
        // Either permission is enough, since only a country is needed.
        return PermissionUtils.anyGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Nullable
    @Override
    public Boolean isEuCountry(@NonNull Context context) throws Exception {
        if (!hasLocationPermission(context)) {
            // Throwing lets the caller tell a missing permission apart from an unknown country,
            // which returns null.
            throw new Exception("Required permissions are not available.");
        }

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String code = lookupCountryCode(context, manager);

        if (null == code) {
            return null;
        }

        return ConsentLocation.isEuCountry(code);
    }

}
