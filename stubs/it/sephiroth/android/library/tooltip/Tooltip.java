/*
 * Stand-in for the tooltip library's Tooltip (builder, close policy, gravity, floating animation
 * and the shown view). It shows the text in a PopupWindow above or below the anchor, closes it on
 * a touch inside it or after the timeout, and floats it up and down when asked. No overlay is
 * drawn. A style id is applied as the text appearance (android:textColor, android:textSize...).
 */
package it.sephiroth.android.library.tooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.TextViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    private Tooltip() {
    }

    @NonNull
    public static TooltipView make(@NonNull Context context, @NonNull Builder builder) {
        return new PopupTooltipView(context, builder);
    }

    public enum Gravity {
        TOP, BOTTOM
    }

    public interface TooltipView {
        void show();
    }

    public static final class ClosePolicy {
        public static final ClosePolicy TOUCH_INSIDE_CONSUME = new ClosePolicy().insidePolicy(true, true);

        boolean inside;
        boolean insideConsume;

        /**
         * close: a touch inside hides the tooltip; consume: that touch goes no further (a popup
         * window takes every touch inside it, so only close changes anything here).
         */
        @NonNull
        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            inside = close;
            insideConsume = consume;
            return this;
        }
    }

    public static final class AnimationBuilder {
        /** 8dp up and down, 400ms each way. */
        public static final AnimationBuilder DEFAULT = new AnimationBuilder(8, 400);

        final int radiusDp;
        final long duration;

        private AnimationBuilder(int radiusDp, long duration) {
            this.radiusDp = radiusDp;
            this.duration = duration;
        }
    }

    public static final class Builder {
        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        ClosePolicy closePolicy = ClosePolicy.TOUCH_INSIDE_CONSUME;
        long closeDelay;
        boolean overlay = true;
        @StyleRes int styleId;
        CharSequence text;
        AnimationBuilder floatingAnimation;

        public Builder() {
        }

        @NonNull
        public Builder anchor(@NonNull View view, @NonNull Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        /** milliseconds: hides the tooltip after that long; 0 keeps it until closed by touch. */
        @NonNull
        public Builder closePolicy(@NonNull ClosePolicy policy, long milliseconds) {
            this.closePolicy = policy;
            this.closeDelay = milliseconds;
            return this;
        }

        @NonNull
        public Builder withOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        @NonNull
        public Builder withStyleId(@StyleRes int styleId) {
            this.styleId = styleId;
            return this;
        }

        @NonNull
        public Builder text(@NonNull Resources resources, @StringRes int resId) {
            this.text = resources.getText(resId);
            return this;
        }

        @NonNull
        public Builder floatingAnimation(AnimationBuilder animation) {
            this.floatingAnimation = animation;
            return this;
        }

        @NonNull
        public Builder build() {
            if (anchor == null)
                throw new IllegalStateException("anchor not set");
            return this;
        }
    }

    private static final class PopupTooltipView implements TooltipView, View.OnAttachStateChangeListener {
        private final Builder builder;
        private final PopupWindow popup;
        private final TextView textView;
        private final int floatRadius;
        private ValueAnimator animator;

        PopupTooltipView(@NonNull Context context, @NonNull Builder builder) {
            this.builder = builder;
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (8 * density);

            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
            if (builder.styleId != 0)
                TextViewCompat.setTextAppearance(textView, builder.styleId);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xE6323232);
            background.setCornerRadius(4 * density);
            ViewCompat.setBackground(textView, background);
            textView.setText(builder.text);

            // Room above and below for the floating movement, so the text is not clipped.
            floatRadius = builder.floatingAnimation != null ? (int) (builder.floatingAnimation.radiusDp * density) : 0;
            FrameLayout content = new FrameLayout(context);
            content.setPadding(0, floatRadius, 0, floatRadius);
            content.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setClippingEnabled(true);
            popup.setTouchInterceptor((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN && builder.closePolicy.inside) {
                    hide();
                }
                return true;
            });
            popup.setOnDismissListener(() -> {
                if (animator != null)
                    animator.cancel();
                builder.anchor.removeOnAttachStateChangeListener(this);
            });
        }

        @Override
        public void show() {
            View anchor = builder.anchor;
            anchor.addOnAttachStateChangeListener(this);
            // An anchor not yet attached or laid out (e.g. from onViewCreated) is shown once it is.
            if (anchor.getWindowToken() != null && anchor.getWidth() > 0)
                display();
            else
                anchor.post(this::display);
        }

        private void display() {
            View anchor = builder.anchor;
            if (anchor.getWindowToken() == null || popup.isShowing())
                return;

            View content = popup.getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
            int y = builder.gravity == Gravity.TOP ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
            popup.showAsDropDown(anchor, x, y);

            if (builder.closeDelay > 0)
                anchor.postDelayed(this::hide, builder.closeDelay);
            if (floatRadius > 0) {
                animator = ObjectAnimator.ofFloat(textView, "translationY", -floatRadius, floatRadius);
                animator.setDuration(builder.floatingAnimation.duration);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
            }
        }

        private void hide() {
            if (popup.isShowing())
                popup.dismiss();
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            hide();
        }
    }
}
