/*
 * Holds the fragment, the boxed animate flag and the join point in its state array, and when the
 * aspect runs it, unpacks them in that order and calls BrowseFragment.doLoad.
 */
package com.dramemex.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BrowseFragment$AjcClosure1 extends AroundClosure {
    public BrowseFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BrowseFragment.doLoad((BrowseFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
