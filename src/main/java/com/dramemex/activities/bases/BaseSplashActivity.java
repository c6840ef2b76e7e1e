/*
 * Moves from the splash screen to the next screen. onCreate shows the logo and requests
 * permissions. Once permissions are settled, finishSelf starts the tutorial if it is not done, or
 * MainActivity otherwise. The tutorial's result returns through onActivityResult and also ends in
 * MainActivity. The flags mPermissions, mConsent and mFinished are state shared by several entry
 * points, each of which updates a flag before calling finishIfPossible.
 */
package com.dramemex.activities.bases;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dramemex.R;
import com.dramemex.Watp;
import com.dramemex.activities.MainActivity;
import com.dramemex.events.PermissionEvent;
import com.dramemex.managers.TutorialManager;
import com.dramemex.preferences.MobilePreferences;
import com.dramemex.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSplashActivity extends FragmentActivity {

    protected boolean mConsent;
    /**
     * Guards finishSelf so the next screen opens only once, even when several callbacks reach it.
     */
    protected boolean mFinished;
    protected boolean mPermissions;

    @BindView( R.id.logo ) ImageView mImageLogo;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_splash );

        ButterKnife.bind( this );

        onSetupView();
        requestPermissionsIfNeeded();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        switch( requestCode ) {
            // Result of the tutorial started by TutorialManager
            case TutorialManager.REQUEST_CODE:
                onTutorialFinished();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
        // Runs for any outcome, granted or denied; the raw results are then posted as a
        // PermissionEvent.
        onRequestPermissionsResult();
        PermissionEvent.post( permissions, grantResults );
    }

    final void onSplashDelayElapsed() {
        tryFinish();
    }

    private void loadLogo() {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy( DiskCacheStrategy.NONE )
                .dontAnimate()
                .fitCenter();
        Glide.with( this ).load( R.drawable.logo_white ).apply( options ).into( this.mImageLogo );
    }

    private void requestPermissionsIfNeeded() {
        // A false return is treated as no pending request, so the result path runs at once instead
        // of waiting for a callback.
        boolean requesting = PermissionUtils.requestIfNeeded( this, getPermissions() );
        if( !requesting ) onRequestPermissionsResult();
    }

    public void onConsentDialogFinished() {
        this.mConsent = true;
        finishIfPossible();
    }

    /**
     * Only mPermissions decides readiness here; subclasses can override this to add conditions.
     */
    protected boolean isFinished() {
        return this.mPermissions;
    }

    protected final void finishIfPossible() {
        if( isFinished() ) finishSelf();
    }

    private void tryFinish() {
        finishIfPossible();
    }

    protected final void finishSelf() {
        // For example, once permissions settle, finishSelf opens the next screen; a later delay or
        // consent callback that reaches this point returns early.
        if( this.mFinished ) return;
        this.mFinished = true;
        onSplashFinished();
    }

    protected void onSplashFinished() {
        // The tutorial result comes back as TutorialManager.REQUEST_CODE in onActivityResult,
        // which then opens MainActivity.
        if( !MobilePreferences.isTutorialDone() ) TutorialManager.start( this );
        else openMainActivity();
    }

    protected void onSetupView() {
        loadLogo();
    }

    protected void onTutorialFinished() {
        MobilePreferences.setTutorialDone( true );
        openMainActivity();
    }

    private void openMainActivity() {
        Watp.startActivity( this, new Intent( this, MainActivity.class ) );
        // Finishing removes the splash from the task, so pressing back from MainActivity does not
        // return here.
        finish();
    }

    protected void onRequestPermissionsResult() {
        this.mPermissions = true;
        tryFinish();
    }

    @NonNull
    protected List<String> getPermissions() {
        List<String> list = new ArrayList<>();
        list.add( Manifest.permission.WRITE_EXTERNAL_STORAGE );
        list.add( Manifest.permission.READ_PHONE_STATE );
        return list;
    }

}
