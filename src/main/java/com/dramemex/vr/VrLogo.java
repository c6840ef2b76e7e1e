/*
 * Builds one launcher-icon hotspot plugin for each of four fixed positions, for the VR library to
 * render. create streams the position list through VrLogoHotspotFunction, which calls createPlugin
 * and then createHotspot for each entry, giving one plugin per position.
 */
package com.dramemex.vr;

import android.content.Context;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.asha.vrlib.model.MDHotspotBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.plugins.MDAbsPlugin;
import com.asha.vrlib.plugins.hotspot.MDSimpleHotspot;
import com.dramemex.R;
import com.dramemex.vr.providers.AndroidProvider;

import java.util.Arrays;
import java.util.List;

public class VrLogo {
	/**
	 * Four placements at 8 units along negative and positive Y and X, each turned by plus or minus
	 * 90 degrees in yaw or pitch; list order sets the order of the returned plugins.
	 */
	private static final List<MDPosition> positions = Arrays
		.asList(MDPosition.newInstance().setY(-8.0f).setYaw(-90.0f),
			MDPosition.newInstance().setY(8.0f).setYaw(90.0f),
			MDPosition.newInstance().setX(-8.0f).setPitch(90.0f),
			MDPosition.newInstance().setX(8.0f).setPitch(-90.0f));

	static final MDAbsPlugin createPlugin(@NonNull Context context, MDPosition position) {
		return createHotspot(context, position);
	}

	@NonNull
	private static MDAbsPlugin createHotspot(@NonNull Context context, @NonNull MDPosition position) {
		MDHotspotBuilder builder = MDHotspotBuilder.create(new AndroidProvider(context))
			.provider(context, R.mipmap.ic_launcher)
			.position(position);

		return new MDSimpleHotspot(builder);
	}

	@NonNull
	public static List<MDAbsPlugin> create(@NonNull Context context) {
		return Stream.of(positions)
			.map(new VrLogoHotspotFunction(context))
			.toList();
	}
}
