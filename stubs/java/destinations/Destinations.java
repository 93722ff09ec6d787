// Stand-in for transport-backend-cct's CCTDestination (not a dependency here): the default Clearcut destination.
package destinations;

import com.google.android.datatransport.runtime.Destination;

public final class Destinations {
    public static final Destination DEFAULT = new Destination() {
        @Override
        public String getName() {
            return "cct";
        }

        @Override
        public byte[] getExtras() {
            return null;
        }
    };
}
