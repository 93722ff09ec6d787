package app.console;

import kotlinx.coroutines.CoroutineScope;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import refs.FragmentRef;
import app.serverstatus.ServerStatistic;
import app.serverstatus.StatusFragment;
import app.crashreport.DispatchRunnable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StatsParser extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new StatsParser(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((StatsParser) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ServerStatistic stat;
        // A buffer with no complete title, or one that stopProcess has cleared, gives the "---" figures.
        try {
            StringBuilder buffer = ServerConsole.outputBuffer;
            String title = buffer.substring(buffer.lastIndexOf("\u001b]0;"), buffer.lastIndexOf("\u0007"));
            String line = ServerConsole.escapeCodePattern.replace(title, "");
            line = ServerConsole.bellPattern.replace(line, "");
            line = ServerConsole.titlePattern.replace(line, "");
            line = ServerConsole.pipePattern.replace(line, "\n");
            List fields = kotlin.text.StringsKt.split(line, new String[]{"\n"}, false, 0);

            stat = new ServerStatistic((String) fields.get(0),
                    ((String) fields.get(1)).replace("Online", ""),
                    ((String) fields.get(2)).replace("Memory ", ""),
                    ((String) fields.get(3)).replace("U", "Upload").replace("D", "Download "),
                    ((String) fields.get(4)).replace("TPS ", ""),
                    ((String) fields.get(5)).replace("Load ", ""));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            stat = new ServerStatistic("---", "---", "---", "---", "---", "---");
        }
        FragmentRef ref = ServerConsole.statusScreen;
        Unit unit;
        if (ref != null) {
            StatusFragment fragment = (StatusFragment) ref.fragment;

            try {
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(fragment, 3, stat));
            } catch (Exception ignored) {
            }

            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }

        return unit;
    }

    public StatsParser(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
