/*
 * Fetches a plugin page with jsoup inside a coroutine, decodes its body with the best charset it
 * can find, and shows the parsed HTML in the owner fragment's web view. A byte-order mark at the
 * start of the body overrides the response header's charset. If neither gives one, the first bytes
 * are trial-parsed as UTF-8 and searched for a meta charset or an XML declaration. The body stream
 * is marked and then reset, so a full parse reads from the first byte again. pluginBinding must be
 * set before invokeSuspend runs, because the finished HTML is posted through its web view.
 */
package app.plugins.ui;

import kotlinx.coroutines.CoroutineScope;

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

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.UncheckedIOException;
import org.jsoup.helper.DataUtil;
import org.jsoup.helper.Validate;
import org.jsoup.internal.ConstrainableInputStream;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.XmlDeclaration;
import org.jsoup.parser.Parser;
import org.jsoup.select.Evaluator;
import org.jsoup.select.QueryParser;

/**
 * Suspend body taking two arguments; create builds a fresh instance, sharing owner and url, for
 * each new completion.
 */
public final class LoadPageLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Read only when the body runs, not at construction, so its binding may be set after this
     * lambda is built.
     */
    public final PluginDetailFragment owner;
    /**
     * Must be non-empty and an absolute http or https address, otherwise an
     * IllegalArgumentException is thrown before any connection is made.
     */
    public final String url;

    public LoadPageLambda(PluginDetailFragment owner, String url, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadPageLambda(owner, url, completion);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        LoadPageLambda lambda = (LoadPageLambda) create((CoroutineScope) value, (Continuation) value2);
        // The value returned by the suspend body is discarded, and invoke reports Unit.
        lambda.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            // A failed $result is rethrown here before any work starts.
            kotlin.ResultKt.throwOnFailure($result);
            var binding = owner.pluginBinding;
            // pluginBinding must be set before this runs. Otherwise the field name is reported as
            // an uninitialized property.
            if (binding == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pluginBinding");
                throw null;
            }
            String pluginUrl = this.url;
            // Throws IllegalArgumentException for a null or empty url.
            Validate.notEmptyParam(pluginUrl, "url");
            Connection connection = Jsoup.connect(pluginUrl);
            Connection.Request request = connection.request();
            String encodedUrl;
            // The URL jsoup has already parsed is read back in external form. If that fails for
            // any reason, the raw string is used instead, and either way it is set again as a
            // java.net.URL.
            try {
                encodedUrl = request.url().toExternalForm();
            } catch (Exception e) {
                encodedUrl = pluginUrl;
            }
            try {
                request.url(new URL(encodedUrl));
            } catch (MalformedURLException e) {
                String message = "The supplied URL, '" + pluginUrl
                        + "', is malformed. Make sure it is an absolute URL, and starts with 'http://' or 'https://'. See https://jsoup.org/cookbook/extracting-data/working-with-urls";
                throw new IllegalArgumentException(message, e);
            }
            Connection.Request getRequest = connection.request();
            Validate.notNull(Connection.Method.GET, "method");
            getRequest.method(Connection.Method.GET);
            // execute performs the request; the response is then fetched from the connection again
            // rather than taken from the return value.
            Validate.notNull(connection.execute());
            Connection.Response response = connection.response();
            // bodyStream() rejects a response that was not executed or whose stream was already
            // consumed.
            InputStream bodyStream = response.bodyStream();
            // Charset named by the response header; it may be null, which starts detection from
            // the body.
            String charsetName = response.charset();
            // The response's URL becomes the base for resolving relative links in the parsed
            // document.
            String baseUri = response.url().toExternalForm();
            Connection.Request responseRequest = connection.request();
            Parser parser = responseRequest.parser();
            Document document;
            // With no body stream, the result is an empty document with only the base URI.
            if (bodyStream != null) {
                int bufferSize = PageCharsets.bufferSize;
                ConstrainableInputStream input;
                // An existing ConstrainableInputStream is reused; any other stream is wrapped with
                // a max size of 0, which jsoup treats as no limit.
                if (bodyStream instanceof ConstrainableInputStream) {
                    input = (ConstrainableInputStream) bodyStream;
                } else {
                    input = ConstrainableInputStream.wrap(bodyStream, bufferSize, 0);
                }
                ByteBuffer firstBytes;
                boolean fullyRead;
                PageCharsets bom;
                try {
                    // Peek at the start of the body to detect a BOM or a declared charset
                    input.mark(bufferSize);
                    byte[] chunk = new byte[5119];
                    ByteArrayOutputStream peeked = new ByteArrayOutputStream(5119);
                    int remaining = 5119;
                    // Reads at most 5119 bytes in total. For example, a 3000-byte body gives one
                    // read of 3000, so remaining becomes 2119; the next read returns -1 and the
                    // loop stops with 3000 bytes peeked. Because each request is capped at
                    // remaining, read >= remaining only happens when exactly the rest arrives.
                    while (true) {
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
                    // True only when the whole body fit in the peek: a 3000-byte body reads -1
                    // here, while a 6000-byte body does not.
                    fullyRead = input.read() == -1;
                    input.reset();
                    // A mark found here replaces any charset from the header.
                    bom = PageCharsets.detectCharsetFromBom(firstBytes);
                    if (bom != null) {
                        charsetName = bom.charset;
                    }
                } catch (Throwable e) {
                    // The stream is closed before the error propagates.
                    input.close();
                    throw e;
                }
                String defaultCharsetName = PageCharsets.defaultCharsetName;
                Charset defaultCharset = DataUtil.UTF_8;
                try {
                    // This trial parse runs only when neither the header nor a byte-order mark
                    // gave a charset.
                    if (charsetName == null) {
                        try {
                            // Charset.decode replaces malformed bytes instead of failing, so a
                            // non-UTF-8 page still gives a document in which to look for charset
                            // tags.
                            CharBuffer decoded = defaultCharset.decode(firstBytes);
                            if (decoded.hasArray()) {
                                char[] chars = decoded.array();
                                int arrayOffset = decoded.arrayOffset();
                                int limit = decoded.limit();
                                CharArrayReader reader = new CharArrayReader(chars, arrayOffset, limit);
                                document = parser.parseInput(reader, baseUri);
                            } else {
                                String text = decoded.toString();
                                StringReader reader = new StringReader(text);
                                document = parser.parseInput(reader, baseUri);
                            }
                        } catch (UncheckedIOException e) {
                            throw (IOException) e.getCause();
                        }
                        Validate.notEmpty("meta[http-equiv=content-type], meta[charset]");
                        Evaluator evaluator = QueryParser.parse("meta[http-equiv=content-type], meta[charset]");
                        Validate.notNull(evaluator);
                        AbstractCollection metaElements = document.select(evaluator);
                        Iterator iterator = metaElements.iterator();
                        String foundCharset = null;
                        // Elements are visited in document order, and the first one that yields a
                        // charset wins.
                        while (iterator.hasNext()) {
                            Node meta = (Element) iterator.next();
                            // For an http-equiv tag the content attribute is parsed first; the
                            // charset attribute is read only if that gave nothing.
                            if (meta.hasAttr("http-equiv")) {
                                foundCharset = PageCharsets.getCharsetFromContentType(meta.attr("content"));
                            }
                            if (foundCharset == null && meta.hasAttr("charset")) {
                                foundCharset = meta.attr("charset");
                            }
                            if (foundCharset != null) {
                                break;
                            }
                        }
                        // Without a meta charset, an XML declaration as the first child may supply
                        // the encoding. A comment starting with "!" or "?" and longer than one
                        // character is converted by asXmlDeclaration() for this test.
                        if (foundCharset == null && document.childNodeSize() > 0) {
                            Node first = document.childNode(0);
                            XmlDeclaration declaration;
                            if (first instanceof XmlDeclaration) {
                                declaration = (XmlDeclaration) first;
                            } else if (first instanceof Comment) {
                                Comment comment = (Comment) first;
                                String data = comment.getData();
                                if (data.length() > 1 && (data.startsWith("!") || data.startsWith("?"))) {
                                    declaration = comment.asXmlDeclaration();
                                } else {
                                    declaration = null;
                                }
                            } else {
                                declaration = null;
                            }
                            if (declaration != null && declaration.name().equalsIgnoreCase("xml")) {
                                foundCharset = declaration.attr("encoding");
                            }
                        }
                        // The trial document is kept only when no charset was found, or the found
                        // one matches the default name ignoring case, and the whole body fit in
                        // the peek. Otherwise it is dropped so that the full stream is parsed.
                        String validCharset = PageCharsets.validateCharset(foundCharset);
                        if (validCharset == null || validCharset.equalsIgnoreCase(defaultCharsetName)) {
                            if (!fullyRead) {
                                document = null;
                            }
                        } else {
                            // Trims first and then removes quote characters, so a value of
                            // "'windows-1252' " becomes windows-1252.
                            charsetName = validCharset.trim().replaceAll("[\"']", "");
                            document = null;
                        }
                    } else {
                        // A charset from the header or a byte-order mark must be non-empty, and it
                        // always leads to a full parse.
                        Validate.notEmpty(charsetName,
                                "Must set charset arg to character set of file to parse. Set to null to attempt to detect from HTML");
                        document = null;
                    }
                    if (document == null) {
                        if (charsetName == null) {
                            charsetName = defaultCharsetName;
                        }
                        // Charset.forName throws for an illegal or unsupported name, and that
                        // exception propagates after the stream is closed.
                        Charset charset = Charset.forName(charsetName);
                        InputStreamReader streamReader = new InputStreamReader(input, charset);
                        // The reader starts at the reset mark, so the bytes already peeked are
                        // decoded again.
                        BufferedReader reader = new BufferedReader(streamReader, bufferSize);
                        try {
                            if (bom != null && bom.offset) {
                                // When bom.offset is set, one char is skipped first. isTrue
                                // receives whether exactly one was skipped.
                                Validate.isTrue(reader.skip(1L) == 1L);
                            }
                            try {
                                document = parser.parseInput(reader, baseUri);
                            } catch (UncheckedIOException e) {
                                throw (IOException) e.getCause();
                            }
                            Charset outputCharset;
                            // This comparison is case-sensitive, unlike the ignore-case check
                            // earlier; any other name is looked up with Charset.forName.
                            if (charsetName.equals(defaultCharsetName)) {
                                outputCharset = defaultCharset;
                            } else {
                                outputCharset = Charset.forName(charsetName);
                            }
                            document.outputSettings().charset(outputCharset);
                            // If the chosen charset cannot encode text, the document falls back to
                            // UTF-8.
                            if (!outputCharset.canEncode()) {
                                document.charset(defaultCharset);
                            }
                        } finally {
                            reader.close();
                        }
                    }
                } catch (Throwable e) {
                    // The stream is closed on any failure during detection or parsing, and the
                    // error is then rethrown unchanged.
                    input.close();
                    throw e;
                }
                input.close();
            } else {
                document = new Document(baseUri);
            }
            // Records the charset actually used; the stream was read through, so this response
            // cannot be parsed again.
            response.charset(document.outputSettings().charset().name());
            // The document is serialized back to HTML with its output settings.
            String html = document.html();
            // The base URL is null, and the HTML string is handed over as UTF-8 on the main thread.
            binding.webView.post(() -> binding.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // The throwable propagates as it is, without being wrapped.
            throw rethrow(thrown);
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased at run time, so the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
