// Stand-in for Moshi's package-private JsonUtf8Writer (com.squareup.moshi), which isn't a dependency here:
// its escape table for the first 128 characters (null = written as is).
package json;

public final class JsonEscaper {
    public static final String[] REPLACEMENT_CHARS = new String[128];

    static {
        for (int i = 0; i <= 0x1f; i++) REPLACEMENT_CHARS[i] = String.format("\\u%04x", i);
        REPLACEMENT_CHARS['"'] = "\\\"";
        REPLACEMENT_CHARS['\\'] = "\\\\";
        REPLACEMENT_CHARS['\t'] = "\\t";
        REPLACEMENT_CHARS['\b'] = "\\b";
        REPLACEMENT_CHARS['\n'] = "\\n";
        REPLACEMENT_CHARS['\r'] = "\\r";
        REPLACEMENT_CHARS['\f'] = "\\f";
    }
}
