/*
 * Menu sheet of actions for one Wiselist: contact, delete, info, QR code, rename, share, share URL
 * and Telegram. onMenuCreated gives each item an icon and hides the items this list cannot
 * support. onBottomSheetItemClick sends the tapped item id, together with the hosting activity, to
 * the matching dialog or helper. The Wiselist passed at construction is the only state the sheet
 * keeps.
 */
package com.dramemex.sheets;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.dramemex.R;
import com.dramemex.dialogs.DeleteDialog;
import com.dramemex.dialogs.InfoDialog;
import com.dramemex.dialogs.QrDialog;
import com.dramemex.dialogs.RenameDialog;
import com.dramemex.models.Wiselist;
import com.dramemex.sheets.bases.BaseBottomSheetMenu;
import com.dramemex.utils.ContactUtils;
import com.dramemex.utils.ShareUtils;
import com.dramemex.utils.Telegram;

public class ListBottomSheet extends BaseBottomSheetMenu {
    private Wiselist wiselist;

    public ListBottomSheet(@NonNull FragmentActivity activity, @NonNull Wiselist wiselist) {
        super(activity);

        this.wiselist = wiselist;
    }

    /**
     * Both conditions must hold, Telegram.isInstalled and the list's hasTelegram; if either is
     * false, the Telegram item is hidden.
     */
    private boolean canShareToTelegram() {
        return Telegram.isInstalled(this) &&
               wiselist.hasTelegram();
    }

    public static void show(@NonNull FragmentActivity activity, @NonNull Wiselist wiselist) {
        new ListBottomSheet(activity, wiselist).show();
    }

    @Override
    protected int getMenuResource() {
        return R.menu.sheet_list;
    }

    @Override
    public void onBottomSheetItemClick(MenuItem menuItem) {
        FragmentActivity activity = getActivity();

        // Ids without a case here, such as itemTitle, do nothing when tapped.
        switch (menuItem.getItemId()) {
            case R.id.itemContact:
                ContactUtils.startEmail(activity, wiselist);
                break;
            case R.id.itemDelete:
                DeleteDialog.showDialog(activity, wiselist);
                break;
            case R.id.itemInfo:
                // Only the list's info field is passed to the dialog, not the list itself.
                InfoDialog.showDialog(activity, wiselist.info);
                break;
            case R.id.itemQr:
                QrDialog.showDialog(activity, wiselist);
                break;
            case R.id.itemRename:
                RenameDialog.showDialog(activity, wiselist);
                break;
            case R.id.itemShare:
                ShareUtils.start(activity, wiselist);
                break;
            case R.id.itemShareUrl:
                ShareUtils.startUrl(activity, wiselist);
                break;
            case R.id.itemTelegram:
                ContactUtils.startTelegram(activity, wiselist);
                break;
        }
    }

    @Override
    protected void onMenuCreated(@NonNull Menu menu) {
        super.onMenuCreated(menu);

        // findItem returns null for an id absent from R.menu.sheet_list, which would throw on the
        // chained call. Contact shows only when hasContact is true, info only when hasInfo is
        // true, and QR and share-URL only when hasUrl is true.
        menu.findItem(R.id.itemContact).setIcon(getIcon(MaterialDesignIconic.Icon.gmi_email))
            .setVisible(wiselist.hasContact());

        // Delete has no visibility condition, and neither does share below, so both show for every
        // list.
        menu.findItem(R.id.itemDelete).setIcon(getIcon(MaterialDesignIconic.Icon.gmi_delete));

        menu.findItem(R.id.itemInfo).setIcon(getIcon(MaterialDesignIconic.Icon.gmi_info))
            .setVisible(wiselist.hasInfo());

        menu.findItem(R.id.itemQr).setIcon(getIcon(FontAwesome.Icon.faw_qrcode))
            .setVisible(wiselist.hasUrl());

        // Rename is offered only for lists where isM3U is true.
        menu.findItem(R.id.itemRename).setIcon(getIcon(MaterialDesignIconic.Icon.gmi_edit))
            .setVisible(wiselist.isM3U());

        menu.findItem(R.id.itemShare).setIcon(getIcon(MaterialDesignIconic.Icon.gmi_share));

        menu.findItem(R.id.itemShareUrl).setIcon(getIcon(MaterialDesignIconic.Icon.gmi_link))
            .setVisible(wiselist.hasUrl());

        menu.findItem(R.id.itemTelegram).setIcon(getIcon(FontAwesome.Icon.faw_telegram))
            .setVisible(canShareToTelegram());

        // The title item gets only its text, the list name, and no icon.
        menu.findItem(R.id.itemTitle).setTitle(wiselist.name);
    }
}
