/*
 * Menu sheet with the sharing actions for one Wiselist: a QR code, sharing the list, and sharing
 * its URL. onMenuCreated gives each item an icon and shows the QR and URL items only when the list
 * has a URL. onBottomSheetItemClick sends the tapped id, with the activity, to the matching dialog
 * or helper.
 */
package com.dramemex.sheets;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.dramemex.R;
import com.dramemex.dialogs.QrDialog;
import com.dramemex.models.Wiselist;
import com.dramemex.sheets.bases.BaseBottomSheetMenu;
import com.dramemex.utils.ShareUtils;

public class ShareBottomSheet extends BaseBottomSheetMenu {
    private Wiselist wiselist;

    public ShareBottomSheet(@NonNull FragmentActivity activity, @NonNull Wiselist wiselist) {
        super(activity);

        this.wiselist = wiselist;
    }

    public static void show(@NonNull FragmentActivity activity, @NonNull Wiselist wiselist) {
        new ShareBottomSheet(activity, wiselist).show();
    }

    @Override
    protected int getMenuResource() {
        return R.menu.sheet_share;
    }

    @Override
    public void onBottomSheetItemClick(MenuItem item) {
        FragmentActivity activity = getActivity();

        // These ids and handlers match the share items in ListBottomSheet; any other id does
        // nothing.
        switch (item.getItemId()) {
            case R.id.itemQr:
                QrDialog.showDialog(activity, wiselist);
                break;
            case R.id.itemShare:
                ShareUtils.start(activity, wiselist);
                break;
            case R.id.itemShareUrl:
                ShareUtils.startUrl(activity, wiselist);
                break;
        }
    }

    @Override
    protected void onMenuCreated(@NonNull Menu menu) {
        super.onMenuCreated(menu);

        // QR and URL sharing both depend on hasUrl, while plain sharing in the next line always
        // shows.
        menu.findItem(R.id.itemQr).setIcon(getIcon(FontAwesome.Icon.faw_qrcode)).setVisible(wiselist.hasUrl());
        menu.findItem(R.id.itemShare).setIcon(getIcon(MaterialDesignIconic.Icon.gmi_share));
        menu.findItem(R.id.itemShareUrl).setIcon(getIcon(MaterialDesignIconic.Icon.gmi_link)).setVisible(wiselist.hasUrl());
    }
}
