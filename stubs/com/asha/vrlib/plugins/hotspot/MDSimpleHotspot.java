// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib.plugins.hotspot;

import com.asha.vrlib.model.MDHotspotBuilder;
import com.asha.vrlib.plugins.MDAbsPlugin;

public class MDSimpleHotspot extends MDAbsPlugin {
    private final MDHotspotBuilder builder;

    public MDSimpleHotspot(MDHotspotBuilder builder) {
        this.builder = builder;
    }

    public MDHotspotBuilder getBuilder() {
        return builder;
    }
}
