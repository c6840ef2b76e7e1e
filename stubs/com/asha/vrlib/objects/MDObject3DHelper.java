// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib.objects;

import android.content.Context;

public class MDObject3DHelper {
    public static void loadObj(Context context, MDAbsObject3D object3D) {
        object3D.executeLoad(context);
    }
}
