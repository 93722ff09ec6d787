package app.plugins;

import H5.A_2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import n5.k;

import q5.d_2;

import s5.g_2;

import y5.p_2;

public final class IpAddressFetcher extends g_2 implements p_2 {

    @Override
    public final d_2 c(Object value, d_2 completion) {
        // The incoming value is ignored; each call builds a fresh instance bound to the given
        // completion.
        return new IpAddressFetcher(2, completion);
    }

    @Override
    public final Object g(Object p1, Object p2) {
        return ((IpAddressFetcher) this.c((A_2) p1, (d_2) p2)).k(k.a);
    }

    @Override
    public final Object k(Object result) {
        e3.e_2.p(result);
        try {
            // Only the first line of the response from api.ipify.org is used.
            BufferedReader br = new BufferedReader(new InputStreamReader(new URL("https://api.ipify.org").openStream()));
            String line;
            try {
                // readLine gives null for an empty response, and that null is returned.
                line = br.readLine();
            } catch (Throwable throwable) {
                com.bumptech.glide.c_2.j(br, throwable);
                throw throwable;
            }
            com.bumptech.glide.c_2.j(br, null);
            return line;
        } catch (Exception e) {
            return "0.0.0.0";
        }
    }

    public IpAddressFetcher(int arity, d_2 completion) {
        super(arity, completion);
    }
}
