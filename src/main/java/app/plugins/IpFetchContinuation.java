package app.plugins;

import s5.c_2;

public final class IpFetchContinuation extends c_2 {
    public Object result;
    public int label;
    public final ServerPortViewModel this$0;

    public IpFetchContinuation(ServerPortViewModel ipaddr, c_2 continuation) {
        super(continuation);
        this.this$0 = ipaddr;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Sets the top bit of label, keeping its lower bits, before re-entering loadServerPort
        // with this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadServerPort(this);
    }
}
