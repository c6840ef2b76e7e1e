/*
 * Named integer codes for a joystick's A button and its left and right sticks.
 */
package com.dramemex.vr;

public class VrJoystick {
	public static final int BUTTON_A = 164;
	public static final int STICK_LEFT = 87;
	public static final int STICK_RIGHT = 88;
}
