/*
 * Builds and shows a list-style bottom-sheet menu from a menu resource, with the activity wrapped
 * as its context. On the first show, getDialog calls onCreateBottomSheet. That method inflates the
 * menu via createMenu, which runs onMenuCreated, then configures a BottomSheetBuilder with this
 * object as click listener and a theme picked by the dark-theme preference. It runs
 * onSetupBottomSheet and creates the dialog. The dialog is cached, so later shows reuse it;
 * subclasses supply the menu resource and may override the hooks and the click handler.
 */
package com.dramemex.sheets.bases;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.afollestad.materialdialogs.util.DialogUtils;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.dramemex.R;
import com.dramemex.preferences.MobilePreferences;

public abstract class BaseBottomSheetMenu extends ContextWrapper implements BottomSheetItemClickListener
{

    /**
     * Built on the first getDialog call and kept afterwards, so the menu hooks run only once per
     * instance.
     */
    private BottomSheetMenuDialog dialog;

    public BaseBottomSheetMenu(@NonNull FragmentActivity activity)
    {
        super(activity);
    }

    @NonNull
    private BottomSheetMenuDialog getDialog()
    {
        if (dialog == null)
        {
            dialog = onCreateBottomSheet();
        }

        return dialog;
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    private Menu createMenu()
    {
        // MenuBuilder and SupportMenuInflater are restricted support-library classes, which is why
        // the lint check is suppressed.
        MenuBuilder menu = new MenuBuilder(this);
        MenuInflater inflater = new SupportMenuInflater(this);

        inflater.inflate(getMenuResource(), menu);
        // Runs after inflation so subclasses can change items before the menu is handed to the
        // builder.
        onMenuCreated(menu);

        return menu;
    }

    @MenuRes
    protected abstract int getMenuResource();

    @NonNull
    public FragmentActivity getActivity()
    {
        // The base context is the activity passed to the constructor, so this cast holds.
        return (FragmentActivity) getBaseContext();
    }

    @NonNull
    public <T extends FragmentActivity> T getActivity(@NonNull Class<T> tClass)
    {
        Context context = getBaseContext();

        // Returns null when the activity is not an instance of tClass.
        if (tClass.isInstance(context))
            return tClass.cast(context);

        return null;
    }

    @NonNull
    protected Drawable getIcon(@NonNull IIcon icon)
    {
        // Tinted with the theme's secondary text color; padding 2 dp and size 24 dp by default,
        // both from overridable getters.
        @ColorInt int color = DialogUtils.resolveColor(this, android.R.attr.textColorSecondary);
        return new IconicsDrawable(this, icon)
                .color(color)
                .paddingDp(getIconPadding())
                .sizeDp(getIconSize());
    }

    protected int getIconPadding()
    {
        return 2;
    }

    protected int getIconSize()
    {
        return 24;
    }

    @Override
    public void onBottomSheetItemClick(MenuItem item)
    {

    }

    @StyleRes
    protected int getThemeResource()
    {
        // The dark or light sheet theme follows the preference at the moment the dialog is first
        // built, not at each show.
        return MobilePreferences.isDarkTheme() ? R.style.Theme_Design_BottomSheetDialog : R.style.Theme_Design_Light_BottomSheetDialog;
    }

    @NonNull
    protected BottomSheetMenuDialog onCreateBottomSheet()
    {
        // Expands fully on start and shows items as a list; createMenu runs here, inside the first
        // getDialog call.
        BottomSheetBuilder builder = new BottomSheetBuilder(this, getThemeResource())
                .expandOnStart(true)
                .setItemClickListener(this)
                .setMenu(createMenu())
                .setMode(BottomSheetBuilder.MODE_LIST);
        // Runs after the defaults are set, so subclass settings override them.
        onSetupBottomSheet(builder);
        return builder.createDialog();
    }

    protected void onMenuCreated(@NonNull Menu menu)
    {

    }

    protected void onSetupBottomSheet(@NonNull BottomSheetBuilder builder)
    {

    }

    public void show()
    {
        // The dialog is created only on the first call; later calls show the cached one.
        getDialog().show();
    }

}
