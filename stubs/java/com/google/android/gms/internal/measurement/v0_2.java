// Stand-in for the measurement SDK's set-measurement-enabled task (play-services-measurement internal), which can't
// be had here.
package com.google.android.gms.internal.measurement;

public class v0_2 implements Runnable {
    public v0_2(j0_2 client, boolean enabled) {
    }

    @Override
    public void run() {
    }
}
