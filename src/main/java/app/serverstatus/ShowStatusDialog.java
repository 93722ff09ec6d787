/*
 * A coroutine body that reports the outcome of the status check. It keeps the status code,
 * fragment, host and port it was built with. On invoke it builds a fresh copy and shows a Material
 * dialog: the reachable text plus host:port when the code is 200, and only the unreachable text
 * otherwise. The caller runs it on the main thread, where the dialog has to be built.
 */
package app.serverstatus;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.peltavik.pmmpplugins.R;

/* Shows a dialog telling whether the server answered with status 200. */
public final class ShowStatusDialog extends SuspendLambda implements Function2<Object, Object, Object> {
	
	public final int statusCode;
	public final StatusFragment fragment;
	public final String host;
	public final String port;

	public ShowStatusDialog(int statusCode, StatusFragment fragment, String host, String port, Continuation continuation) {
		super(2, continuation);
		this.statusCode = statusCode;
		this.fragment = fragment;
		this.host = host;
		this.port = port;
	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		// Copies the captured status, fragment, host and port into a new instance bound to the
		// given continuation, so each run works on its own copy.
		return new ShowStatusDialog(this.statusCode, this.fragment, this.host, this.port, continuation);
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		// The new copy runs at once with Unit; nothing here suspends, so the dialog is shown
		// before invoke returns.
		return ((ShowStatusDialog) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		// A failed result throws here, before any dialog is built.
		ResultKt.throwOnFailure(result);
		// Only exactly 200 counts as success. Every other code, including other 2xx values, shows
		// the second message.
		if (this.statusCode == 200) {
			// requireContext throws if the fragment is no longer attached.
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
			String message = fragment.getString(R.string.status_reachable) + " " + host + ":" + port;
			builder.setMessage(message);
			builder.show();
		} else {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
			// The unreachable message carries no address.
			String message = fragment.getString(R.string.status_unreachable);
			builder.setMessage(message);
			builder.show();
		}
		return Unit.INSTANCE;
	}
}
