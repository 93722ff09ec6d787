package app.editor;

public final class StringPassthrough implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        // Returns its input unchanged; a non-String argument throws ClassCastException.
        String str = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "it");
        return str;
    }
}
