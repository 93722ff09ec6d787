/*
 * Function0 producers for ViewModelLazy. Kinds 0 and 2 return the ViewModelStore of a lazily
 * resolved owner. Kind 1 and any other kind return the owner's default CreationExtras, or
 * CreationExtras.Empty when the owner provides none. Each call reads the same Lazy, which gives
 * the same owner after the first resolution.
 */
package app.commands;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoreProvider extends Lambda implements Function0 {
    /**
     * Chooses what invoke returns: 0 or 2 gives the store, and any other value gives the extras.
     */
    public final int kind;
    /**
     * A Lazy whose value must be a ViewModelStoreOwner, or the casts in invoke throw.
     */
    public final Object source;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ((ViewModelStoreOwner) ((Lazy) source).getValue()).getViewModelStore();
            case 1: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) ((Lazy) source).getValue();
                HasDefaultViewModelProviderFactory extrasOwner = null;
                if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
                    extrasOwner = (HasDefaultViewModelProviderFactory) storeOwner;
                }
                // Owners without a default factory get the empty extras.
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 2:
                // Kind 2 behaves exactly like kind 0.
                return ((ViewModelStoreOwner) ((Lazy) source).getValue()).getViewModelStore();
            default: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) ((Lazy) source).getValue();
                HasDefaultViewModelProviderFactory extrasOwner = null;
                if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
                    extrasOwner = (HasDefaultViewModelProviderFactory) storeOwner;
                }
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
        }
    }

    /**
     * Takes the Lazy first and the kind second, the reverse of DataStoreProvider's (source, kind,
     * owner) order.
     */
    public StoreProvider(Lazy lazy, int kind) {
        super(0);
        this.kind = kind;
        this.source = lazy;
    }
}
