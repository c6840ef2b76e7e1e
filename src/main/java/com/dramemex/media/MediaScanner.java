package com.dramemex.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.telratro.vihosts.utils.Callable;
import com.dramemex.entities.MediaEntry;
import com.dramemex.managers.MediaManager;
import com.dramemex.storage.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Finds audio and video files in storage folders and keeps their entries in MediaManager. A file
 * is read again only when its lastModified changes; the title and duration come from its metadata,
 * and a video also gets a thumbnail at MediaThumbnails.getFile. A file that cannot be read is
 * stored without a title, so it is not listed.
 */
public class MediaScanner {

    private final Context context;

    public MediaScanner(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Hidden files and folders (".nomedia" among them) and folders holding a ".nomedia" file are
     * left out of a scan.
     */
    public static boolean isNoMediaFile(@NonNull File file) {
        return file.getName().startsWith(".")
                || (file.isDirectory() && new File(file, ".nomedia").exists());
    }

    /**
     * Entries whose file is gone are removed after the scan.
     */
    public void scanDirectories(@NonNull String[] paths, boolean recursive) {
        Stream.of(paths).forEach(new ScanPathConsumer(this, recursive));

        for (MediaEntry entry : MediaManager.get()) {
            if (!entry.toFile().exists()) {
                MediaManager.delete(entry.path);
            }
        }
    }

    public void scanDirectoryOf(boolean recursive, @NonNull String path) {
        scanDirectory(new File(path), recursive);
    }

    /**
     * A path that no longer exists drops its entry.
     */
    public void scanFile(@NonNull String path) {
        File file = new File(path);

        if (!file.exists()) {
            MediaManager.delete(path);
            return;
        }

        scanFile(file);
    }

    private void scanDirectory(@NonNull File dir, boolean recursive) {
        File[] files = dir.listFiles();

        if (files == null || isNoMediaFile(dir)) {
            return;
        }

        for (File file : Stream.of(files).filterNot(NoMediaFilePredicate.INSTANCE).toList()) {
            if (file.isDirectory()) {
                if (recursive) {
                    scanDirectory(file, true);
                }
            }
            else {
                scanFile(file);
            }
        }
    }

    private void scanFile(@NonNull File file) {
        String path = file.getPath();
        MediaFile.MediaFileType type = MediaFile.getFileType(path);

        if (type == null || !file.isFile() || MediaManager.exists(path, file.lastModified())) {
            return;
        }

        MediaEntry entry = new MediaEntry(file);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(context, Uri.fromFile(file));

            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            entry.duration = TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
            entry.title = TextUtils.isEmpty(title) ? FileUtils.getName(file) : title;

            if (type.isVideo()) {
                saveThumbnail(path, retriever.getFrameAtTime());
            }
        } catch (Exception e) {
            // Unreadable media: stored without a title.
        } finally {
            Callable.call(retriever::release);
        }

        MediaManager.add(entry);
    }

    /**
     * The thumbnails folder gets a ".nomedia" file so other scanners leave it out.
     */
    private void saveThumbnail(@NonNull String path, Bitmap frame) throws Exception {
        if (frame == null) {
            return;
        }

        File thumbnail = MediaThumbnails.getFile(path);
        File dir = thumbnail.getParentFile();

        if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
            Callable.call(CreateFileCallable.create(new File(dir, ".nomedia")), false);
        }

        OutputStream out = new FileOutputStream(thumbnail);

        try {
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
            frame.recycle();
        }
    }
}
