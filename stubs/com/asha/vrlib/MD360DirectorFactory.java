// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib;

public abstract class MD360DirectorFactory {
    public abstract MD360Director createDirector(int index);
}
