package com.belbelix.sdk.video;

public final class R {
	public static final class bool {
		public static final int avo_core_isTablet=2131034116;
	}
	public static final class drawable {
		public static final int avo_video_circular_progress_drawable=2131230860;
		public static final int avo_video_vast_ic_error_outline_24dp=2131230861;
		public static final int avo_video_vast_ic_highlight_off_24dp=2131230862;
		public static final int avo_video_vast_ic_pause_circle_outline_24dp=2131230863;
		public static final int avo_video_vast_ic_play_circle_outline_24dp=2131230864;
		public static final int avo_video_vast_ic_replay_24dp=2131230865;
	}
	public static final class id {
		public static final int avo_video_vast_button_panel_view=2131296349;
		public static final int avo_video_vast_close=2131296350;
		public static final int avo_video_vast_companion=2131296351;
		public static final int avo_video_vast_icon=2131296352;
		public static final int avo_video_vast_info=2131296353;
		public static final int avo_video_vast_pause=2131296354;
		public static final int avo_video_vast_play=2131296355;
		public static final int avo_video_vast_player_view=2131296356;
		public static final int avo_video_vast_progress_view=2131296357;
		public static final int avo_video_vast_replay=2131296358;
		public static final int avo_video_vast_surface=2131296359;
	}
	public static final class layout {
		/**
		 * Layout of the button panel for vast ads
		 */
		public static final int avo_video_vast_button_panel=2131492936;
	}
	public static final class style {
		public static final int avo_video_vast_button=2131886815;
	}
}
