/*
 * Builds the list of usable storages: first the primary external storage if it is mounted, then
 * entries read from /proc/mounts. Each mounts line gives device, mount path, filesystem type and
 * comma-separated options. Entries whose path is already listed, or that fail isUsable, are
 * skipped. An error while reading mounts is printed and the list gathered so far is returned.
 */
package com.dramemex.storage;

import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class StorageUtils
{

    @NonNull
    private static List<String> splitFlags(@NonNull String list)
    {
        //Split
        String[] flags = list.split(",");
        return Arrays.asList(flags);
    }

    /**
     * Adds the primary storage only when its state is mounted or mounted read-only, flagged "ro"
     * or "rw" to match.
     */
    private static void addPrimaryStorage(@NonNull StorageList storageList)
    {
        //Prepare info
        StorageInfo info = new StorageInfo();

        //Get current state
        String state = Environment.getExternalStorageState();

        //Get is readonly
        boolean readOnly = state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);

        //Ensure is mounted
        if (!state.equals(Environment.MEDIA_MOUNTED) && !readOnly)
            return;

        //Fill items
        info.device = "";
        // The device is left empty and the filesystem is set to a fixed vfat label; neither is
        // probed.
        info.filesystem = "vfat";
        info.path = Environment.getExternalStorageDirectory().getPath();
        info.removable = Environment.isExternalStorageRemovable();
        info.flags.add(readOnly ? "ro" : "rw");

        //Add to list
        storageList.add(info);
    }

    private static boolean isUsable(@NonNull StorageInfo info)
    {
        // Keeps only paths under /storage and drops the legacy emulated alias, e.g.
        // /storage/sdcard1 passes and /mnt/media_rw/sdcard1 fails.
        if (!info.path.startsWith("/storage") || info.path.startsWith("/storage/emulated/legacy"))
            return false;

        //Skip device-mapper volumes
        if (info.device.startsWith("/dev/mapper"))
            return false;

        //Skip in-memory filesystems
        if (info.filesystem.contains("tmpfs"))
            return false;

        return true;
    }

    private static void addMountedStorages(@NonNull StorageList storageList) throws Exception
    {
        String line;

        // Fields are split on spaces; a line with fewer than four fields throws
        // NoSuchElementException, which ends the scan.
        BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));

        while ((line = reader.readLine()) != null)
        {
            //Prepare info
            StorageInfo info = new StorageInfo();
            StringTokenizer tokenizer = new StringTokenizer(line, " ");

            //Fill items
            info.device = tokenizer.nextToken();
            info.path = tokenizer.nextToken();
            info.filesystem = tokenizer.nextToken();
            // Each entry from mounts is marked removable, since the mounts line has no field for
            // it.
            info.removable = true;

            //Split flags
            final String flags = tokenizer.nextToken();
            List<String> flagsList = splitFlags(flags);
            info.flags.addAll(flagsList);

            // The primary storage is added first, so a mounts line with the same path is dropped
            // by the path-based contains, and the primary entry's flags are kept.
            if (!storageList.contains(info) && isUsable(info))
                storageList.add(info);
        }

        //Dispose reader
        reader.close();
    }

    @NonNull
    public static StorageList getStorageList()
    {
        StorageList storageList = new StorageList();

        addPrimaryStorage(storageList);

        try
        {
            addMountedStorages(storageList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return storageList;
    }

}
