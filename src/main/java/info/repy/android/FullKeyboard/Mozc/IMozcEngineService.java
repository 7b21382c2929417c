/*
 * Defines a Binder IPC contract with three calls, each sending strings (and, for predict, an int)
 * to an engine and getting one string back. Callers get an instance from asInterface. If the
 * binder is in the same process, they get the Stub implementation directly; otherwise they get a
 * Proxy that writes the arguments into a Parcel and sends them. On the receiving side,
 * Stub.onTransact reads the arguments in the same order, calls the implementation and writes the
 * result back. Stub and Proxy must agree on the descriptor, the transaction codes and the order of
 * Parcel fields.
 */
package info.repy.android.FullKeyboard.Mozc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * MozcのAIDLクラス
 */
public interface IMozcEngineService extends IInterface {
    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IMozcEngineService {
        /**
         * The Proxy writes this string as the interface token of every call, and onTransact checks
         * it with enforceInterface, so both sides must use the same value or calls are rejected.
         */
        private static final String DESCRIPTOR = "info.repy.android.FullKeyboard.Mozc.IMozcEngineService";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering under the descriptor is what lets queryLocalInterface in asInterface
            // return this object when the caller shares the process.
            this.attachInterface(Stub.this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an info.repy.android.FullKeyboard.Mozc.IMozcEngineService interface,
         * generating a proxy if needed.
         */
        public static IMozcEngineService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder is local, so calls skip Parcel marshalling
            // entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IMozcEngineService)) {
                return (IMozcEngineService) iin;
            }
            // A remote binder gets a new Proxy on each call to asInterface.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes not handled here fall through to Binder's own handling at the end.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_convert: {
                    // The token comes first in the Parcel, so it must be checked before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _result = this.convert(_arg0);
                    // The Proxy calls readException before readString, so this marker must be
                    // written before the result.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_predict: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    // The string is read before the int, matching the order the Proxy writes them
                    // in predict; swapping either side would corrupt the arguments.
                    _arg1 = data.readInt();
                    String _result = this.predict(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_convertArray: {
                    data.enforceInterface(DESCRIPTOR);

                    String[] _arg0;
                    // The array read here matches the writeStringArray call in the Proxy's
                    // convertArray.
                    _arg0 = data.createStringArray();

                    String _result = convertArray(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Binder's default handler deals with system codes and returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMozcEngineService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String convert(String src) throws RemoteException {
                // The Parcels come from a pool and are recycled in finally, so they are returned
                // even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(src);
                    // Flags of 0 make this a blocking call that waits for the reply Parcel to be
                    // filled.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_convert, _data, _reply, 0);
                    // A false status means the remote did not handle the code; the installed
                    // fallback answers instead when there is one, otherwise the reply is still
                    // read as usual.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().convert(src);
                    }
                    // If the remote wrote an exception, it is rethrown here; otherwise the
                    // no-exception marker is consumed so readString sees the result.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String predict(String src, int num) throws RemoteException {
            Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(src);
                    _data.writeInt(num);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_predict, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().predict(src, num);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String convertArray(String[] src) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(src);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_convertArray, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().convertArray(src);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * The fallback is static, so it is shared by every Proxy instance in the process.
             */
            public static IMozcEngineService sDefaultImpl;
        }
        /**
         * The fallback can be installed only once: any call after a non-null value is stored
         * throws, while passing null returns false and leaves it unset.
         */
        public static boolean setDefaultImpl(IMozcEngineService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            //noinspection ConstantConditions
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IMozcEngineService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * These offsets form the wire protocol; Stub and Proxy both refer to these constants, so
         * renumbering them breaks compatibility with an engine built from the old numbering.
         */
        static final int TRANSACTION_convert = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_predict = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_convertArray = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    String convert(String src) throws RemoteException;
    String predict(String src, int num) throws RemoteException;
    String convertArray(String[] src) throws RemoteException;

    /**
     * Every call returns null and there is no binder, so an instance can serve as a fallback
     * passed to setDefaultImpl.
     */
    class Default implements IMozcEngineService {

        @Override
        public String convert(String src) throws RemoteException {
            return null;
        }

        @Override
        public String predict(String src, int num) throws RemoteException {
            return null;
        }

        @Override
        public String convertArray(String[] src) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
