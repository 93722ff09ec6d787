package app.console;

import H5.A_2;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.Charset;

import y5.p_2;

/**
 * Coroutine task that writes one message to current.log in the app files directory.
 */
public final class LogWriter extends s5.g_2 implements p_2 {
    public final Context context;
    public final String message;

    public LogWriter(Context context, String message, q5.d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.message = message;
    }

    @Override
    public final q5.d_2 c(Object value, q5.d_2 continuation) {
        return new LogWriter(this.context, this.message, continuation);
    }

    @Override
    public final Object g(Object coroutineScope, Object continuation) {
        LogWriter writer = (LogWriter) c((A_2) coroutineScope, (q5.d_2) continuation);
        n5.k unit = n5.k.a;
        writer.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object result) {
        e3.e_2.p(result);
        // With a null context the parent is null, so the path is just the relative name
        // "current.log", outside the files directory.
        File f = new File(context != null ? context.getFilesDir() : null, "current.log");
        // unused static reads
        BigInteger sizeConstant = f6.b_2.a;
        int intConstant = f6.a_2.a;
        Charset.defaultCharset();
        // The message is always encoded as UTF-8, whatever the device default charset is.
        Charset charset = Charset.forName("UTF-8");
        f6.b_2.l(f, message, charset, true);

        return n5.k.a;
    }
}
