// Stand-in for the Google Analytics measurement SDK client (play-services-measurement internal), which can't be had
// here: the call that queues a task on it.
package com.google.android.gms.internal.measurement;

public class j0_2 {
    public void f(Runnable task) {
    }
}
