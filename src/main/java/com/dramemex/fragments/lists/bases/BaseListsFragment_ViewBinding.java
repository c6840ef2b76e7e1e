/*
 * Binds the floatButton view to mFloatButton and sends its clicks, debounced, to showOptions.
 * unbind undoes both and may run only once per binding.
 */
package com.dramemex.fragments.lists.bases;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramemex.R;

public class BaseListsFragment_ViewBinding implements Unbinder {
   private BaseListsFragment target;
   private View floatButtonView;

   @UiThread
   public BaseListsFragment_ViewBinding(final BaseListsFragment target, View source) {
      this.target = target;
      // Fails with this description if the layout has no floatButton view.
      View view = Utils.findRequiredView(source, R.id.floatButton, "field 'mFloatButton' and method 'showOptions'");
      target.mFloatButton = Utils.castView(view, R.id.floatButton, "field 'mFloatButton'", FloatingActionButton.class);
      this.floatButtonView = view;
      // The debouncing listener drops clicks that follow too closely, so showOptions is not run
      // twice for one tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.showOptions();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      BaseListsFragment target = this.target;
      // target is cleared on the first unbind, so a second call throws.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mFloatButton = null;
         // Removing the listener drops the anonymous listener's reference to the fragment.
         this.floatButtonView.setOnClickListener(null);
         this.floatButtonView = null;
      }
   }
}
