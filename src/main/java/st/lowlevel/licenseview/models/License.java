package st.lowlevel.licenseview.models;

import android.support.annotation.NonNull;

/**
 * A library's name and its licence text; licences sort by name.
 */
public class License implements Comparable<License> {

    private final String name;
    private final String license;

    public License(@NonNull String name, @NonNull String license) {
        this.name = name;
        this.license = license;
    }

    public String getLicense() {
        return license;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(@NonNull License other) {
        return name.compareToIgnoreCase(other.name);
    }
}
