package app.commands;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies values from the lazily created owner, read on every invoke.
 */
public final class StoreProvider extends Lambda implements Function0 {
    public final int kind;
    public final Object source;

    @Override
    public final Object invoke() {
        // Kinds 0 and 2 behave the same, and so do 1 and every other value. Any unknown kind
        // therefore acts like 1.
        switch (kind) {
            case 0:
                return ((androidx.lifecycle.a0) ((Lazy) source).getValue()).e();
            case 1: {
                androidx.lifecycle.a0 storeOwner = (androidx.lifecycle.a0) ((Lazy) source).getValue();
                androidx.lifecycle.i_2 extrasOwner = null;
                if (storeOwner instanceof androidx.lifecycle.i_2) {
                    extrasOwner = (androidx.lifecycle.i_2) storeOwner;
                }
                // Owners that are not an i_2 get the fixed fallback o0.a_2.b.
                return extrasOwner != null ? extrasOwner.d() : o0.a_2.b;
            }
            case 2:
                return ((androidx.lifecycle.a0) ((Lazy) source).getValue()).e();
            default: {
                androidx.lifecycle.a0 storeOwner = (androidx.lifecycle.a0) ((Lazy) source).getValue();
                androidx.lifecycle.i_2 extrasOwner = null;
                if (storeOwner instanceof androidx.lifecycle.i_2) {
                    extrasOwner = (androidx.lifecycle.i_2) storeOwner;
                }
                return extrasOwner != null ? extrasOwner.d() : o0.a_2.b;
            }
        }
    }

    public StoreProvider(Lazy lazy, int kind) {
        super(0);
        this.kind = kind;
        this.source = lazy;
    }
}
