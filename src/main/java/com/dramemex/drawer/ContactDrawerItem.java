/*
 * Supplies the contact item's subject suffix: "Premium" when IabConfig.isPremium() is true,
 * otherwise null, as in the base item.
 */
package com.dramemex.drawer;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dramemex.drawer.bases.BaseContactDrawerItem;
import com.dramemex.iab.IabConfig;

public class ContactDrawerItem extends BaseContactDrawerItem {
    public ContactDrawerItem(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getSubjectSuffix() {
        return IabConfig.isPremium() ? "Premium" : null;
    }
}
