/*
 * VR projection layouts for media; Vimedia defaults to NONE.
 */
package com.telratro.vihosts.models;

public enum VrFormat {

    NONE, MONO_360, STEREO_180_LR, STEREO_180_TB, STEREO_360_LR, STEREO_360_TB,
    FISHEYE_LR, FISHEYE_TB;

}
