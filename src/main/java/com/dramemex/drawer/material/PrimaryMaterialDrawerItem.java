/*
 * Base primary drawer item that applies the Roboto Medium typeface. It takes the typeface from the
 * application singleton, so items can be built without a Context.
 */
package com.dramemex.drawer.material;

import com.afollestad.materialdialogs.util.TypefaceHelper;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.dramemex.WiseApplication;

public class PrimaryMaterialDrawerItem extends PrimaryDrawerItem {
    public PrimaryMaterialDrawerItem() {
        final WiseApplication application = WiseApplication.getInstance();

        withTypeface(TypefaceHelper.get(application, "Roboto-Medium.ttf"));
    }
}
