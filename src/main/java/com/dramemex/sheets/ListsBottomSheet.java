/*
 * Menu sheet for a fragment that shows several lists, offering to scan with the camera, import, or
 * share all lists. The fragment is kept so it can supply the activity and, at tap time, the
 * current lists. The camera item is hidden on devices without the camera feature.
 */
package com.dramemex.sheets;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.dramemex.R;
import com.dramemex.activities.ScannerActivity;
import com.dramemex.dialogs.ImportDialog;
import com.dramemex.dialogs.ShareDialog;
import com.dramemex.fragments.lists.bases.BaseListsFragment;
import com.dramemex.sheets.bases.BaseBottomSheetMenu;

public class ListsBottomSheet extends BaseBottomSheetMenu {
    private BaseListsFragment fragment;

    public ListsBottomSheet(@NonNull BaseListsFragment fragment) {
        super(fragment.getActivity());

        this.fragment = fragment;
    }

    /**
     * FEATURE_CAMERA refers to a rear-facing camera, so a device with only a front camera hides
     * the scanner item.
     */
    private boolean hasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private void shareLists() {
        // The lists are read when the item is tapped, not when the sheet is built, so later
        // changes to the fragment's lists are included.
        ShareDialog.showDialog(fragment, fragment.getLists());
    }

    private void openScanner() {
        // The sheet itself serves as the Context for the intent, as it does for getPackageManager
        // above.
        startActivity(new Intent(this, ScannerActivity.class));
    }

    public static void show(@NonNull BaseListsFragment fragment) {
        new ListsBottomSheet(fragment).show();
    }

    @Override
    protected int getMenuResource() {
        return R.menu.sheet_lists;
    }

    @Override
    public void onBottomSheetItemClick(MenuItem menuItem) {
        // Ids without a case here are ignored.
        switch (menuItem.getItemId()) {
            case R.id.itemCamera:
                openScanner();
                break;
            case R.id.itemImport:
                ImportDialog.showDialog(getActivity());
                break;
            case R.id.itemShare:
                shareLists();
                break;
        }
    }

    @Override
    protected void onMenuCreated(@NonNull Menu menu) {
        super.onMenuCreated(menu);

        menu.findItem(R.id.itemCamera).setIcon(getIcon(MaterialDesignIconic.Icon.gmi_camera))
            .setVisible(hasCamera());

        menu.findItem(R.id.itemImport).setIcon(getIcon(MaterialDesignIconic.Icon.gmi_plus));

        menu.findItem(R.id.itemShare).setIcon(getIcon(MaterialDesignIconic.Icon.gmi_share));
    }
}
