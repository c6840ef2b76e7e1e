package st.lowlevel.consent;

import com.annimon.stream.Stream;

/**
 * Tells whether a country, by its ISO 3166 code, is one where the consent rules apply: the
 * European Union's member states.
 */
public class ConsentLocation {

    private static final String[] EU_COUNTRIES = {
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE"
    };

    @SuppressWarnings("unchecked")
    public static boolean isEuCountry(String isoCode) {
        return Stream.of(EU_COUNTRIES).anyMatch(CaseInsensitivePredicate.of(isoCode));
    }
}
