// Stand-in for transport-runtime's package-private TransportImpl: a Transport and its TransportContext.
package transportimpl;

import com.google.android.datatransport.Transport;
import com.google.android.datatransport.runtime.TransportContext;

public abstract class EventTransport implements Transport {
    public TransportContext context;
}
