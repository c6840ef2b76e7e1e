/*
 * A FrameLayout that acts as a single action-bar menu button: it draws one icon centred inside its
 * padding and measures itself to at least the material action-button minimum. A click goes to the
 * registered listener together with the bound MenuItem. A long click shows the item's title in a
 * toast placed near the button. The icon comes either from setIcon or, through setMenuItem, from
 * the menu item when this view is that item's action view.
 */
package com.dramemex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.dramemex.R;

public class LwActionMenuItemView extends FrameLayout {
    private MenuItem.OnMenuItemClickListener clickListener;
    private int minWidth;
    private int minHeight;
    private Drawable icon;
    private MenuItem menuItem;

    public LwActionMenuItemView(Context context) {
        this(context, null);
    }

    public LwActionMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.actionButtonStyle);
    }

    @SuppressLint("PrivateResource")
    public LwActionMenuItemView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        Resources resources = getResources();

        // Minimum size taken from the AppCompat action-button dimensions; onMeasure never goes
        // below these unless the parent's spec forces it.
        minHeight = resources.getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
        minWidth = resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);

        setClickable(true);
        setFocusable(true);
        setLongClickable(true);
        // Wraps the icon horizontally and fills the bar's height; a parent adding this view with
        // its own params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    private boolean hasTitle() {
        return null != menuItem && !TextUtils.isEmpty(menuItem.getTitle());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null == icon) {
            return;
        }
        // paddingRight and paddingBottom hold the inner right and bottom edges, not padding
        // amounts.
        int paddingLeft = getPaddingLeft();
        int paddingRight = getWidth() - getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getHeight() - getPaddingBottom();

        int width = icon.getIntrinsicWidth();
        int height = icon.getIntrinsicHeight();

        // Example: width 48, left and right padding 12, icon 24 gives x = 12 + (36 - 12 - 24) / 2
        // = 12. An icon larger than the inner area gets an offset before the padding edge, so it
        // stays centred.
        int x = paddingLeft + (paddingRight - paddingLeft - width) / 2;
        int y = paddingTop + (paddingBottom - paddingTop - height) / 2;

        icon.setBounds(x, y, x + width, y + height);
        icon.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int requestedHeight = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int desiredWidth = 0;
        int desiredHeight = 0;

        // Without an icon only the minimum size counts.
        if (null != icon) {
            desiredWidth += getPaddingLeft() + getPaddingRight() + icon.getIntrinsicWidth();
            desiredHeight += getPaddingTop() + getPaddingBottom() + icon.getIntrinsicHeight();
        }

        int width = Math.max(minWidth, desiredWidth);
        int height = Math.max(minHeight, desiredHeight);

        // AT_MOST caps the desired size, EXACTLY takes the parent's size, and UNSPECIFIED keeps
        // the desired size. Example: paddings 24+24 with a 72 px icon gives 120, raised to a 144
        // minimum, then capped to 100 under AT_MOST 100.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                width = Math.min(requestedWidth, width);
                break;
            case MeasureSpec.EXACTLY:
                width = requestedWidth;
                break;
        }
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(requestedHeight, height);
                break;
            case MeasureSpec.EXACTLY:
                height = requestedHeight;
                break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean performClick() {
        // With a listener set, super is skipped, so no OnClickListener or click sound from View
        // runs; the listener may receive a null item if setMenuItem was never called.
        if (null != clickListener) {
            return clickListener.onMenuItemClick(menuItem);
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        Context context = getContext();

        // Returning false leaves the long press unconsumed when there is no title to show.
        if (!hasTitle()) {
            return false;
        }
        Rect r = new Rect();
        int[] location = new int[2];

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        getLocationOnScreen(location);
        getWindowVisibleDisplayFrame(r);

        int midy = location[1] + (viewHeight / 2);
        // Distance from the screen's right edge to the view's horizontal centre, used as the x
        // offset under END gravity; e.g. screen 1080, view at 960 with width 96 gives 72.
        int screenMidX = screenWidth - location[0] - (viewWidth / 2);

        Toast toast = Toast.makeText(context, menuItem.getTitle(), Toast.LENGTH_SHORT);

        // When the view's vertical centre lies within the visible frame's height, the toast is
        // placed just below the view, measured from the frame's top; otherwise it goes
        // bottom-centre.
        if (midy < r.height()) {
            toast.setGravity(Gravity.TOP | Gravity.END, screenMidX, location[1] + viewHeight - r.top);
        }
        else {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, viewHeight);
        }
        toast.show();
        return true;
    }

    /**
     * Replaces any icon taken from a menu item with a 24 dp drawable; invalidate makes onDraw
     * paint it.
     */
    public void setIcon(@NonNull IIcon icon, int color) {
        this.icon = new IconicsDrawable(getContext(), icon)
                .color(color)
                .sizeDp(24);

        invalidate();
    }

    public void setMenuItem(@NonNull MenuItem menuItem) {
        // Rebinding the same item is a no-op.
        if (this.menuItem == menuItem) {
            return;
        }
        this.menuItem = menuItem;

        // The item is stored either way, but its icon is adopted only when this view is the item's
        // action view.
        if (!equals(menuItem.getActionView())) {
            return;
        }
        icon = menuItem.getIcon();
        invalidate();
    }

    public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Keeps the drawable's visibility in step with the view's, without restarting any
        // animation.
        super.setVisibility(visibility);

        if (null != icon) {
            icon.setVisible(getVisibility() == VISIBLE, false);
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Lets the view accept invalidation and scheduling requests that come from icon.
        return super.verifyDrawable(who) || who == icon;
    }
}
