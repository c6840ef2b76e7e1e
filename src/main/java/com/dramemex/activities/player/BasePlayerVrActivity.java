package com.dramemex.activities.player;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.annimon.stream.Stream;
import com.asha.vrlib.MDVRLibrary;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.VrFormat;
import com.dramemex.R;
import com.dramemex.ijkplayer.MDSurfaceRenderView;
import com.dramemex.vr.VrLogo;
import com.dramemex.vr.VrProjectionItem;
import com.dramemex.vr.VrProjectionStrategy;
import com.dramemex.vr.VrUtils;

import java.util.List;

import tv.danmaku.ijk.media.widget.IRenderView;

/**
 * Virtual reality: the video is drawn through the VR library in the projection picked in the menu
 * (or given by the media's VR format); "disable" goes back to the flat view.
 */
public abstract class BasePlayerVrActivity extends BasePlayerAppActivity {

    private IRenderView mFlatRenderView;
    private MDSurfaceRenderView mVrRenderView;
    private int mProjection = -1;

    @Override
    protected void openVideo(@NonNull Uri uri, @NonNull Vimedia media) {
        super.openVideo(uri, media);
        if (media.vr != null && media.vr != VrFormat.NONE) {
            setProjection(VrUtils.getProjection(media.vr));
        }
    }

    public int getProjection() {
        return mProjection;
    }

    public MDVRLibrary getVRLibrary() {
        return mVrRenderView != null ? mVrRenderView.getVRLibrary() : null;
    }

    boolean onProjectionItemSelected(@NonNull VrProjectionItem item, @NonNull MenuItem menuItem) {
        setProjection(item.projection);
        menuItem.setChecked(true);
        return true;
    }

    protected void setProjection(int projection) {
        mProjection = projection;
        if (projection < 0) {
            disableVr();
        } else if (mVrRenderView == null) {
            enableVr(projection);
        } else {
            mVrRenderView.getVRLibrary().switchProjectionMode(this, projection);
        }
    }

    private void enableVr(int projection) {
        MDVRLibrary.Builder builder = MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH)
                .projectionFactory(new VrProjectionStrategy(mVideoView))
                .projectionMode(projection);
        mFlatRenderView = mVideoView.getRenderView();
        mVrRenderView = new MDSurfaceRenderView(this, builder);
        Stream.of(VrLogo.create(this))
                .forEach(PluginAddConsumer.create(mVrRenderView.getVRLibrary()));
        mVideoView.setRenderView(mVrRenderView);
    }

    private void disableVr() {
        if (mVrRenderView == null) {
            return;
        }
        mVideoView.setRenderView(mFlatRenderView);
        mVrRenderView.destroy();
        mVrRenderView = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem vrItem = menu.findItem(R.id.itemVr);
        if (vrItem != null && vrItem.hasSubMenu()) {
            SubMenu subMenu = vrItem.getSubMenu();
            List<VrProjectionItem> items = VrUtils.getProjectionList();
            for (int i = 0; i < items.size(); i++) {
                VrProjectionItem item = items.get(i).withIdentifier(Menu.FIRST + i);
                MenuItem menuItem = item.addInto(subMenu);
                menuItem.setOnMenuItemClickListener(new ProjectionMenuItemListener(this, item));
                menuItem.setChecked(item.projection == mProjection);
            }
            subMenu.setGroupCheckable(Menu.NONE, true, true);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVrRenderView != null) {
            mVrRenderView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVrRenderView != null) {
            mVrRenderView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVrRenderView != null) {
            mVrRenderView.destroy();
        }
    }
}
