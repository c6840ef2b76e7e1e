/*
 * Shows one discovered ConnectableDevice as a list row with a tinted icon, the device's friendly
 * name and a comma-separated list of its service names. The icon comes from fixed-order checks on
 * the device's services and model name. The item identifier is the hash of the device id, so items
 * built for the same device share an identifier. Subclasses can change the layout and keep this
 * binding logic.
 */
package com.dramemex.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.util.DialogUtils;
import com.annimon.stream.Stream;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.dramemex.R;

import java.util.Collection;
import java.util.List;

public class ConnectItem extends AbstractItem<ConnectItem, ConnectItem.ViewHolder> {
    private ConnectableDevice device;

    public ConnectItem(@NonNull ConnectableDevice device) {
        this.device = device;
        // The identifier comes only from the device id, through the same static getIdentifier that
        // callers can use.
        withIdentifier(getIdentifier(device));
    }

    @NonNull
    private Drawable createIcon(@NonNull Context context) {
        // The icon takes the theme's primary text color, and it gets 4dp of padding.
        int color = DialogUtils.resolveColor(context, android.R.attr.textColorPrimary);
        IIcon icon = getDeviceIcon();

        return new IconicsDrawable(context, icon).color(color).paddingDp(4);
    }

    private boolean isAirPlayOnly() {
        // This is true only when AirPlay is the device's one service. A device with AirPlay and
        // any other service goes on to the later checks.
        return device.getServices().size() == 1 &&
                device.getServiceByName("AirPlay") != null;
    }

    private boolean isEureka() {
        String deviceModelName = device.getModelName();
        // The model name can be null, and a null name counts as not Eureka.
        return deviceModelName != null &&
                deviceModelName.contains("Eureka");
    }

    private boolean isWebOsTv() {
        return device.getServiceByName("webOS TV") != null;
    }

    /**
     * Because this is static, callers can work out a device's identifier without building an item.
     */
    public static int getIdentifier(@NonNull ConnectableDevice device) {
        return device.getId().hashCode();
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        Context context = viewHolder.itemView.getContext();
        viewHolder.icon1.setImageDrawable(createIcon(context));
        viewHolder.text1.setText(getDeviceName());
        viewHolder.text2.setText(getServicesText());
    }

    @NonNull
    public ConnectableDevice getDevice() {
        return device;
    }

    @NonNull
    protected IIcon getDeviceIcon() {
        // The order decides ties. A device that is AirPlay-only and also has "Eureka" in its model
        // name gets the apple icon. A device that matches no check gets portable_wifi.
        if (isAirPlayOnly()) return MaterialDesignIconic.Icon.gmi_apple;
        if (isEureka()) return MaterialDesignIconic.Icon.gmi_cast;
        if (isWebOsTv()) return MaterialDesignIconic.Icon.gmi_tv;

        return MaterialDesignIconic.Icon.gmi_portable_wifi;
    }

    @NonNull
    protected String getDeviceName() {
        return device.getFriendlyName();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_connect;
    }

    @NonNull
    protected String getServicesText() {
        String NO_SERVICES = "-";
        String SEPARATOR = ", ";

        Collection<DeviceService> services = device.getServices();
        // A device with no services shows "-" instead of an empty string.
        if (services.isEmpty()) return NO_SERVICES;

        // Each service is turned into text by ServiceNameFunction and the results are joined with
        // ", ". For two services that map to "A" and "B", the row shows "A, B".
        List<String> serviceNames = Stream.of(services)
                .map(ServiceNameFunction.INSTANCE)
                .toList();
        return TextUtils.join(SEPARATOR, serviceNames);
    }

    @Override
    public int getType() {
        return R.id.itemConnect;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView( android.R.id.icon1 ) public ImageView icon1;
        @BindView( android.R.id.text1 ) public TextView text1;
        @BindView( android.R.id.text2 ) public TextView text2;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
