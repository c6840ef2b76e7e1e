package com.dramemex.assets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.dramemex.preferences.Preferences;
import com.dramemex.storage.Storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Copies bundled "lists" assets into storage once, then sets a preference flag so later starts
 * skip the copy.
 */
public class AssetInstaller {

    /* statics */

    public static void install(Context context) {
        new AssetInstaller(context).install();
    }

    /* constants */

    private static final String KEY = "assetsInstalled";

    /* variables */

    private AssetManager assets;
    private Context context;

    /* constructor */

    public AssetInstaller(Context context) {
        this.assets = context.getAssets();
        // Keeps the application context so the installer does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    /* private methods */

    private AssetManager getAssets() {
        return assets;
    }

    private void markInstalled() {
        SharedPreferences sharedPreferences = Preferences.get(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY, true);
        editor.apply();
    }

    /* public methods */

    public boolean areInstalled() {
        SharedPreferences sharedPreferences = Preferences.get(context);

        return sharedPreferences.getBoolean(KEY, false);
    }

    public void forceInstall() throws Exception {
        AssetManager assetManager = getAssets();

        // get assets list
        String[] assetsList = assetManager.list("lists");
        Exception error = null;
        // A null from list() would throw here; install() catches it, logs it and leaves the flag
        // unset.
        for (String asset : assetsList) {
            File file = Storage.getFile(asset);
            // Existing files are left untouched, so user edits are not overwritten.
            if (file.exists()) {
                continue;
            }

            // A failure on one asset removes any partial file and the loop goes on; it is rethrown
            // at the end, so the installed flag stays unset and the asset is retried on a later
            // start. Streams are not closed if the copy throws.
            try {
                InputStream inputStream = assetManager.open("lists/" + asset);
                OutputStream outputStream = new FileOutputStream(file);

                // copy from assets to storage
                IOUtils.copy(inputStream, outputStream);

                outputStream.flush();
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                file.delete();
                error = e;
            }
        }

        if (error != null) {
            throw error;
        }
    }

    public void install() {
        // Returns early once the flag is true, even if files were deleted since; forceInstall()
        // recopies only the missing files.
        if (areInstalled()) {
            return;
        }

        try {
            // execute installer
            forceInstall();

            // mark as installed
            markInstalled();
        } catch (Exception e) {
            Log.e("AssetInstaller", "The assets installation has failed", e);
        }
    }
}
