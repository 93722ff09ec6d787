/*
 * Wraps one deferred action in a Runnable: the constructor stores a target, a payload and a kind,
 * and run casts target and payload to the types that kind expects. Kind 0 flushes a
 * RateLimitedReporter's transport and then releases the CountDownLatch that TransportCallback
 * waits on, and kind 3 adds a server-load point to the status chart and refreshes the status rows.
 * The other kinds deliver a font, run a task then schedule the next on a TransactionExecutor,
 * resolve deferred or set-valued providers, pass a data-collection change to the measurement
 * client, apply thread settings before a task, complete a future from a Callable, finish a
 * scheduler job, or clear a flag. A kind paired with objects of the wrong types fails at the cast
 * with ClassCastException.
 */
package app.crashreport;

import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.os.StrictMode;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;

import com.google.android.gms.common.internal.Preconditions;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.v0_2;

import common.FlagStore;

import components.DeferredProvider;
import components.ProviderSet;

import concurrent.PriorityThreadFactory;
import concurrent.TaskFuture;

import com.peltavik.pmmpplugins.databinding.StatusBinding;

import com.google.firebase.events.Event;

import androidx.core.content.res.ResourcesCompat.FontCallback;

import futures.CompletableResult;

import com.google.firebase.inject.Deferred.DeferredHandler;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import com.github.mikephil.charting.jobs.MoveViewJob;
import com.github.mikephil.charting.jobs.ViewPortJob;

import androidx.room.TransactionExecutor;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;

import app.serverstatus.ServerStatistic;
import app.serverstatus.StatusFragment;

import kotlin.text.StringsKt;

import com.github.mikephil.charting.utils.Transformer;

import com.google.android.datatransport.Priority;

import transportimpl.EventTransport;

import app.triggers.TriggerCache;

import versions.VersionRegistrar;

import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.components.YAxis;

// Holds a runnable task; kind selects action.
public final class DispatchRunnable implements Runnable {

    /**
     * Target is the object acted on and payload its argument; both are cast in run, so their types
     * must match what this kind expects.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(final Object target, final int kind, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final RateLimitedReporter reporter = (RateLimitedReporter) target;
                // Uploads pending events at the highest priority, then releases the waiting sender.
                try {
                    final EventTransport transport = reporter.transport;
                    final Priority priority = Priority.HIGHEST;
                    final TransportContext context = transport.context.withPriority(priority);
                    // Every Exception is swallowed so that the countDown after the try still runs;
                    // if one escaped, the waiting sender would sit out its full timeout.
                    TransportRuntime.getInstance().getUploader().logAndUpdateState(context, 1);
                }
                catch (Exception ex) {}
                ((CountDownLatch) payload).countDown();
                return;
            }
            case 1: {
                ((FontCallback) target).onFontRetrieved((Typeface) payload);
                return;
            }
            case 2: {
                final Runnable runnable = (Runnable) payload;
                final TransactionExecutor executor = (TransactionExecutor) target;
                // The finally block runs scheduleNext even when the task throws; the exception
                // still propagates.
                try {
                    runnable.run();
                }
                finally {
                    executor.scheduleNext();
                }
                return;
            }
            case 3: {
                final StatusFragment statusFragment = (StatusFragment) target;
                // x advances by 0.25 per update, before parsing, so points sit 0.25 apart and a
                // non-numeric load still uses up one step, leaving a gap on the chart.
                statusFragment.scale += 0.25f;
                final ServerStatistic serverStatistic = (ServerStatistic) payload;
                // A value such as "42.5%" is trimmed and its "%" removed, giving 42.5. Text that
                // is not numeric (the parse fallback "---") skips the chart steps; the rows still show it.
                try {
                final float usage = Float.parseFloat(StringsKt.replace(StringsKt.trim((CharSequence) serverStatistic.serverLoad).toString(), "%", "", false));
                final float scale = statusFragment.scale;
                final LineDataSet chartDataSet = statusFragment.chartDataSet;
                final Entry point = new Entry();
                point.data = null;
                point.y = usage;
                point.x = scale;
                List points = chartDataSet.entries;
                if (points == null) {
                    points = new ArrayList();
                }
                // The data set's bounds are only widened here, so they always enclose every point
                // added through this path.
                if (point.x < chartDataSet.xMin) {
                    chartDataSet.xMin = point.x;
                }
                if (point.x > chartDataSet.xMax) {
                    chartDataSet.xMax = point.x;
                }
                if (point.y < chartDataSet.yMin) {
                    chartDataSet.yMin = point.y;
                }
                if (point.y > chartDataSet.yMax) {
                    chartDataSet.yMax = point.y;
                }
                points.add(point);
                final StatusBinding binding = statusFragment.binding;
                // The binding is read again before each chart step, and a step is skipped whenever
                // it is null.
                if (binding != null) {
                    final LineChart lineChart = binding.chart;
                    final LineData data = new LineData();
                    // Starting every bound at its opposite extreme lets recalculate replace them
                    // from the data.
                    data.yMax = -Float.MAX_VALUE;
                    data.yMin = Float.MAX_VALUE;
                    data.xMax = -Float.MAX_VALUE;
                    data.xMin = Float.MAX_VALUE;
                    data.leftMax = -Float.MAX_VALUE;
                    data.leftMin = Float.MAX_VALUE;
                    data.rightMax = -Float.MAX_VALUE;
                    data.rightMin = Float.MAX_VALUE;
                    final ArrayList dataSets = new ArrayList();
                    // The chart data holds only this one data set and is rebuilt on every update.
                    dataSets.add(chartDataSet);
                    data.dataSets = dataSets;
                    data.notifyDataChanged();
                    lineChart.setData(data);
                }
                final StatusBinding binding2 = statusFragment.binding;
                if (binding2 != null) {
                    final LineChart lineChart = binding2.chart;
                    final float range = lineChart.getXAxis().mAxisRange;
                    final float minXRange = 1.0f;
                    // Traced: an x range of 10 gives minScaleX 10 and maxScaleX 2; a range of 0.5
                    // gives minScaleX 1 and maxScaleX 0.1; a zero range sets maxScaleX to
                    // Float.MAX_VALUE instead of zero.
                    final float rangeScale = range / minXRange;
                    final float rangeFifth = range / 5.0f;
                    final ViewPortHandler viewPort = lineChart.getViewPortHandler();
                    float maxScale;
                    if (rangeFifth == 0.0f) {
                        maxScale = Float.MAX_VALUE;
                    }
                    else {
                        maxScale = rangeFifth;
                    }
                    float minScale;
                    if (rangeScale < minXRange) {
                        minScale = minXRange;
                    }
                    else {
                        minScale = rangeScale;
                    }
                    viewPort.minScaleX = minScale;
                    viewPort.maxScaleX = maxScale;
                    // Reapplies the current matrix against the new scale limits so the visible
                    // viewport takes them at once.
                    viewPort.limitTransform(viewPort.matrix, viewPort.contentRect);
                }
                final StatusBinding binding3 = statusFragment.binding;
                if (binding3 != null) {
                    final LineChart lineChart = binding3.chart;
                    final Transformer transformer = lineChart.getTransformer(YAxis.AxisDependency.LEFT);
                    // The job's view port, target x, transformer and view are filled in directly
                    // after it is obtained, aiming it at the newest point's x.
                    final ViewPortJob job = MoveViewJob.getInstance(null, 0f, 0f, null, null);
                    final ViewPortHandler viewPort = lineChart.getViewPortHandler();
                    job.viewPort = viewPort;
                    job.xValue = scale;
                    job.transformer = transformer;
                    job.view = lineChart;
                    // Runs the move now if the chart is laid out, else queues it.
                    if (viewPort.chartHeight > 0.0f && viewPort.chartWidth > 0.0f) {
                        lineChart.post(job);
                    }
                    else {
                        lineChart.getJobs().add(job);
                    }
                }
                final StatusBinding binding4 = statusFragment.binding;
                if (binding4 != null) {
                    // notifyDataSetChanged recomputes the chart from the new data and invalidate
                    // then redraws it.
                    binding4.chart.notifyDataSetChanged();
                }
                final StatusBinding binding5 = statusFragment.binding;
                if (binding5 != null) {
                    binding5.chart.invalidate();
                }
                } catch (NumberFormatException notANumber) {}
                // Unlike the chart steps, this part does not check the binding for null. It shows
                // the raw strings as received, the load text included, whether or not parsing
                // succeeded.
                final StatusBinding binding6 = statusFragment.binding;
                binding6.trafficRow.value.setText(serverStatistic.netUploadDownload);
                binding6.memoryRow.value.setText(serverStatistic.memUsage);
                binding6.onlineRow.value.setText(serverStatistic.playersOnline);
                binding6.tpsRow.value.setText(serverStatistic.tps);
                binding6.softwareRow.value.setText(serverStatistic.serverSoftware);
                binding6.loadRow.value.setText(serverStatistic.serverLoad);
                return;
            }
            case 4: {
                final DeferredProvider deferredProvider = (DeferredProvider) target;
                final Provider provider = (Provider) payload;
                // A delegate other than EMPTY means a provider was already set, so a second call
                // is rejected before any state changes.
                if (deferredProvider.delegate != DeferredProvider.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                DeferredHandler handler;
                // The handler is taken and cleared, and the delegate set, in one locked step; the
                // handler is then called after the lock is released.
                synchronized (deferredProvider) {
                    handler = deferredProvider.handler;
                    deferredProvider.handler = null;
                    deferredProvider.delegate = provider;
                }
                handler.handle(provider);
                return;
            }
            case 5: {
                final ProviderSet providerSet = (ProviderSet) target;
                final Provider provider = (Provider) payload;
                synchronized (providerSet) {
                    // While values is null the set is not yet resolved, so the provider waits in
                    // pending; otherwise its value is fetched at once. Holding the set's lock
                    // makes the null check and the add one step.
                    if (providerSet.values == null) {
                        providerSet.pending.add(provider);
                    }
                    else {
                        providerSet.values.add(provider.get());
                    }
                }
                return;
            }
            case 6: {
                final Event event = (Event) payload;
                // Reads the new enabled flag from the event payload and hands it to the cached
                // client's delegate under the TriggerCache class lock.
                final boolean enabled = ((com.google.firebase.DataCollectionDefaultChange) event.getPayload()).enabled;
                synchronized (TriggerCache.class) {
                    final TriggerCache cache = TriggerCache.instance;
                    // Throws if no TriggerCache instance has been stored yet, so this kind must
                    // run only after that.
                    Preconditions.checkNotNull(cache);
                    final j0_2 measurement = (j0_2)cache.client.delegate;
                    measurement.f(new v0_2(measurement, enabled));
                }
                return;
            }
            case 7: {
                final PriorityThreadFactory threadFactory = (PriorityThreadFactory) target;
                // Priority and StrictMode policy apply to the current thread, so this must run on
                // the thread that will run the task; a null policy leaves the thread's existing
                // policy.
                android.os.Process.setThreadPriority(threadFactory.priority);
                final StrictMode.ThreadPolicy policy = threadFactory.threadPolicy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                ((Runnable) payload).run();
                return;
            }
            case 8: {
                final Callable callable = (Callable) target;
                // The registrar's future must be a TaskFuture. The callable's result, or any
                // Exception it throws, completes that future, so a failure reaches callers through
                // it rather than from this run.
                final CompletableResult future = (TaskFuture) ((VersionRegistrar) payload).future;
                try {
                    future.set(callable.call());
                }
                catch (Exception ex) {
                    future.setException(ex);
                }
                return;
            }
            case 9: {
                final JobInfoSchedulerService service = (JobInfoSchedulerService) target;
                final JobParameters jobParameters = (JobParameters) payload;
                // Passing false tells JobScheduler that the job is done and needs no rescheduling.
                service.jobFinished(jobParameters, false);
                return;
            }
            default: {
                ((FlagStore) target).setFlag((String) payload, Boolean.FALSE);
                return;
            }
        }
    }
}
