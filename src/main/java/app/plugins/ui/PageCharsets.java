/*
 * Finds a text's charset. detectCharsetFromBom checks a buffer's first four bytes for a byte order
 * mark. getCharsetFromContentType pulls the charset parameter out of a header value.
 * validateCharset returns a name only when the runtime supports it, and null otherwise.
 */
package app.plugins.ui;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The charset helpers of jsoup's DataUtil that jsoup keeps package-private: the charset a byte
 * order mark names, the charset of a Content-Type value, and the check of a charset name.
 */
final class PageCharsets {
    /**
     * Group 1 is the value after charset=: an opening quote is skipped, and matching stops at a
     * space, comma, semicolon or quote, so text/html; charset="utf-8" gives utf-8.
     */
    static final Pattern charsetPattern = Pattern.compile("(?i)\\bcharset=\\s*(?:[\"'])?([^\\s,;\"']*)");
    static final String defaultCharsetName = "UTF-8";
    /**
     * 1024 × 32 = 32768.
     */
    static final int bufferSize = 1024 * 32;

    /** The charset a BOM names; offset tells that the BOM is one char to skip after decoding. */
    final String charset;
    final boolean offset;

    private PageCharsets(String charset, boolean offset) {
        this.charset = charset;
        this.offset = offset;
    }

    static PageCharsets detectCharsetFromBom(ByteBuffer byteData) {
        byteData.mark();
        byte[] bom = new byte[4];
        // With fewer than four bytes left, nothing is read, no test below passes, and null comes
        // back.
        if (byteData.remaining() >= bom.length) {
            byteData.get(bom);
            // rewind puts the position back to 0, so the caller reads the same bytes again from
            // the start.
            byteData.rewind();
        }
        // The UTF-32 little-endian mark FF FE 00 00 begins with the UTF-16 mark FF FE, so the
        // UTF-32 test has to come first.
        if (bom[0] == 0x00 && bom[1] == 0x00 && bom[2] == (byte) 0xFE && bom[3] == (byte) 0xFF
                || bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE && bom[2] == 0x00 && bom[3] == 0x00) {
            return new PageCharsets("UTF-32", false);
        } else if (bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF || bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
            return new PageCharsets("UTF-16", false);
        } else if (bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF) {
            return new PageCharsets("UTF-8", true);
        }
        return null;
    }

    static String getCharsetFromContentType(String contentType) {
        if (contentType == null) return null;
        Matcher m = charsetPattern.matcher(contentType);
        // An empty value, as in "charset=;", reaches validateCharset as an empty name and yields
        // null.
        return m.find() ? validateCharset(m.group(1).trim().replace("charset=", "")) : null;
    }

    static String validateCharset(String cs) {
        if (cs == null || cs.length() == 0) return null;
        // Quotes anywhere are dropped, so 'utf-8' becomes utf-8.
        cs = cs.trim().replaceAll("[\"']", "");
        try {
            if (Charset.isSupported(cs)) return cs;
            // A second try uses the upper-cased name; an illegal name throws instead and ends in
            // null.
            cs = cs.toUpperCase(Locale.ENGLISH);
            if (Charset.isSupported(cs)) return cs;
        } catch (IllegalCharsetNameException e) {
            // not a usable charset name
        }
        return null;
    }
}
