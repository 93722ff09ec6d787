package app.commands;

import base.UnitValue;
import continuation.ResumeHandle;
import coroutines.Scope;
import functions.BinaryFunction;
import lambdas.SuspendBlock;
import results.ResultChecks;
import textformat.FormatParams;
import textformat.TextFormatter;

/**
 * Coroutine body that formats sequence with the given parameters and returns the result.
 */
public final class TextFormatTask extends SuspendBlock implements BinaryFunction {
    public final CharSequence sequence;
    public final FormatParams formatter;

    public TextFormatTask(CharSequence charSequence, FormatParams formatParams, ResumeHandle handle) {
        super(2, handle);
        this.sequence = charSequence;
        this.formatter = formatParams;
    }

    @Override
    public final ResumeHandle create(Object obj, ResumeHandle handle) {
        return new TextFormatTask(this.sequence, this.formatter, handle);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The new copy runs at once, and its return value, the formatted text, goes straight to
        // the caller.
        return ((TextFormatTask) create((Scope) obj, (ResumeHandle) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed earlier result is thrown before any formatting.
        ResultChecks.throwOnFailure(obj);
        return TextFormatter.format(this.sequence, this.formatter);
    }
}
