package app.serverstatus;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/* Shows a dialog telling whether the server answered with status 200. */
public final class ShowStatusToast extends SuspendLambda implements Function2<Object, Object, Object> {
	
	public final int statusCode;
	public final StatusFragment fragment;
	public final String host;
	public final String port;

	public ShowStatusToast(int statusCode, StatusFragment fragment, String host, String port, Continuation continuation) {
		super(2, continuation);
		this.statusCode = statusCode;
		this.fragment = fragment;
		this.host = host;
		this.port = port;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// Copies the captured status, fragment, host and port into a new instance bound to the
		// given continuation, so each run works on its own copy.
		return new ShowStatusToast(this.statusCode, this.fragment, this.host, this.port, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((ShowStatusToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		// A failed result throws here, before any dialog is built.
		ResultKt.throwOnFailure(obj);
		// Only exactly 200 counts as success. Every other code, including other 2xx values, shows
		// the second message.
		if (this.statusCode == 200) {
			// requireContext throws if the fragment is no longer attached.
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
			String message = fragment.getString(2131951901) + " " + host + ":" + port;
			builder.setMessage(message);
			builder.show();
		} else {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
			String message = fragment.getString(2131951900);
			builder.setMessage(message);
			builder.show();
		}
		return Unit.INSTANCE;
	}
}
