/*
 * Runnable posted by the picker's device listener, which adds the newly discovered device to the
 * list when the handler runs it.
 */
package com.dramemex.cast.connect.dialogs;

import com.connectsdk.device.ConnectableDevice;

final class DeviceAddedTask implements Runnable
{
	private final ConnectableDevice device;
	private final ConnectPickerDialog.DeviceListener owner;


	DeviceAddedTask(ConnectPickerDialog.DeviceListener owner, ConnectableDevice device)
	{
		this.owner = owner;
		this.device = device;
	}


	@Override
	public void run()
	{
		owner.addDevice(device);
	}
}
