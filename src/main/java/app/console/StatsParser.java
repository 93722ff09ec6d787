package app.console;

import H5.A_2;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import refs.FragmentRef;
import app.serverstatus.ServerStatistic;
import app.serverstatus.StatusFragment;
import app.crashreport.DispatchRunnable;

import y5.p_2;

public final class StatsParser extends s5.g_2 implements p_2 {

    @Override
    public final q5.d_2 c(Object value, q5.d_2 continuation) {
        return new StatsParser(2, continuation);
    }

    @Override
    public final Object g(Object coroutineScope, Object continuation) {
        return ((StatsParser) c((A_2) coroutineScope, (q5.d_2) continuation)).k(n5.k.a);
    }

    @Override
    public final Object k(Object result) {
        e3.e_2.p(result);
        StringBuilder buffer = ServerConsole.outputBuffer;
        String title = buffer.substring(ServerConsole.outputBuffer.lastIndexOf("\u001b]0;"), ServerConsole.outputBuffer.lastIndexOf("\u0007"));
        String line = ServerConsole.escapeCodePattern.a(title, "");
        line = ServerConsole.bellPattern.a(line, "");
        line = ServerConsole.titlePattern.a(line, "");
        line = ServerConsole.pipePattern.a(line, "\n");
        List split = F5.p_2.G(line, new String[]{"\n"});

        ServerStatistic stat;
        try {
            stat = new ServerStatistic((String) split.get(0),
                    F5.p_2.E((String) split.get(1), "Online", ""),
                    F5.p_2.E((String) split.get(2), "Memory ", ""),
                    F5.p_2.E(F5.p_2.E((String) split.get(3), "U", "Upload"), "D", "Download "),
                    F5.p_2.E((String) split.get(4), "TPS ", ""),
                    F5.p_2.E((String) split.get(5), "Load ", ""));
        } catch (IndexOutOfBoundsException e) {
            stat = new ServerStatistic("---", "---", "---", "---", "---", "---");
        }
        FragmentRef ref = ServerConsole.consoleFragment;
        n5.k unit;
        if (ref != null) {
            StatusFragment fragment = (StatusFragment) ref.fragment;

            try {
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(fragment, 3, stat));
            } catch (Exception ignored) {
            }

            unit = n5.k.a;
        } else {
            unit = null;
        }

        return unit;
    }

    public StatsParser(int arity, q5.d_2 continuation) {
        super(arity, continuation);
    }
}
