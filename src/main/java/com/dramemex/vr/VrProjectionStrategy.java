/*
 * Supplies projection strategies to the VR library for four extra modes numbered from 1000 upward,
 * and returns null for any other mode.
 */
package com.dramemex.vr;

import android.support.annotation.NonNull;

import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.dramemex.vr.projections.CinemaProjection;
import com.dramemex.vr.projections.StereoSphere180Projection;
import com.dramemex.widgets.IjkVideoView;

public class VrProjectionStrategy implements IMDProjectionFactory {
	/**
	 * These share one int space with the MDVRLibrary mode constants in VrUtils, so their values
	 * must stay distinct from those.
	 */
	public static final int PROJECTION_MODE_CINEMA = 1000;
	public static final int PROJECTION_MODE_CINEMA_FIXED = 1001;
	public static final int PROJECTION_MODE_STEREO_SPHERE_180_HORIZONTAL = 1002;
	public static final int PROJECTION_MODE_STEREO_SPHERE_180_VERTICAL = 1003;

	private IjkVideoView videoView;

	public VrProjectionStrategy(@NonNull IjkVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public AbsProjectionStrategy createStrategy(int mode) {
		switch (mode) {
			case PROJECTION_MODE_CINEMA:
				// The aspect ratio is read from the video view each time a strategy is created;
				// the boolean selects the fixed cinema variant.
				return CinemaProjection.create(videoView.getAspectRatio(), false);
			case PROJECTION_MODE_CINEMA_FIXED:
				return CinemaProjection.create(videoView.getAspectRatio(), true);
			case PROJECTION_MODE_STEREO_SPHERE_180_HORIZONTAL:
				return new StereoSphere180Projection(MDDirection.HORIZONTAL);
			case PROJECTION_MODE_STEREO_SPHERE_180_VERTICAL:
				return new StereoSphere180Projection(MDDirection.VERTICAL);
		}
		// Null for any mode without a case, including -1.
		return null;
	}
}
