/*
 * Function that returns its String argument unchanged after failing fast if it is null.
 */
package app.editor;

public final class StringPassthrough implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object value) {
        String text = (String) value;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "it");
        return text;
    }
}
