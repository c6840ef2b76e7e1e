/*
 * Queues media scans of storage directories or single files onto a background worker thread. The
 * static helpers turn a context and a path, file or URI into a SCAN or SCAN_FILE intent and start
 * the service with it. The base class hands each intent to onHandleIntent on its worker thread,
 * which forwards the extras to the MediaScanner created there when the thread starts. Directory
 * scans are recursive unless a caller passes false.
 */
package com.dramemex.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dramemex.media.MediaScanner;
import com.dramemex.services.bases.BackgroundService;
import com.dramemex.storage.StorageUtils;

import java.io.File;

public class MediaScannerService extends BackgroundService {

    public static final String ACTION_SCAN = "com.dramemex.action.SCAN";
    public static final String ACTION_SCAN_FILE = "com.dramemex.action.SCAN_FILE";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_RECURSIVE = "recursive";
    private MediaScanner scanner;

    public MediaScannerService() {
        super("MediaScannerService");
    }

    public static void scan(@NonNull Context context) {
        // Scans every storage root that StorageUtils lists, recursively.
        String[] paths = StorageUtils.getStorageList().toPathArray();
        scanDirectories(context, paths);
    }

    public static void scan(@NonNull Context context, @NonNull File file) {
        String path = file.getPath();

        // Any path that is not an existing directory, including one that does not exist at all, is
        // sent as a single file scan.
        if(file.isDirectory()) {
            scanDirectory(context, path);
        }
        else {
            scanFile(context, path);
        }
    }

    public static void scanDirectories(@NonNull Context context, @NonNull String[] paths) {
        scanDirectories(context, paths, true);
    }

    public static void scanDirectories(@NonNull Context context,
                                       @NonNull String[] paths,
                                       boolean recursive) {
        Intent intent = new Intent(context, MediaScannerService.class);
        intent.setAction(ACTION_SCAN);
        intent.putExtra(EXTRA_PATH, paths);
        intent.putExtra(EXTRA_RECURSIVE, recursive);
        context.startService(intent);
    }

    public static void scanDirectory(@NonNull Context context, @NonNull String path) {
        scanDirectory(context, path, true);
    }

    public static void scanDirectory(@NonNull Context context, @NonNull String path, boolean recursive) {
        scanDirectories(context, new String[]{path}, recursive);
    }

    public static void scanFile(@NonNull Context context, @NonNull Uri uri) {
        Intent intent = new Intent(context, MediaScannerService.class);
        intent.setAction(ACTION_SCAN_FILE);
        intent.setData(uri);
        context.startService(intent);
    }

    public static void scanFile(@NonNull Context context, @NonNull File file) {
        Uri uri = Uri.fromFile(file);
        scanFile(context, uri);
    }

    public static void scanFile(@NonNull Context context, @NonNull String path) {
        File file = new File(path);
        scanFile(context, file);
    }

    protected void onActionScan(@NonNull Intent intent) {
        String[] paths = intent.getStringArrayExtra(EXTRA_PATH);
        // The recursive flag defaults to true when it is absent, and a missing or empty path array
        // starts no scan.
        boolean recursive = intent.getBooleanExtra(EXTRA_RECURSIVE, true);

        if(paths == null || paths.length == 0) {
            return;
        }

        scanner.scanDirectories(paths, recursive);
    }

    protected void onActionScanFile(@NonNull Intent intent) {
        Uri uri = intent.getData();

        if(uri == null) {
            return;
        }

        // Only the URI's path part reaches the scanner, so a URI built by scanFile(File) through
        // Uri.fromFile gives back the original file path.
        scanner.scanFile(uri.getPath());
    }

    @Override
    protected void onCreateThread() {
        super.onCreateThread();
        // This runs on the worker thread before any queued intent, because the base class posts it
        // at the front of the queue, so scanner is set by the time onActionScan or
        // onActionScanFile use it.
        scanner = new MediaScanner(this);
    }

    @Override
    protected void onHandleIntent(@NonNull Intent intent) {
        String action = intent.getAction();

        // Actions other than the two scan actions are ignored.
        if(ACTION_SCAN.equals(action)) {
            onActionScan(intent);
        }

        if(ACTION_SCAN_FILE.equals(action)) {
            onActionScanFile(intent);
        }
    }

}
