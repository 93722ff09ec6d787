/*
 * Abstract service-side Binder for the interface, with a static transactionBase fixed at 0.
 */
package ipc;

import android.os.Binder;
import android.os.IInterface;

public abstract class RemoteStub extends Binder implements RemoteInterface, IInterface {
    public static final int transactionBase;

    static {
        transactionBase = 0;
    }
}
