/*
 * Binds a binder interface to one descriptor string: asInterface turns an IBinder into an
 * ObjectWrapper. When the object registered locally under that descriptor is an ObjectWrapper it
 * is returned; otherwise the binder is wrapped in a new Proxy. Stub and Proxy pass the same string
 * to their bases.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import app.binder.BinderProxy;
import app.binder.BinderStub;

public interface ObjectWrapper extends IInterface {
    public class Stub extends BinderStub implements ObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        // Returns the in-process implementation if there is one, otherwise a proxy to the remote binder.
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                // A null binder gives null, not a proxy.
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (localInterface instanceof ObjectWrapper) {
                return (ObjectWrapper)localInterface;
            }

            // Each call builds a new Proxy; none is cached.
            return new Proxy(binder);
        }

        public static final class Proxy extends BinderProxy implements ObjectWrapper {
            Proxy(IBinder binder) {
                super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
