package app.plugins.ui;

import kotlinx.coroutines.CoroutineScope;

import app.commands.PluginsFragment;

import com.google.android.material.snackbar.Snackbar;
import com.peltavik.pmmpplugins.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * Shows a message on the fragment's root view built from a string resource, a space and
 * payload.element.
 */
public final class ShowSnackbarLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PluginsFragment fragment;
    public final Ref.ObjectRef payload;

    public ShowSnackbarLambda(PluginsFragment fragment, Ref.ObjectRef payload, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.payload = payload;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowSnackbarLambda(fragment, payload, completion);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        ShowSnackbarLambda lambda = (ShowSnackbarLambda) create((CoroutineScope) value, (Continuation) value2);
        lambda.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.ResultKt.throwOnFailure($result);
        var binding = fragment.pluginsBinding;
        // pluginsBinding must be set. Otherwise the field name is reported as an uninitialized
        // property.
        if (binding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pluginsBinding");
            throw null;
        }
        // For example, resource text "Deleted" and payload.element "Foo.phar" give
        // "Deleted Foo.phar".
        String message = fragment.getString(R.string.plugin_deleted) + " " + payload.element;
        Snackbar.make(binding.rootView, message, 3000).show();
        return Unit.INSTANCE;
    }
}
