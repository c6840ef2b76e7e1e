/*
 * Stand-in for st.lowlevel.jni.pipe.Pipe, a JNI library (only its R class is in the tree): an OS
 * pipe whose write end a native converter writes to. The native code is not here. Plain: it opens
 * no descriptors, so init fails and reads end at once.
 */
package st.lowlevel.jni.pipe;

import java.util.concurrent.TimeUnit;

public class Pipe {
    /**
     * Opens the pipe; false when it can't.
     */
    public boolean init() {
        return false;
    }

    public int getWriteDescriptor() {
        return -1;
    }

    /**
     * Waits until the pipe has data to read, at most the time given.
     */
    public void select(int timeout, TimeUnit unit) {
    }

    /**
     * Reads up to size bytes into buffer; -1 at the end of the stream.
     */
    public long read(byte[] buffer, int size) {
        return -1;
    }

    public void close() {
    }
}
