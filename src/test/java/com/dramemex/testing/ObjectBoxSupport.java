package com.dramemex.testing;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * The app's Application opens ObjectBox stores at start; its native library is served for x86-64
 * Linux only. Tests that start the app are skipped, with this reason, where it can't load; run in an
 * x86-64 JVM with {@code -Dobjectbox.required=true} (README), they fail instead.
 */
public final class ObjectBoxSupport {

    private ObjectBoxSupport() {
    }

    public static void assumeLoads() {
        boolean loads;
        // The loader unpacks the library into the working directory, rewriting a file that differs:
        // the store tests' parallel JVMs take turns, so none loads a file that another is writing.
        try (FileChannel channel = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"),
                "objectbox-jni.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                FileLock lock = channel.lock()) {
            io.objectbox.internal.NativeLibraryLoader.ensureLoaded();
            loads = true;
        } catch (Throwable e) {
            loads = false;
        }
        String reason = "ObjectBox's native library does not load on " + System.getProperty("os.arch")
                + ": the app's start opens its stores, so this is skipped";
        if (!loads) {
            System.out.println(reason);
        }
        if (Boolean.getBoolean("objectbox.required")) {
            assertTrue(reason, loads);
        }
        assumeTrue(reason, loads);
    }
}
