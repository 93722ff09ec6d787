/*
 * Supplies a value for a ViewModelLazy or a DataStore, picked by kind. Kind 0 and any kind other
 * than 1 both return a ViewModelProvider.Factory. They first ask the lazily resolved owner for its
 * default factory, then fall back to the source fragment's: PluginsFragment for kind 0,
 * StatusFragment for the rest. Kind 1 returns the File that backs a preferences DataStore.
 * PluginsFragment builds this with kind 0 as its factory producer.
 */
package app.commands;

import android.content.Context;

import java.io.File;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.serverstatus.StatusFragment;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DataStoreProvider extends Lambda implements Function0 {
    /**
     * Chooses the branch in invoke: 0 gives the PluginsFragment factory, 1 gives the DataStore
     * file, and any other value gives the StatusFragment factory.
     */
    public final int kind;
    /**
     * The fallback fragment for the factory kinds, or the Context for kind 1; the casts in invoke
     * throw if it is the wrong type.
     */
    public final Object source;
    /**
     * A Lazy of ViewModelStoreOwner for the factory kinds, or the DataStore delegate for kind 1.
     */
    public final Object owner;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Reading the Lazy resolves the owner on the first call; in PluginsFragment it
                // resolves to the fragment itself.
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) ((Lazy) owner).getValue();
                HasDefaultViewModelProviderFactory extrasOwner = null;
                if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
                    extrasOwner = (HasDefaultViewModelProviderFactory) storeOwner;
                }
                // The fragment's own default factory is used when the owner has none, and also when
                // its factory is null.
                if (extrasOwner != null) {
                    ViewModelProvider.Factory factory = extrasOwner.getDefaultViewModelProviderFactory();
                    if (factory != null) {
                        return factory;
                    }
                }
                ViewModelProvider.Factory factory = ((PluginsFragment) source).getDefaultViewModelProviderFactory();
                return factory;
            }
            case 1: {
                // Kind 1 expects source to be a Context and owner a DataStore delegate. The file lives under
                // the application context's files directory.
                Context context = (Context) source;
                Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                String name = ((androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate) owner).name;
                Intrinsics.checkNotNullParameter(name, "name");
                // Example: a delegate name "settings" gives "settings.preferences_pb", stored as
                // filesDir/datastore/settings.preferences_pb.
                String fileName = name + ".preferences_pb";
                Intrinsics.checkNotNullParameter(fileName, "fileName");
                return new File(context.getApplicationContext().getFilesDir(), "datastore/" + fileName);
            }
            default: {
                // Same steps as kind 0, but the fallback is a StatusFragment; kind 2 or a negative
                // kind ends up here.
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) ((Lazy) owner).getValue();
                HasDefaultViewModelProviderFactory extrasOwner = null;
                if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
                    extrasOwner = (HasDefaultViewModelProviderFactory) storeOwner;
                }
                if (extrasOwner != null) {
                    ViewModelProvider.Factory factory = extrasOwner.getDefaultViewModelProviderFactory();
                    if (factory != null) {
                        return factory;
                    }
                }
                ViewModelProvider.Factory factory = ((StatusFragment) source).getDefaultViewModelProviderFactory();
                return factory;
            }
        }
    }

    /**
     * The parameter order (source, kind, owner) differs from StoreProvider's; super(0) records the
     * zero arity of Function0.
     */
    public DataStoreProvider(Object source, int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.source = source;
        this.owner = owner;
    }
}
