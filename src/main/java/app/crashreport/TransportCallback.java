/*
 * Turns DataTransport's schedule callback into completion of a TaskCompletionSource, either
 * failing it with the scheduling error or setting the SessionReport as its result. When awaitSend
 * is set, the callback thread first starts a DispatchRunnable of kind 0 for the reporter and
 * blocks until that runnable counts the latch down or the wait runs out.
 */
package app.crashreport;

import common.SessionReport;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.datatransport.TransportScheduleCallback;

/**
 * Completes a TaskCompletionSource once the transport has scheduled an event. A non-null exception fails
 * it; otherwise it may first wait for a flush, then delivers the report.
 */
public final class TransportCallback implements TransportScheduleCallback {

    public final RateLimitedReporter reporter;
    public final TaskCompletionSource resultSource;
    public final boolean awaitSend;
    public final SessionReport report;

    public TransportCallback(final RateLimitedReporter reporter, final TaskCompletionSource resultSource, final boolean awaitSend, final SessionReport report) {
        this.reporter = reporter;
        this.resultSource = resultSource;
        this.awaitSend = awaitSend;
        this.report = report;
    }

    @Override
    public final void onSchedule(final Exception ex) {
        if (ex != null) {
            // trySetException and trySetResult leave a source that was already completed untouched
            // instead of throwing.
            this.resultSource.trySetException(ex);
            return;
        }
        if (this.awaitSend) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The new thread flushes the reporter's transport at highest priority and then counts
            // the latch down.
            new Thread(new DispatchRunnable(this.reporter, 0, countDownLatch)).start();
            // Waits up to two seconds, keeping the thread's interrupt status.
            long nanos = TimeUnit.SECONDS.toNanos(2L);
            final long deadline = nanos + System.nanoTime();
            boolean interrupted = false;
            try {
                while (true) {
                    try {
                        // The return value of await is not checked, so a timeout and a release
                        // both go on to deliver the report.
                        countDownLatch.await(nanos, TimeUnit.NANOSECONDS);
                    }
                    catch (InterruptedException e) {
                        interrupted = true;
                        // After an interrupt, the wait resumes with only the time left before the
                        // deadline, so interrupts cannot stretch it past two seconds.
                        nanos = deadline - System.nanoTime();
                        continue;
                    }
                    break;
                }
            }
            finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        this.resultSource.trySetResult(this.report);
    }
}
