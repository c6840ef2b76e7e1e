package io.vallelin.shared;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The country of a location, by the platform's geocoder.
 */
public class CountryHelper {

    /** The country's ISO code, or null where the geocoder has none. */
    public static String getCountryCodeWithGeocoder(Context context, Location location) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.ENGLISH)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getCountryCode();
        } catch (IOException e) {
            return null;
        }
    }
}
