/*
 * Adapts VrLogo.createPlugin to a stream Function by holding the context, so VrLogo.create can map
 * each position to a hotspot plugin.
 */
package com.dramemex.vr;

import android.content.Context;

import com.annimon.stream.function.Function;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.plugins.MDAbsPlugin;

final class VrLogoHotspotFunction implements Function<MDPosition, MDAbsPlugin> {
	private final Context context;

	VrLogoHotspotFunction(Context context) {
		this.context = context;
	}

	@Override
	public MDAbsPlugin apply(MDPosition position) {
		return VrLogo.createPlugin(context, position);
	}
}
