// Stand-in for the R8-merged Transformer that Play Billing's logger hands to DataTransport (its log entry to bytes),
// which can't be had here.
package measurement;

import com.google.android.datatransport.Transformer;

public class MultiFunction implements Transformer {
    public MultiFunction(int kind) {
    }

    @Override
    public Object apply(Object value) {
        return null;
    }
}
