package app.editor;

public final class StringPassthrough implements y5.l_2 {
    @Override
    public final Object h(Object obj) {
        // Returns its input unchanged; a non-String argument throws ClassCastException.
        String str = (String) obj;
        z5.h_2.e(str, "it");
        return str;
    }
}
