/*
 * Client-side Binder proxy that sends a request parcel to the remote object and returns the reply
 * parcel.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteProxy implements RemoteInterface, IInterface {
    public final IBinder remote;

    public RemoteProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Sends the request synchronously (flag 0) and rethrows any exception the remote side wrote
     * into the reply. The request is always recycled; the reply is recycled only on failure, so on
     * success the caller owns it.
     */
    public final Parcel transactRequest(Parcel request, int id) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            remote.transact(id, request, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }
}
