// Stand-in for Play Billing's internal purchases-query result (com.android.billingclient:billing), which can't be had here.
package results;

import java.util.List;

public final class ResultHolder {
    public final Object result;
    public final List items;

    public ResultHolder(Object result, List items, int code, boolean flag) {
        this.result = result;
        this.items = items;
    }
}
