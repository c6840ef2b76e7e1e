/*
 * AspectJ around closure for BaseListsFragment.showOptions. run unpacks the fragment and join
 * point from its state and calls showBottomSheet, the real body.
 */
package com.dramemex.fragments.lists.bases;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseListsFragment$AjcClosure1 extends AroundClosure {
   public BaseListsFragment$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      BaseListsFragment fragment = (BaseListsFragment)state[0];
      JoinPoint point = (JoinPoint)state[1];
      BaseListsFragment.showBottomSheet(fragment, point);
      return null;
   }
}
