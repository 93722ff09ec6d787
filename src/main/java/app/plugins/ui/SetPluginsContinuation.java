package app.plugins.ui;

public final class SetPluginsContinuation extends s5.c_2 {
    public Object result;
    public int label;

    @Override
    public final Object k(Object $result) {
        this.result = $result;
        // Sets the sign bit of label and keeps the lower bits, then re-enters with this
        // continuation.
        this.label |= 0x80000000;
        return com.bumptech.glide.c_2.b(null, this);
    }

    public SetPluginsContinuation(q5.d_2 $completion) {
        super($completion);
    }
}
