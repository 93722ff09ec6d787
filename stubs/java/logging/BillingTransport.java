// Stand-in for Play Billing's internal DataTransport holder of its logger (com.android.billingclient:billing), which
// can't be had here.
package logging;

import com.google.android.datatransport.Transport;

public class BillingTransport {
    public Transport transport;
    public boolean failed;

    public void send(Object entry) {
    }
}
