/*
 * Lists devices found by Connect SDK discovery and lets the user connect to one, disconnect, or
 * open the controller screen. A DiscoveryManagerWrapper created in onCreate reports devices to an
 * inner listener, which posts add, remove and update tasks through a Handler so the adapter is
 * changed on that handler's thread. Rows are found again by device identifier, using a predicate
 * and a position function. The disconnect and controls buttons show only while connected, and the
 * listener registered in onCreate is removed in onDestroy.
 */
package com.dramemex.cast.connect.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.annimon.stream.Stream;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.dramemex.R;
import com.dramemex.cast.connect.ConnectManager;
import com.dramemex.cast.connect.ConnectSDK;
import com.dramemex.cast.connect.DiscoveryManagerWrapper;
import com.dramemex.cast.connect.listeners.DiscoveryManagerListenerImpl;
import com.dramemex.items.ConnectItem;
import com.dramemex.utils.IntentUtils;
import com.dramemex.utils.ToastUtils;

public class ConnectPickerDialog extends LwDialogFragment implements OnClickListener<ConnectItem>
{
	/**
	 * Built once in onCreate; because the instance is retained, every dialog that onCreateDialog
	 * builds reuses it.
	 */
	private FastItemAdapter<ConnectItem> adapter;
	private DiscoveryManagerWrapper discoveryWrapper;
	/**
	 * Created without a Looper argument, so posted tasks run on the thread that constructed this
	 * fragment.
	 */
	private Handler handler = new Handler();
	private ConnectManager connectManager = ConnectSDK.getConnectManager();


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		adapter = new FastItemAdapter<>();
		adapter.withOnClickListener(this);

		discoveryWrapper = new DiscoveryManagerWrapper(getContext());
		discoveryWrapper.addListener(discoveryListener);

		// Keeps this instance, with its adapter and discovery wrapper, across configuration
		// changes instead of rebuilding an empty list.
		setRetainInstance(true);
	}


	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		FragmentActivity activity = getActivity();
		// autoDismiss(false) keeps the dialog open on button presses, so disconnect can refresh
		// the buttons in place while open-controller dismisses itself.
		MaterialDialog dialog = new MaterialDialog.Builder(activity)
			.autoDismiss(false)
			.adapter(adapter, new LinearLayoutManager(activity))
			.negativeText(R.string.disconnect)
			.positiveText(R.string.controls)
			.title(getTitle())
			.onNegative(new DisconnectButtonListener(this))
			.onPositive(new OpenControllerButtonListener(this))
			.build();

		// Hides both buttons at once when nothing is connected.
		updateButtons(dialog);
		return dialog;
	}


	@NonNull
	private String getTitle()
	{
		return getString(R.string.select_device) + " (Experimental)";
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		discoveryWrapper.removeListener(discoveryListener);
	}


	private void disconnectDevice(@NonNull MaterialDialog dialog)
	{
		connectManager.disconnect();

		// Re-reads the connection state, which hides both buttons once ConnectSDK no longer
		// reports a connection.
		updateButtons(dialog);
	}


	private void connectToDevice(@NonNull ConnectableDevice device)
	{
		// Picking the device that is already connected does nothing: no reconnect and no toast.
		if(connectManager.isConnected(device))
		{
			return;
		}

		connectManager.connect(device);
		ToastUtils.makeText(getContext(), R.string.connected_to, device.getFriendlyName()).show();
	}


	/**
	 * Package-private and static so ConnectItemIdPredicate can call it without a dialog reference.
	 */
	static final boolean hasIdentifier(long identifier, ConnectItem item)
	{
		return item.getIdentifier() == identifier;
	}


	private int indexOfDevice(@NonNull ConnectableDevice device)
	{
		// Items are filtered by identifier, the first match is mapped to its adapter position, and
		// -1 means absent; with rows for identifiers 5 and 9, a device with identifier 9 gives the
		// second row's position and one with 7 gives -1.
		long identifier = ConnectItem.getIdentifier(device);
		return (Integer) Stream.of(adapter.getAdapterItems())
			.filter(new ConnectItemIdPredicate(identifier))
			.map(ItemPositionFunction.positionFunction(adapter))
			.findFirst().orElse(-1);
	}


	final void onDisconnectClick(MaterialDialog dialog, DialogAction which)
	{
		disconnectDevice(dialog);
	}


	final void onOpenControllerClick(MaterialDialog dialog, DialogAction which)
	{
		openController();
	}


	private void openController()
	{
		Context context = getContext();
		IntentUtils.startActivity(context, ConnectSDK.getControllerIntent(context));
		dismissAllowingStateLoss();
	}


	/**
	 * One instance, so onDestroy removes the same object onCreate added.
	 */
	private final DiscoveryManagerListener discoveryListener = new DeviceListener();


	// Discovery callbacks are forwarded to the handler's thread before touching the adapter
	final class DeviceListener extends DiscoveryManagerListenerImpl
	{
		final void addDevice(ConnectableDevice device)
		{
			adapter.add(new ConnectItem(device));
		}


		final void removeDevice(ConnectableDevice device)
		{
			int index = indexOfDevice(device);
			// Events for a device not in the list are ignored.
			if(index >= 0)
			{
				adapter.remove(index);
			}
		}


		final void refreshDevice(ConnectableDevice device)
		{
			int position = indexOfDevice(device);
			if(position >= 0)
			{
				adapter.notifyAdapterItemChanged(position);
			}
		}


		@Override
		public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device)
		{
			handler.post(new DeviceAddedTask(this, device));
		}


		@Override
		public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device)
		{
			handler.post(new DeviceRemovedTask(this, device));
		}


		@Override
		public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device)
		{
			handler.post(new DeviceUpdatedTask(this, device));
		}
	}


	private void updateButtons(@NonNull MaterialDialog dialog)
	{
		// One flag drives both buttons: shown together while connected, removed from the layout
		// otherwise.
		boolean visible = ConnectSDK.isConnected();
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(visible ? View.VISIBLE : View.GONE);
		dialog.getActionButton(DialogAction.POSITIVE).setVisibility(visible ? View.VISIBLE : View.GONE);
	}


	@Override
	public boolean onClick(View v, IAdapter<ConnectItem> adapter, ConnectItem item, int position)
	{
		// Connects first, then closes the picker; returning true marks the click as handled.
		connectToDevice(item.getDevice());
		dismissAllowingStateLoss();
		return true;
	}


	public static void showDialog(@NonNull FragmentActivity activity)
	{
		new ConnectPickerDialog().showAllowingStateLoss(activity);
	}
}
