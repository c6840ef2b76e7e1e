/*
 * Reads the fragment and join point that load stored in the closure state and passes them to
 * loadBody when LetAspect proceeds.
 */
package com.dramemex.fragments.bases;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the body of BaseLibraryFragment.load()
public class LoadClosure extends AroundClosure {

    public LoadClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Ignores the run arguments and uses the state captured at construction.
        BaseLibraryFragment.loadBody((BaseLibraryFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
