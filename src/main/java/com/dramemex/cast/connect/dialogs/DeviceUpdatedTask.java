/*
 * Runnable posted by the picker's device listener, which refreshes the device's existing row when
 * the handler runs it, if one is found.
 */
package com.dramemex.cast.connect.dialogs;

import com.connectsdk.device.ConnectableDevice;

final class DeviceUpdatedTask implements Runnable
{
	private final ConnectableDevice device;
	private final ConnectPickerDialog.DeviceListener owner;


	DeviceUpdatedTask(ConnectPickerDialog.DeviceListener owner, ConnectableDevice device)
	{
		this.owner = owner;
		this.device = device;
	}


	@Override
	public void run()
	{
		owner.refreshDevice(device);
	}
}
