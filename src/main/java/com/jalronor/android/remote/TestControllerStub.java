/*
 * Server-side Binder for ITestController, registered under a fixed descriptor string; subclasses
 * supply setPosition. Transaction 2 reads two ints and calls setPosition with them. Transaction 1
 * replies with the int 1 without calling any method. The interface query returns the descriptor.
 */
package com.jalronor.android.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TestControllerStub extends Binder implements ITestController {
    public TestControllerStub() {
        // Registering this object with its descriptor lets a caller in the same process get it
        // back directly from queryLocalInterface.
        attachInterface(this, "com.jalronor.android.test.ITestController");
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // enforceInterface throws when the caller did not write this same descriptor
                // first.
                data.enforceInterface("com.jalronor.android.test.ITestController");
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            case 2:
                data.enforceInterface("com.jalronor.android.test.ITestController");
                // The ints are read in the order the caller wrote them, the first becoming the
                // first parameter.
                setPosition(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            // This value is IBinder.INTERFACE_TRANSACTION, which asks for the interface
            // descriptor.
            case 1598968902:
                reply.writeString("com.jalronor.android.test.ITestController");
                return true;
            default:
                // Any other code goes to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
