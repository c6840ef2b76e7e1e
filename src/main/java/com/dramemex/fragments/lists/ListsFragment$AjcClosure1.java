/*
 * AspectJ around closure for ListsFragment.load. Its state holds the fragment and the join point,
 * and run unpacks them and calls subscribeToWiselists, the real body of load.
 */
package com.dramemex.fragments.lists;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ListsFragment$AjcClosure1 extends AroundClosure {
   public ListsFragment$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ListsFragment fragment = (ListsFragment)state[0];
      JoinPoint point = (JoinPoint)state[1];
      ListsFragment.subscribeToWiselists(fragment, point);
      return null;
   }
}
