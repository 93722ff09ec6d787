package app.commands;

import android.content.Context;

import java.io.File;

import app.serverstatus.StatusFragment;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 0 and the default path take their store from the lazy owner and fall back to the fragment
 * in source. Kind 1 instead builds a File.
 */
public final class DataStoreProvider extends Lambda implements Function0 {
    public final int kind;
    public final Object source;
    public final Object owner;

    @Override
    public final Object invoke() {
        switch (kind) {
            // Here source must be a PluginsFragment, or the cast below throws.
            case 0: {
                androidx.lifecycle.a0 storeOwner = (androidx.lifecycle.a0) ((Lazy) owner).getValue();
                androidx.lifecycle.i_2 extrasOwner = null;
                if (storeOwner instanceof androidx.lifecycle.i_2) {
                    extrasOwner = (androidx.lifecycle.i_2) storeOwner;
                }
                // The fragment's own c() is used when the owner is not an i_2, and also when its
                // c() returns null.
                if (extrasOwner != null) {
                    androidx.lifecycle.X_2 store = extrasOwner.c();
                    if (store != null) {
                        return store;
                    }
                }
                androidx.lifecycle.X_2 store = ((PluginsFragment) source).c();
                return store;
            }
            case 1: {
                // Kind 1 expects source to be a Context and owner a b0.b_2. The file lives under
                // the application context's files directory.
                Context context = (Context) source;
                Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                String name = ((b0.b_2) owner).a;
                Intrinsics.checkNotNullParameter(name, "name");
                String fileName = z5.h_2.g(".preferences_pb", name);
                Intrinsics.checkNotNullParameter(fileName, "fileName");
                return new File(context.getApplicationContext().getFilesDir(), z5.h_2.g(fileName, "datastore/"));
            }
            // Every kind other than 0 and 1 lands here and requires source to be a StatusFragment.
            default: {
                androidx.lifecycle.a0 storeOwner = (androidx.lifecycle.a0) ((Lazy) owner).getValue();
                androidx.lifecycle.i_2 extrasOwner = null;
                if (storeOwner instanceof androidx.lifecycle.i_2) {
                    extrasOwner = (androidx.lifecycle.i_2) storeOwner;
                }
                if (extrasOwner != null) {
                    androidx.lifecycle.X_2 store = extrasOwner.c();
                    if (store != null) {
                        return store;
                    }
                }
                androidx.lifecycle.X_2 store = ((StatusFragment) source).c();
                return store;
            }
        }
    }

    public DataStoreProvider(Object source, int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.source = source;
        this.owner = owner;
    }
}
