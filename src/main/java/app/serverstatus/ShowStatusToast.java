package app.serverstatus;

import app.alert.DialogParams;
import app.continuation.SuspendContinuation;
import app.coroutines.Scope;
import app.dialog.DialogBuilder;
import app.functions.BinaryFunction;
import app.lang.Unit;
import app.materialdialog.ThemedDialogBuilder;
import app.results.ResultChecks;
import app.suspend.SuspendBlock;

/* Shows a dialog telling whether the server answered with status 200. */
public final class ShowStatusToast extends SuspendBlock implements BinaryFunction {
	
	public final int statusCode;
	public final StatusFragment fragment;
	public final String host;
	public final String port;

	public ShowStatusToast(int statusCode, StatusFragment fragment, String host, String port, SuspendContinuation continuation) {
		super(2, continuation);
		this.statusCode = statusCode;
		this.fragment = fragment;
		this.host = host;
		this.port = port;
	}

	@Override
	public final SuspendContinuation create(Object obj, SuspendContinuation continuation) {
		// Copies the captured status, fragment, host and port into a new instance bound to the
		// given continuation, so each run works on its own copy.
		return new ShowStatusToast(this.statusCode, this.fragment, this.host, this.port, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((ShowStatusToast) create((Scope) obj, (SuspendContinuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		// A failed result throws here, before any dialog is built.
		ResultChecks.throwOnFailure(obj);
		// Only exactly 200 counts as success. Every other code, including other 2xx values, shows
		// the second message.
		if (this.statusCode == 200) {
			// requireContext throws if the fragment is no longer attached.
			DialogBuilder builder = new ThemedDialogBuilder(fragment.requireContext());
			String message = fragment.getString(2131951901) + " " + host + ":" + port;
			((DialogParams) builder.params).message = message;
			builder.show();
		} else {
			DialogBuilder builder = new ThemedDialogBuilder(fragment.requireContext());
			String message = fragment.getString(2131951900);
			((DialogParams) builder.params).message = message;
			builder.show();
		}
		return Unit.INSTANCE;
	}
}
