/*
 * Consumer that adds each plugin it receives to one VR library, so a stream of plugins can be
 * attached with a single forEach.
 */
package com.dramemex.activities.player;

import com.annimon.stream.function.Consumer;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.plugins.MDAbsPlugin;

final class PluginAddConsumer implements Consumer<MDAbsPlugin> {

    private final MDVRLibrary library;

    private PluginAddConsumer(final MDVRLibrary library) {
        this.library = library;
    }

    /**
     * The only way to build one, as the constructor is private.
     */
    static Consumer<MDAbsPlugin> create(final MDVRLibrary library) {
        return new PluginAddConsumer(library);
    }

    @Override
    public void accept(final MDAbsPlugin plugin) {
        library.addPlugin(plugin);
    }

}
