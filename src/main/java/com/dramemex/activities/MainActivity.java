package com.dramemex.activities;

import com.dramemex.activities.main.BaseStoreMainActivity;
import com.dramemex.dialogs.LegalDialog;

/**
 * The main screen: lists, videos and web browser tabs, with the drawer.
 */
public class MainActivity extends BaseStoreMainActivity {

    /**
     * The legal notice is shown once, on the main screen's first load.
     */
    @Override
    protected void onFirstLoad() {
        super.onFirstLoad();

        LegalDialog.showOnce(this);
    }
}
