package app.plugins.ui;

import H5.A_2;

import app.lambdas.AddToListLambda;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads the resource at url and returns it as one string. The collected lines are appended with
 * nothing between them.
 */
public final class FetchTextLambda extends s5.g_2 implements y5.p_2 {
    public final String url;

    public FetchTextLambda(String url, q5.d_2 completion) {
        super(2, completion);
        this.url = url;
    }

    @Override
    public final q5.d_2 c(Object value, q5.d_2 completion) {
        return new FetchTextLambda(url, completion);
    }

    @Override
    public final Object g(Object value, Object value2) {
        // Builds a fresh instance for the given completion and runs it with n5.k.a as the initial
        // result.
        return ((FetchTextLambda) c((A_2) value, (q5.d_2) value2)).k(n5.k.a);
    }

    @Override
    public final Object k(Object $result) {
        try {
            e3.e_2.p($result);
            StringBuilder html = new StringBuilder();
            // No charset is given, so the platform default charset decodes the stream.
            BufferedReader in = new BufferedReader(new InputStreamReader(new URL(this.url).openStream()));
            try {
                ArrayList lines = new ArrayList<>();
                com.bumptech.glide.e_2.g(in, new AddToListLambda(lines, 2));
                for (String line : (ArrayList<String>) lines) {
                    html.append(line);
                }
            } catch (Throwable error) {
                // On failure, c_2.j gets the reader and the error before the error propagates. On
                // success it gets null.
                try {
                    throw error;
                } finally {
                    com.bumptech.glide.c_2.j(in, error);
                }
            }

            com.bumptech.glide.c_2.j(in, null);
            return html.toString();
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException leave k undeclared, through rethrow's
            // unchecked cast.
            throw rethrow(thrown);
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
