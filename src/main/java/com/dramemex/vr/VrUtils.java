/*
 * Maps a video's VrFormat to a projection mode number and lists the projection choices for the
 * player menu. Modes come from two sources, the MDVRLibrary constants and the custom ones in
 * VrProjectionStrategy, all handled as plain ints.
 */
package com.dramemex.vr;

import android.support.annotation.NonNull;

import com.asha.vrlib.MDVRLibrary;
import com.telratro.vihosts.models.VrFormat;
import com.dramemex.R;

import java.util.ArrayList;
import java.util.List;

public class VrUtils {
	/**
	 * Each _LR format maps to a HORIZONTAL mode and each _TB format to a VERTICAL one; for example
	 * STEREO_180_LR yields custom mode 1002 and MONO_360 the plain sphere mode. A null format
	 * throws NullPointerException at the switch.
	 */
	public static int getProjection(@NonNull VrFormat format) {
		switch (format) {
			case FISHEYE_LR:
				return MDVRLibrary.PROJECTION_MODE_MULTI_FISH_EYE_HORIZONTAL;
			case FISHEYE_TB:
				return MDVRLibrary.PROJECTION_MODE_MULTI_FISH_EYE_VERTICAL;
			case MONO_360:
				return MDVRLibrary.PROJECTION_MODE_SPHERE;
			case STEREO_180_LR:
				return VrProjectionStrategy.PROJECTION_MODE_STEREO_SPHERE_180_HORIZONTAL;
			case STEREO_180_TB:
				return VrProjectionStrategy.PROJECTION_MODE_STEREO_SPHERE_180_VERTICAL;
			case STEREO_360_LR:
				return MDVRLibrary.PROJECTION_MODE_STEREO_SPHERE_HORIZONTAL;
			case STEREO_360_TB:
				return MDVRLibrary.PROJECTION_MODE_STEREO_SPHERE_VERTICAL;
		}
		// -1 for any format without a case, matching the projection of the first entry in
		// getProjectionList, titled disable.
		return -1;
	}

	@NonNull
	public static List<VrProjectionItem> getProjectionList() {
		// Items are built fresh on each call in menu order: disable first, then sphere, stereo
		// horizontal and vertical each followed by its 180 variant, the two fish-eye modes, and
		// the two cinema modes. No identifier is set, so every item keeps id 0 unless the caller
		// calls withIdentifier.
		List<VrProjectionItem> items = new ArrayList<>();
		items.add(new VrProjectionItem(-1).withIcon(R.drawable.ic_grid_off_white_24dp).withTitle(R.string.disable));
		items.add(new VrProjectionItem(MDVRLibrary.PROJECTION_MODE_SPHERE).withIcon(R.drawable.ic_vr_mono).withTitle(R.string.sphere));
		items.add(new VrProjectionItem(MDVRLibrary.PROJECTION_MODE_STEREO_SPHERE_HORIZONTAL)
			.withIcon(R.drawable.ic_vr_stereo_horizontal).withTitle(R.string.sphere_stereo_horizontal));
		items.add(new VrProjectionItem(VrProjectionStrategy.PROJECTION_MODE_STEREO_SPHERE_180_HORIZONTAL)
			.withIcon(R.drawable.ic_vr_stereo_horizontal).withTitle(R.string.sphere_stereo_horizontal_180));
		items.add(new VrProjectionItem(MDVRLibrary.PROJECTION_MODE_STEREO_SPHERE_VERTICAL)
			.withIcon(R.drawable.ic_vr_stereo_vertical).withTitle(R.string.sphere_stereo_vertical));
		items.add(new VrProjectionItem(VrProjectionStrategy.PROJECTION_MODE_STEREO_SPHERE_180_VERTICAL)
			.withIcon(R.drawable.ic_vr_stereo_vertical).withTitle(R.string.sphere_stereo_vertical_180));
		items.add(new VrProjectionItem(MDVRLibrary.PROJECTION_MODE_MULTI_FISH_EYE_HORIZONTAL)
			.withIcon(R.drawable.ic_vr_fisheye_horizontal).withTitle(R.string.fisheye_horizontal));
		items.add(new VrProjectionItem(MDVRLibrary.PROJECTION_MODE_MULTI_FISH_EYE_VERTICAL)
			.withIcon(R.drawable.ic_vr_fisheye_vertical).withTitle(R.string.fisheye_vertical));
		items.add(new VrProjectionItem(VrProjectionStrategy.PROJECTION_MODE_CINEMA)
			.withIcon(R.drawable.ic_video_label_white_24dp).withTitle(R.string.cinema_mode));
		items.add(new VrProjectionItem(VrProjectionStrategy.PROJECTION_MODE_CINEMA_FIXED)
			.withIcon(R.drawable.ic_video_label_white_24dp).withTitle(R.string.cinema_mode_fixed));
		return items;
	}
}
