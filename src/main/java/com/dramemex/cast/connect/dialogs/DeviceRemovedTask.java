/*
 * Runnable posted by the picker's device listener, which removes the device's row when the handler
 * runs it, if one exists.
 */
package com.dramemex.cast.connect.dialogs;

import com.connectsdk.device.ConnectableDevice;

final class DeviceRemovedTask implements Runnable
{
	private final ConnectableDevice device;
	private final ConnectPickerDialog.DeviceListener owner;


	DeviceRemovedTask(ConnectPickerDialog.DeviceListener owner, ConnectableDevice device)
	{
		this.owner = owner;
		this.device = device;
	}


	@Override
	public void run()
	{
		owner.removeDevice(device);
	}
}
