/*
 * Defines the cross-process contract of a cast HTTP service and hand-writes its Binder plumbing.
 * Stub, the service side, decodes each incoming Parcel by transaction code in onTransact and calls
 * the matching method; Proxy, the client side, packs the arguments into a Parcel and sends it
 * through transact(). Both sides rely on the same DESCRIPTOR token, the same numeric codes and the
 * same field order, so changing any of them on one side alone breaks calls. asInterface picks
 * between the local Stub object and a Proxy.
 */
package com.dramemex.cast.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.cast.CastDevice;

public interface ICastHttpService extends IInterface {

    String getUri() throws RemoteException;

    String getAddress() throws RemoteException;

    /**
     * Either argument may be null: the Proxy writes a 0 presence flag and the Stub rebuilds that
     * argument as null.
     */
    boolean start(final Vimedia media, final CastDevice device)
            throws RemoteException;

    void close() throws RemoteException;

    int getPort() throws RemoteException;

    void stop() throws RemoteException;

    public static abstract class Stub extends Binder implements ICastHttpService {

        /**
         * Interface token written at the start of every Proxy call and checked by enforceInterface
         * in onTransact; it is also the reply to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.dramemex.cast.services.ICastHttpService";

        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION; each must stay distinct
         * and equal to the code the Proxy sends for the same method.
         */
        static final int TRANSACTION_close = 1;
        static final int TRANSACTION_getAddress = 2;
        static final int TRANSACTION_getPort = 3;
        static final int TRANSACTION_getUri = 4;
        static final int TRANSACTION_start = 5;
        static final int TRANSACTION_stop = 6;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
            // it when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICastHttpService asInterface(IBinder obj) {

            if (obj == null) {
                return null;
            }

            // A non-null result means the binder lives in this process, so calls go straight to
            // the object without any parceling.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);

            if (iface != null && iface instanceof ICastHttpService) {
                return (ICastHttpService) iface;
            }

            // Remote binder: every call is marshalled through a Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code,
                                  Parcel data,
                                  Parcel reply,
                                  int flags) throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's interface query with the descriptor, without
                    // checking a token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_close: {
                    // Throws SecurityException if the incoming Parcel does not begin with
                    // DESCRIPTOR as written by writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);

                    close();
                    // Writes the no-error marker that the Proxy's readException consumes; for
                    // methods with a result it precedes the value.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getAddress: {
                    data.enforceInterface(DESCRIPTOR);

                    String result = getAddress();

                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }

                case TRANSACTION_getPort: {
                    data.enforceInterface(DESCRIPTOR);

                    int result = getPort();

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                case TRANSACTION_getUri: {
                    data.enforceInterface(DESCRIPTOR);

                    String result = getUri();

                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }

                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);

                    Vimedia media = null;

                    // Reads in the order the Proxy wrote: a presence int, then the Vimedia only if
                    // that int is nonzero, then the same pair for the CastDevice. For start(media,
                    // null) the Parcel holds the token, 1, the media fields and 0, so device
                    // arrives as null.
                    if (0 != data.readInt()) {
                        media = Vimedia.CREATOR.createFromParcel(data);
                    }

                    CastDevice device = null;

                    if (0 != data.readInt()) {
                        device = CastDevice.CREATOR.createFromParcel(data);
                    }

                    boolean result = start(media, device);
                    reply.writeNoException();
                    // Booleans travel as ints; the Proxy turns any nonzero value back into true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);

                    stop();
                    reply.writeNoException();
                    return true;
                }
            }

            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICastHttpService {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void close() throws RemoteException {

                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_close, data, reply, 0);
                    // Rethrows here an exception the Stub reported in the reply, before any result
                    // is read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAddress() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getAddress, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPort() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPort, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getUri() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getUri, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean start(Vimedia media,
                                 CastDevice device) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Presence flag first: 1 followed by the object's fields, or 0 alone for null,
                    // matching the Stub's reads.
                    if (media != null) {
                        data.writeInt(1);
                        media.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (device != null) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags 0 makes this a blocking call that returns only after the Stub has
                    // filled reply.
                    mRemote.transact(TRANSACTION_start, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
