/*
 * Drawer item that carries one Intent, configured through chained with* calls, and starts it from
 * an Activity on demand. Each setter changes the held Intent and returns this. withIntent replaces
 * the Intent, so settings made before it are dropped and later ones change the supplied object.
 * startActivity asks for a result only when the request code is positive.
 */
package com.dramemex.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dramemex.drawer.material.PrimaryMaterialDrawerItem;

import java.io.File;

public class IntentDrawerItem extends PrimaryMaterialDrawerItem {
    /**
     * Starts as a view intent until withAction or withIntent changes it.
     */
    private Intent intent = new Intent(Intent.ACTION_VIEW);
    /**
     * -1 means no result is wanted. withRequestCode(0) also starts without a result, because only
     * values above zero take the startActivityForResult path.
     */
    private int requestCode = -1;

    public void startActivity(@NonNull Activity activity) {
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @NonNull
    public IntentDrawerItem withAction(String action) {
        intent.setAction(action);
        return this;
    }

    @NonNull
    public IntentDrawerItem withActivity(@NonNull Context context, @NonNull Class<? extends Activity> target) {
        intent.setClassName(context, target.getName());
        return this;
    }

    @NonNull
    public IntentDrawerItem withData(@NonNull Uri data) {
        intent.setData(data);
        return this;
    }

    @NonNull
    public IntentDrawerItem withData(@NonNull File data) {
        return withData(Uri.fromFile(data));
    }

    @NonNull
    public IntentDrawerItem withData(@NonNull String data) {
        return withData(Uri.parse(data));
    }

    @NonNull
    public IntentDrawerItem withExtras(Bundle extras) {
        intent.putExtras(extras);
        return this;
    }

    @NonNull
    public IntentDrawerItem withIntent(@NonNull Intent intent) {
        // The Intent is kept by reference, so later with* calls also change the caller's object.
        this.intent = intent;
        return this;
    }

    @NonNull
    public IntentDrawerItem withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
