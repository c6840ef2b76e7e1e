/*
 * Shows the app's license list by inflating a layout, finding its LicenseView and filling it from
 * two XML resources.
 */
package com.dramemex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LwFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramemex.common.R;

import st.lowlevel.licenseview.LicenseView;

public class LicensesFragment extends LwFragment {
    /**
     * Subclasses can override this to change the sources. Sorting comes after both sets are added,
     * so they appear as one ordered list.
     */
    protected void onAddLicenses(@NonNull LicenseView licenseView) {
        licenseView.addLicenses(R.xml.licenses);
        licenseView.addLicenses(R.xml.licenses_extra);
        licenseView.sort();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_licenses, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LicenseView licenseView = (LicenseView) view.findViewById(R.id.licenseView);

        // If the layout has no licenseView, the fragment shows the layout without licenses.
        if (licenseView != null) {
            onAddLicenses(licenseView);
        }
    }
}
