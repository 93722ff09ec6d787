package app.plugins.ui;

import H5.A_2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.regex.Pattern;

import n6.r_2;

import o6.C_2;
import o6.f1_2;

/**
 * Sends a GET to url and decodes the body with a detected charset. It then parses the body and
 * loads the resulting HTML into the owner's web view.
 */
public final class LoadPageLambda extends s5.g_2 implements y5.p_2 {
    public final PluginDetailFragment owner;
    public final String url;

    public LoadPageLambda(PluginDetailFragment owner, String url, q5.d_2 completion) {
        super(2, completion);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final q5.d_2 c(Object value, q5.d_2 completion) {
        return new LoadPageLambda(owner, url, completion);
    }

    @Override
    public final Object g(Object value, Object value2) {
        LoadPageLambda lambda = (LoadPageLambda) c((A_2) value, (q5.d_2) value2);
        n5.k ks = n5.k.a;
        lambda.k(ks);
        return ks;
    }

    @Override
    public final Object k(Object $result) {
        try {
            e3.e_2.p($result);
            var storeOwner = owner.pluginBinding;
            // pluginBinding must be set before this runs. Otherwise h receives the field name, and
            // throw null raises a NullPointerException.
            if (storeOwner == null) {
                z5.h_2.h("pluginBinding");
                throw null;
            }
            l6.f_2 jsoupGet = new l6.f_2();
            l6.d_2 request = jsoupGet.a = new l6.d_2();
            String pluginUrl = this.url;
            l6.g_2.C(pluginUrl, "url");
            String encodedUrl;
            try {
                // If rewriting the URL fails for any reason, the original string is kept and
                // validated on the next step.
                encodedUrl = l6.f_2.a(new URL(pluginUrl)).toExternalForm();
            } catch (Exception e) {
                encodedUrl = pluginUrl;
            }
            try {
                request.a = l6.f_2.b(new URL(encodedUrl));
            } catch (MalformedURLException e) {
                String message = t0.a_2.r("The supplied URL, '", pluginUrl,
                        "', is malformed. Make sure it is an absolute URL, and starts with 'http://' or 'https://'. See https://jsoup.org/cookbook/extracting-data/working-with-urls");
                // The message quotes the url as given, not the rewritten form.
                throw new IllegalArgumentException(message, e);
            }
            l6.d_2 getRequest = jsoupGet.a;
            f.d_2.p(1, "method");
            getRequest.b = 1;
            l6.g_2.D(jsoupGet.b = l6.e_2.f(getRequest, null));
            l6.e_2 response = jsoupGet.b;
            // Parsing a response whose k is unset is rejected.
            if (!response.k) {
                throw new l6.h_2("Request must be executed (with .execute(), .get(), or .post() before parsing response");
            }
            // A buffered body in f_3 gets a fresh stream over its array, and l is cleared so it
            // can be read again. Otherwise a set l means the stream was already consumed.
            if (response.f_3 != null) {
                byte[] bodyBytes = response.f_3.array();
                response.g = new ByteArrayInputStream(bodyBytes);
                response.l = false;
            }
            if (response.l) {
                throw new l6.h_2("Input stream already read and parsed, cannot re-read.");
            }
            InputStream bodyStream = response.g;
            String charsetName = response.i;
            String baseUri = response.a.toExternalForm();
            l6.d_2 responseRequest = response.n;
            d5.b_2 parser = responseRequest.j;
            Pattern charsetPattern = l6.b_2.a;
            n6.g_2 document;
            // With no body stream, the document is empty apart from its base URI.
            if (bodyStream != null) {
                int bufferSize = m6.a_2.E;
                m6.a_2 input;
                if (bodyStream instanceof m6.a_2) {
                    input = (m6.a_2) bodyStream;
                } else {
                    input = new m6.a_2(bodyStream, 0);
                }
                ByteBuffer firstBytes;
                boolean fullyRead;
                B0.o_2 bom;
                try {
                    // Peek at the start of the body to detect a BOM or a declared charset
                    input.mark(32768);
                    byte[] chunk = new byte[5119];
                    ByteArrayOutputStream peeked = new ByteArrayOutputStream(5119);
                    int remaining = 5119;
                    while (true) {
                        // Reads until 5119 bytes are gathered or the stream ends. A short read
                        // lowers what is requested next, e.g. a read of 4000 leaves 1119.
                        int read = input.read(chunk, 0, Math.min(remaining, 5119));
                        if (read == -1) {
                            break;
                        }
                        if (read >= remaining) {
                            peeked.write(chunk, 0, remaining);
                            break;
                        }
                        remaining -= read;
                        peeked.write(chunk, 0, read);
                    }
                    firstBytes = ByteBuffer.wrap(peeked.toByteArray());
                    // One extra byte shows whether the peek held the whole body. reset() then
                    // rewinds, so parsing still sees every byte.
                    fullyRead = input.read() == -1;
                    input.reset();
                    bom = l6.b_2.a(firstBytes);
                    // A charset from the BOM overrides the charset reported by the response.
                    if (bom != null) {
                        charsetName = bom.a;
                    }
                } catch (Throwable e) {
                    // On any failure the input is closed before rethrowing, here and in the outer
                    // block below.
                    input.close();
                    throw e;
                }
                String defaultCharsetName = l6.b_2.c;
                Charset defaultCharset = l6.b_2.b;
                try {
                    // With no charset known, the peeked bytes are decoded with the default charset
                    // and parsed once to look for a declared charset.
                    if (charsetName == null) {
                        try {
                            CharBuffer decoded = defaultCharset.decode(firstBytes);
                            if (decoded.hasArray()) {
                                char[] chars = decoded.array();
                                int arrayOffset = decoded.arrayOffset();
                                int limit = decoded.limit();
                                CharArrayReader reader = new CharArrayReader(chars, arrayOffset, limit);
                                document = ((f1_2) parser.z).e(reader, baseUri, parser);
                            } else {
                                String text = decoded.toString();
                                StringReader reader = new StringReader(text);
                                document = ((f1_2) parser.z).e(reader, baseUri, parser);
                            }
                        } catch (k6.a_2 e) {
                            // A parser failure is unwrapped: its cause is cast to IOException and
                            // thrown.
                            throw (IOException) e.getCause();
                        }
                        l6.g_2.A("meta[http-equiv=content-type], meta[charset]");
                        p6.m_2 evaluator = p6.o_2.j("meta[http-equiv=content-type], meta[charset]");
                        l6.g_2.D(evaluator);
                        AbstractCollection metaElements = new C_2();
                        e3.e_2.r(new d5.b_2(document, metaElements, evaluator, 26), document);
                        Iterator iterator = metaElements.iterator();
                        String foundCharset = null;
                        // The first meta element that yields a charset wins. Within one element,
                        // http-equiv content is checked before the charset attribute.
                        while (iterator.hasNext()) {
                            n6.o_2 meta = (n6.j) iterator.next();
                            if (meta.l("http-equiv")) {
                                foundCharset = l6.b_2.b(meta.c("content"));
                            }
                            if (foundCharset == null && meta.l("charset")) {
                                foundCharset = meta.c("charset");
                            }
                            if (foundCharset != null) {
                                break;
                            }
                        }
                        // Without a meta charset, an XML declaration as the first child may supply
                        // the encoding. A comment starting with "!" or "?" and longer than one
                        // character is converted by A() for this test.
                        if (foundCharset == null && document.D.size() > 0) {
                            n6.o_2 first = (n6.o_2) document.k().get(0);
                            n6.n_2 declaration;
                            if (first instanceof r_2) {
                                declaration = (r_2) first;
                            } else if (first instanceof n6.d_2) {
                                n6.d_2 comment = (n6.d_2) first;
                                String data = comment.y();
                                if (data.length() > 1 && (data.startsWith("!") || data.startsWith("?"))) {
                                    declaration = comment.A();
                                } else {
                                    declaration = null;
                                }
                            } else {
                                declaration = null;
                            }
                            if (declaration != null && declaration.y().equalsIgnoreCase("xml")) {
                                foundCharset = declaration.c("encoding");
                            }
                        }
                        String validCharset = l6.b_2.c(foundCharset);
                        // The trial document is kept only if nothing but the default was declared
                        // and the peek held the whole body. Otherwise the body is reparsed from
                        // the stream.
                        if (validCharset == null || validCharset.equalsIgnoreCase(defaultCharsetName)) {
                            if (!fullyRead) {
                                document = null;
                            }
                        } else {
                            // Quotes are stripped from the declared name after trimming, e.g.
                            // "\"ISO-8859-1\"" becomes ISO-8859-1.
                            charsetName = validCharset.trim().replaceAll("[\"']", "");
                            document = null;
                        }
                    } else {
                        // A known charset skips detection, and the body is always parsed from the
                        // stream.
                        l6.g_2.B(charsetName,
                                "Must set charset arg to character set of file to parse. Set to null to attempt to detect from HTML");
                        document = null;
                    }
                    if (document == null) {
                        if (charsetName == null) {
                            charsetName = defaultCharsetName;
                        }
                        // Charset.forName throws for a name that is illegal or unsupported.
                        Charset charset = Charset.forName(charsetName);
                        InputStreamReader streamReader = new InputStreamReader(input, charset);
                        BufferedReader reader = new BufferedReader(streamReader, 32768);
                        try {
                            if (bom != null && bom.b) {
                                // When bom.b is set, one char is skipped first. g_2.x receives
                                // whether exactly one was skipped.
                                l6.g_2.x(reader.skip(1L) == 1L);
                            }
                            try {
                                document = ((f1_2) parser.z).e(reader, baseUri, parser);
                            } catch (k6.a_2 e) {
                                throw (IOException) e.getCause();
                            }
                            Charset outputCharset;
                            // The default name reuses the cached Charset instead of another
                            // lookup.
                            if (charsetName.equals(defaultCharsetName)) {
                                outputCharset = defaultCharset;
                            } else {
                                outputCharset = Charset.forName(charsetName);
                            }
                            document.H.z = outputCharset;
                            // A charset that cannot encode is replaced by the default charset for
                            // output.
                            if (!outputCharset.canEncode()) {
                                document.O(defaultCharset);
                            }
                        } finally {
                            reader.close();
                        }
                    }
                } catch (Throwable e) {
                    input.close();
                    throw e;
                }
                input.close();
            } else {
                document = new n6.g_2(baseUri);
            }
            l6.f_2 parsedConnection = new l6.f_2();
            parsedConnection.a = responseRequest;
            parsedConnection.b = response;
            // Records the charset actually used and marks the stream as read, so this response
            // cannot be parsed again.
            response.i = document.H.z.name();
            response.l = true;
            response.g();
            String html = document.H();
            // The base URL is null, and the HTML string is handed over as UTF-8.
            storeOwner.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            return n5.k.a;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
