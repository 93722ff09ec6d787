// Stand-in for UMP's ConsentRequestParameters (Google's consent SDK), which can't be had here.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
