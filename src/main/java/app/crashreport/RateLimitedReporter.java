/*
 * Holds the transport and settings for sending crash reports: a single-thread executor whose
 * bounded queue is sized from the configured rate, and a back-off level that computeLevel raises
 * while that queue is full and lowers otherwise. sendReport logs the session id and schedules the
 * report as an urgent event. The TransportCallback it passes then completes the caller's
 * TaskCompletionSource, first forcing a flush when the report was sent within two seconds of
 * construction.
 */
package app.crashreport;

import android.os.SystemClock;
import android.util.Log;

import common.SessionReport;

import counters.DemandCounter;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import settings.QueueSettings;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.datatransport.Event;

import transportimpl.EventTransport;

// Rate-limited reporter that sends reports through Google DataTransport.
public final class RateLimitedReporter {

    public final EventTransport transport;
    public final DemandCounter demandCounter;
    public final ArrayBlockingQueue sendQueue;
    public final ThreadPoolExecutor sendExecutor;
    public final double ratePerSecond;
    public final double backoffFactor;
    public final long intervalMillis;
    public final long startTimeMillis;
    public final int queueCapacity;
    public long lastLevelTimeMillis;
    public int currentLevel;

    public RateLimitedReporter(final EventTransport transport, final QueueSettings settings, final DemandCounter demandCounter) {
        final double rate = settings.ratePerSecond;
        // The settings give the interval in seconds, so 60 becomes 60000 ms.
        final long interval = settings.intervalSeconds * 1000L;
        this.ratePerSecond = rate;
        this.backoffFactor = settings.backoffFactor;
        this.intervalMillis = interval;
        this.transport = transport;
        this.demandCounter = demandCounter;
        this.startTimeMillis = SystemClock.elapsedRealtime();
        // The rate is truncated for the capacity, so 2.9 gives 2; a rate below 1 gives 0, which
        // ArrayBlockingQueue rejects with IllegalArgumentException.
        final int queueCapacity = (int)this.ratePerSecond;
        this.queueCapacity = queueCapacity;
        this.sendQueue = new ArrayBlockingQueue(queueCapacity);
        this.sendExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, this.sendQueue);
        this.currentLevel = 0;
        this.lastLevelTimeMillis = 0L;
    }

    // Raises the level while the queue is full and lowers it otherwise, one step per elapsed interval.
    public final int computeLevel() {
        // The first call starts the clock, so it always computes zero steps.
        if (this.lastLevelTimeMillis == 0L) {
            this.lastLevelTimeMillis = System.currentTimeMillis();
        }
        // With a 60000 ms interval and 150000 ms elapsed, steps is 2. Raising is capped at 100 and
        // lowering is floored at 0.
        final int steps = (int)((System.currentTimeMillis() - this.lastLevelTimeMillis) / this.intervalMillis);
        final int raised = Math.min(100, this.currentLevel + steps);
        int level;
        if (this.sendQueue.size() == this.queueCapacity) {
            level = raised;
        }
        else {
            level = Math.max(0, this.currentLevel - steps);
        }
        // The timestamp resets only when the level changes, so a partial interval carries over to
        // the next call.
        if (this.currentLevel != level) {
            this.currentLevel = level;
            this.lastLevelTimeMillis = System.currentTimeMillis();
        }
        return level;
    }

    public final void sendReport(final SessionReport report, final TaskCompletionSource resultSource) {
        final String message = "Sending report through Google DataTransport: " + report.sessionId;
        final boolean loggable = Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        if (loggable) {
            Log.d("FirebaseCrashlytics", message, null);
        }
        // The callback's awaitSend is true only within 2000 ms of construction, measured on the
        // elapsedRealtime clock.
        this.transport.schedule(Event.ofUrgent(report.report), new TransportCallback(this, resultSource, SystemClock.elapsedRealtime() - this.startTimeMillis < 2000L, report));
    }
}
