/*
 * Stand-in for the bottomsheetbuilder library's BottomSheetBuilder (list mode): makes a
 * BottomSheetMenuDialog listing the visible items of the given menu, each with its icon and
 * title (a sub-menu's items follow its title; a new group starts after a divider). A tap closes
 * the sheet and hands the MenuItem to the click listener.
 */
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

public class BottomSheetBuilder {
    public static final int MODE_LIST = 0;

    private final Context context;
    @StyleRes private final int theme;
    private boolean expandOnStart;
    private BottomSheetItemClickListener itemClickListener;
    private Menu menu;
    private int mode = MODE_LIST;

    public BottomSheetBuilder(@NonNull Context context, @StyleRes int theme) {
        this.context = context;
        this.theme = theme;
    }

    @NonNull
    public BottomSheetBuilder expandOnStart(boolean expand) {
        this.expandOnStart = expand;
        return this;
    }

    @NonNull
    public BottomSheetBuilder setItemClickListener(@Nullable BottomSheetItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    @NonNull
    public BottomSheetBuilder setMenu(@NonNull Menu menu) {
        this.menu = menu;
        return this;
    }

    /** Only MODE_LIST is drawn. */
    @NonNull
    public BottomSheetBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @NonNull
    public BottomSheetMenuDialog createDialog() {
        if (menu == null)
            throw new IllegalStateException("You need to provide at least one Menu");

        BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(context, theme);
        dialog.expandOnStart = expandOnStart;
        Context themed = dialog.getContext();
        int padding = dp(themed, 8);

        LinearLayout list = new LinearLayout(themed);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, padding, 0, padding);
        addItems(dialog, list, menu, null);

        NestedScrollView scroll = new NestedScrollView(themed);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(scroll);
        return dialog;
    }

    /** Returns the last item added, so the next one knows whether it starts a new group. */
    @Nullable
    private MenuItem addItems(@NonNull BottomSheetMenuDialog dialog, @NonNull LinearLayout list,
                              @NonNull Menu menu, @Nullable MenuItem previous) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible())
                continue;
            if (previous != null && previous.getGroupId() != item.getGroupId())
                addDivider(list);

            if (item.hasSubMenu()) {
                list.addView(createRow(list.getContext(), item, true));
                previous = addItems(dialog, list, item.getSubMenu(), item);
                continue;
            }

            View row = createRow(list.getContext(), item, false);
            row.setOnClickListener(v -> {
                dialog.dismiss();
                if (itemClickListener != null)
                    itemClickListener.onBottomSheetItemClick(item);
            });
            list.addView(row);
            previous = item;
        }
        return previous;
    }

    @NonNull
    private static View createRow(@NonNull Context context, @NonNull MenuItem item, boolean header) {
        TextView row = new TextView(context);
        int textAppearance = resolve(context, header ? android.R.attr.textAppearanceSmall : android.R.attr.textAppearanceListItem);
        if (textAppearance != 0)
            TextViewCompat.setTextAppearance(row, textAppearance);
        row.setText(item.getTitle());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(dp(context, header ? 40 : 48));
        row.setPadding(dp(context, 16), 0, dp(context, 16), 0);
        row.setEnabled(header || item.isEnabled());

        if (!header) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(row, item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(dp(context, 32));
            int background = resolve(context, android.R.attr.selectableItemBackground);
            if (background != 0)
                row.setBackgroundResource(background);
        }
        return row;
    }

    private static void addDivider(@NonNull LinearLayout list) {
        View divider = new View(list.getContext());
        TypedArray a = list.getContext().obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        ViewCompat.setBackground(divider, a.getDrawable(0));
        a.recycle();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.topMargin = params.bottomMargin = dp(list.getContext(), 8);
        list.addView(divider, params);
    }

    private static int resolve(@NonNull Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    private static int dp(@NonNull Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
