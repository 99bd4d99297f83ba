package app.binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Holds a remote Binder; the descriptor names the interface it answers for.
 */
public class BinderProxy implements IInterface {
    private final IBinder remote;

    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
