package app.core;

import analytics.ClxEventReceiver;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import appevents.AppEventReceiver;

import binding.InstanceSource;

import bytes.ByteBuilder;
import bytes.ByteSelection;
import bytes.ByteSequence;
import bytes.TaskResults;

import cards.CardLayout;

import com.google.android.gms.internal.play_billing.S1_2;
import com.google.android.gms.internal.play_billing.U1_2;
import com.google.android.gms.internal.play_billing.Y1_2;
import com.google.android.gms.internal.play_billing.c2_2;
import com.google.android.gms.internal.play_billing.i2_2;
import com.google.android.gms.internal.play_billing.j2_2;
import com.google.android.gms.internal.play_billing.m2_2;
import com.google.android.gms.internal.play_billing.n2_2;
import com.google.android.gms.internal.play_billing.o0_2;

import components.ServiceBase;

import concurrency.SerialExecutor;

import contexts.ContextHolder;

import crash.CrashController;
import crash.DataCollection;

import destinations.Destinations;

import encoding.EncodingName;

import errors.WrappedIoException;

import evaluation.EvaluationResult;

import events.EventReceiver;

import filestore.FileStore;
import filestore.ReportStore;

import filters.ReportFileFilter;

import frames.FrameState;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import jobs.WorkHandle;

import json.JsonEscaper;

import keys.SourceKey;

import lazy.LazyFactory;

import loader.CacheKey;
import loader.CachePolicy;
import loader.FetchCallback;
import loader.SourceLoader;

import logging.BillingTransport;

import markup.MarkupNode;
import markup.RenderSettings;

import measurement.DelayedTask;
import measurement.Flags;
import measurement.LogArg;
import measurement.MeasurementHost;
import measurement.MeasurementLog;
import measurement.MeasurementService;
import measurement.MeasurementStore;
import measurement.MultiFunction;
import measurement.MultiSupplier;
import measurement.RefreshTask;
import measurement.TriggerUri;

import provision.ComponentSupplier;

import requests.LoadRequest;

import scheduling.EventStore;
import scheduling.ForwardingStep;
import scheduling.SchedulerConfig;
import scheduling.UploadScheduler;

import settings.ExpandListener;
import settings.SettingsAdapter;

import solver.Row;
import solver.TextUtil;

import tasks.SuccessStep;
import tasks.TaskResult;
import tasks.TaskSource;

import timing.TimeSource;

import transport.TransportHost;

import traversal.TreeVisitor;

/**
 * One class serves many unrelated roles, chosen by first. Each method casts second and third to
 * the types its role needs, so calling a method on an instance built for another role fails with
 * ClassCastException. Only get and toString branch on first.
 */
public class Dispatcher implements LazyFactory, TreeVisitor, ExpandListener, InstanceSource, SuccessStep, com.bumptech.glide.load.data.d_2 {
    public final int first;
    public Object second;
    public Object third;

    /**
     * The boolean only tells this overload apart from Dispatcher(int), which also fills second and
     * third.
     */
    public Dispatcher(int first, boolean unused) {
        this.first = first;
    }

    // Encodes each name as a quoted JSON string and keeps the bytes after the opening quote.
    public static Dispatcher options(String... names) {
        ByteSequence[] encoded = new ByteSequence[names.length];
        ByteBuilder builder = new ByteBuilder();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            String[] replacements = JsonEscaper.REPLACEMENT_CHARS;
            builder.writeByte(34);
            int length = name.length();
            int last = 0;
            for (int index = 0; index < length; index++) {
                char charAt = name.charAt(index);
                String replacement;
                // ASCII characters are escaped only where the table has an entry. U+2028 and
                // U+2029 are always escaped, and every other non-ASCII character is written
                // unchanged as UTF-8.
                if (charAt < '\u0080') {
                    replacement = replacements[charAt];
                    if (replacement == null) {
                        continue;
                    }
                } else if (charAt == '\u2028') {
                    replacement = "\\u2028";
                } else {
                    if (charAt != '\u2029') {
                        continue;
                    }
                    replacement = "\\u2029";
                }
                // last marks the start of the span not yet written. It is flushed before each
                // replacement so that output order matches input order.
                if (last < index) {
                    builder.writeUtf8(last, index, name);
                }
                builder.writeUtf8(0, replacement.length(), replacement);
                last = index + 1;
            }
            if (last < length) {
                builder.writeUtf8(last, length, name);
            }
            builder.writeByte(34);
            // Drops the leading quote byte (34). For "ab" the builder holds "ab" with both quotes,
            // and the stored sequence is ab followed by the closing quote, 3 bytes.
            builder.readByte();
            Object companion = ByteSequence.COMPANION;
            // Reads every remaining byte, which leaves the builder empty for the next name.
            byte[] bytes = builder.readByteString(builder.size);
            encoded[i] = new ByteSequence(bytes);
        }
        // The names are cloned so that later changes to the caller's varargs array do not alter
        // this instance.
        String[] namesCopy = (String[]) names.clone();
        ByteSelection selection = ByteSelection.of(encoded);
        return new Dispatcher(namesCopy, 8, selection);
    }

    @Override
    public void onExpandClicked(Preference preference) {
        ((PreferenceGroup) second).p0 = Integer.MAX_VALUE;
        SettingsAdapter adapter = (SettingsAdapter) third;
        Handler handler = adapter.handler;
        RefreshTask syncRunnable = adapter.syncRunnable;
        // Removing before posting leaves at most one pending refresh, even after repeated clicks.
        handler.removeCallbacks(syncRunnable);
        handler.post(syncRunnable);
    }

    public void createMarker() {
        String markerName = (String) this.second;
        try {
            FileStore fileStore = (FileStore) third;
            // A marker that already exists is left as it is. An I/O failure is logged, not thrown.
            new File((File) fileStore.rootDir, markerName).createNewFile();
        } catch (IOException e1) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(markerName), e1);
        }
    }

    @Override
    public void c(Exception e1) {
        SourceLoader loader = (SourceLoader) third;
        LoadRequest request = (LoadRequest) this.second;
        LoadRequest current = loader.loadingRequest;
        // Identity check: a result for a request that is no longer the loader's current one is
        // ignored.
        if (current != null && current == request) {
            SourceLoader sourceLoader = (SourceLoader) third;
            LoadRequest loadRequest = (LoadRequest) this.second;
            FetchCallback callback = sourceLoader.callback;
            CacheKey originalKey = sourceLoader.originalKey;
            com.bumptech.glide.load.data.e_2 fetcher = loadRequest.fetcher;
            callback.onFetchFailed(originalKey, e1, fetcher, fetcher.e());
        }
    }

    @Override
    public void d(Object o1) {
        SourceLoader loader = (SourceLoader) third;
        LoadRequest request = (LoadRequest) this.second;
        LoadRequest current = loader.loadingRequest;
        if (current != null && current == request) {
            SourceLoader sourceLoader = (SourceLoader) third;
            LoadRequest loadRequest = (LoadRequest) this.second;
            CachePolicy policy = sourceLoader.helper.cachePolicy;
            // Non-null data the cache policy accepts is kept and the job rescheduled with 2. Null
            // or uncacheable data is handed straight to onFetchReady.
            if (o1 != null && policy.isCacheable(loadRequest.fetcher.e())) {
                sourceLoader.dataToCache = o1;
                sourceLoader.callback.reschedule(2);
            } else {
                FetchCallback callback = sourceLoader.callback;
                SourceKey sourceKey = loadRequest.sourceKey;
                com.bumptech.glide.load.data.e_2 fetcher = loadRequest.fetcher;
                callback.onFetchReady(sourceKey, o1, fetcher, fetcher.e(), sourceLoader.originalKey);
            }
        }
    }

    public Object resolve(FrameState state) {
        return (EvaluationResult) third;
    }

    public Object evaluate(float minValue, float maxValue, Object startObject, Object endObject, float fraction, float offset, float scale) {
        // The shared FrameState is overwritten on each call, so a state from an earlier call must
        // not be kept across calls.
        FrameState state = (FrameState) this.second;
        state.minValue = minValue;
        state.maxValue = maxValue;
        state.startObject = startObject;
        state.endObject = endObject;
        state.fraction = fraction;
        state.offset = offset;
        state.scale = scale;
        return resolve(state);
    }

    @Override
    public Object get() {
        // Case 0 builds a BackendRegistry, and every other value of first builds an
        // UploadScheduler.
        switch (this.first) {
            case 0:
                {
                    Context context = (Context) ((ContextHolder) second).context;
                    Object o1 = ((ComponentSupplier) third).get();
                    return new BackendRegistry(context, (BackendContextFactory) o1);
                }
            default:
                {
                    MultiSupplier supplier = new MultiSupplier(21);
                    MultiFunction function = new MultiFunction(21);
                    SchedulerConfig config = SchedulerConfig.DEFAULT;
                    Object o1 = ((ForwardingStep) second).get();
                    return new UploadScheduler(supplier, function, config, (EventStore) o1, (TimeSource) third);
                }
        }
    }

    public void onTriggerFailed(Throwable e1) {
        MeasurementService service = (MeasurementService) third;
        service.checkOnWorkerThread();
        service.registering = false;
        MeasurementHost host = (MeasurementHost) service.host;
        int kind;
        // With the flag off, every failure takes the backoff path. With it on, a null message also
        // takes that path, as does a SecurityException whose message ends in READ_DEVICE_CONFIG.
        if (host.config.isEnabled(null, Flags.CLASSIFY_TRIGGER_ERRORS)) {
            String message = e1.getMessage();
            // The background-restricted flag is cleared only when classification is on, and set
            // again only for a retriable message containing "Background".
            service.backgroundRestricted = false;
            if (message != null) {
                if (e1 instanceof IllegalStateException || message.contains("garbage collected")
                        || e1.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    if (message.contains("Background")) {
                        service.backgroundRestricted = true;
                    }
                    kind = 1;
                } else if (e1 instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                    kind = 3;
                } else {
                    kind = 2;
                }
            } else {
                kind = 2;
            }
        } else {
            kind = 2;
        }
        // index 0 is a retriable error: the trigger is re-queued and the delay reset, with nothing
        // scheduled. Index 1 re-queues with exponential backoff. Index 2 drops the URI and moves
        // on to the next one.
        int index = kind - 1;
        TriggerUri trigger = (TriggerUri) this.second;
        if (index != 0) {
            if (index != 1) {
                if (index == 2) {
                    MeasurementLog log = service.log();
                    LogArg appId = MeasurementLog.arg(host.identity().appId());
                    log.error.log(appId, e1, "registerTriggerAsync failed. Dropping URI. App ID, Throwable");
                    saveTriggerTimestamps();
                    service.retryDelaySeconds = 1;
                    service.registerNext();
                }
                return;
            }
            service.pendingTriggers().add(trigger);
            // Once the delay passes the configured maximum, it restarts at 1 and no retry is
            // scheduled this time. The trigger stays queued for a later pass.
            if (service.retryDelaySeconds > ((Integer) Flags.MAX_TRIGGER_RETRY_DELAY.get(null)).intValue()) {
                service.retryDelaySeconds = 1;
                MeasurementLog log = service.log();
                LogArg appId = MeasurementLog.arg(host.identity().appId());
                LogArg error = MeasurementLog.arg(e1.toString());
                log.warn.log(appId, error, "registerTriggerAsync failed. May try later. App ID, throwable");
                return;
            }
            MeasurementLog log = service.log();
            LogArg appId = MeasurementLog.arg(host.identity().appId());
            LogArg delay = MeasurementLog.arg(String.valueOf(service.retryDelaySeconds));
            LogArg error = MeasurementLog.arg(e1.toString());
            log.warn.logFormatted("registerTriggerAsync failed. App ID, delay in seconds, throwable", appId, delay, error);
            // The task is scheduled with the delay read before doubling, so successive failures
            // wait 1, 2, 4, 8 seconds and so on. The 1000L keeps the millisecond product in long
            // arithmetic.
            int delaySeconds = service.retryDelaySeconds;
            if (service.retryTask == null) {
                service.retryTask = new DelayedTask(service, host, 1);
            }
            service.retryTask.schedule(delaySeconds * 1000L);
            service.retryDelaySeconds <<= 1;
            return;
        }
        MeasurementLog log = service.log();
        LogArg appId = MeasurementLog.arg(host.identity().appId());
        LogArg error = MeasurementLog.arg(e1.toString());
        log.warn.log(appId, error, "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable");
        service.retryDelaySeconds = 1;
        service.pendingTriggers().add(trigger);
    }

    public void onMessageTriggered(int id, Bundle bundle) {
        Locale locale = Locale.US;
        String message = "Analytics listener received message. ID: " + id + ", Extras: " + bundle;
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String string = bundle.getString("name");
        if (string != null) {
            Bundle params = bundle.getBundle("params");
            // A missing params bundle is treated as empty, so routing falls through to the
            // receiver in third.
            if (params == null) {
                params = new Bundle();
            }
            EventReceiver receiver;
            // Events whose params carry _o equal to "clx" go to the receiver in second, and all
            // others to third. A missing name or a null receiver drops the event.
            if ("clx".equals(params.getString("_o"))) {
                receiver = (ClxEventReceiver) this.second;
            } else {
                receiver = (AppEventReceiver) third;
            }
            if (receiver != null) {
                receiver.onEvent(string, params);
            }
        }
    }

    public void setShadowPadding(int left, int top, int right, int bottom) {
        CardLayout card = (CardLayout) third;
        card.shadowBounds.set(left, top, right, bottom);
        Rect rect = card.contentPadding;
        // The padding applied is the shadow plus the card's own content padding. For example,
        // shadow 4 and content 8 give 12 on that side.
        CardLayout.applyPadding(card, left + rect.left, top + rect.top, right + rect.right, bottom + rect.bottom);
    }

    @Override
    public TaskResult onSuccess(Object o1) {
        // o1 must be a non-null Boolean, because unboxing a null throws.
        Boolean b1 = (Boolean) o1;
        boolean booleanValue = b1;
        CrashController controller = (CrashController) third;
        TaskResult result;
        // False deletes every cached report file and resolves the unsent-reports action. True
        // releases the data-collection token and then chains the send on the common executor.
        if (!booleanValue) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
            }
            ReportFileFilter filter = CrashController.REPORT_FILTER;
            for (File file : (List<File>) FileStore.safeList(((File) controller.fileStore.rootDir).listFiles(filter))) {
                file.delete();
            }
            FileStore reportFiles = ((ReportStore) controller.reportManager.store).fileStore;
            ReportStore.deleteAll(FileStore.safeList(((File) reportFiles.crashReportsDir).listFiles()));
            ReportStore.deleteAll(FileStore.safeList(((File) reportFiles.priorityReportsDir).listFiles()));
            ReportStore.deleteAll(FileStore.safeList(((File) reportFiles.nativeReportsDir).listFiles()));
            controller.unsentReportsAction.trySetResult(null);
            result = TaskResults.completed(null);
        } else {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
            }
            boolean booleanValue1 = b1;
            DataCollection dataCollection = controller.dataCollection;
            if (!booleanValue1) {
                throw new IllegalStateException("An invalid data collection token was used.");
            }
            ((TaskSource) dataCollection.tokenSource).trySetResult(null);
            SerialExecutor executor = controller.executors.common;
            ForwardingStep step = new ForwardingStep(this);
            result = ((TaskResult) second).onSuccessTask(executor, step);
        }
        return result;
    }

    public void saveTriggerTimestamps() {
        ServiceBase base = (MeasurementService) third;
        SparseArray array = base.store().triggerUriTimestamps();
        TriggerUri trigger = (TriggerUri) this.second;
        // put replaces any earlier timestamp for the same source, so each source keeps only its
        // latest trigger time.
        array.put(trigger.source, trigger.timestamp);
        MeasurementStore store = base.store();
        int[] sources = new int[array.size()];
        long[] timestamps = new long[array.size()];
        // The two arrays are parallel: sources[i] pairs with timestamps[i]. SparseArray yields the
        // keys in ascending order, and each value must be a Long.
        for (int i = 0; i < array.size(); i++) {
            sources[i] = array.keyAt(i);
            timestamps[i] = (Long) array.valueAt(i);
        }
        Bundle bundle = new Bundle();
        bundle.putIntArray("uriSources", sources);
        bundle.putLongArray("uriTimestamps", timestamps);
        store.triggerUriData.set(bundle);
    }

    public void log(S1_2 event) {
        if (event == null) {
            return;
        }
        // Any failure while building or sending is logged and swallowed, so logging never throws
        // to the caller. This overload skips null events.
        try {
            i2_2 builder = j2_2.t();
            builder.e((c2_2) second);
            builder.d();
            j2_2.n((j2_2) builder.z, event);
            ((BillingTransport) third).send((j2_2) builder.b());
            return;
        } catch (Throwable e1) {
            o0_2.g("BillingLogger", "Unable to log.", e1);
            return;
        }
    }

    public void setWork(WorkHandle work) {
        // Locks on the object held in second. Readers of third need the same lock to see the value
        // written here.
        synchronized (second) {
            third = work;
            return;
        }
    }

    @Override
    public void onEnter(MarkupNode node, int depth) {
        try {
            node.writeOpening((StringBuilder) second, depth, (RenderSettings) third);
            return;
        } catch (IOException e1) {
            throw new WrappedIoException(e1);
        }
    }

    @Override
    public void onExit(MarkupNode node, int depth) {
        // Text nodes produce no closing output, so only elements write one.
        if (!node.nodeName().equals("#text")) {
            try {
                node.writeClosing((StringBuilder) second, depth, (RenderSettings) third);
            } catch (IOException e1) {
                throw new WrappedIoException(e1);
            }
        }
    }

    public void log(U1_2 event) {
        if (event == null) {
            return;
        }
        try {
            i2_2 builder = j2_2.t();
            builder.e((c2_2) second);
            builder.d();
            j2_2.o((j2_2) builder.z, event);
            ((BillingTransport) third).send((j2_2) builder.b());
            return;
        } catch (Throwable e1) {
            o0_2.g("BillingLogger", "Unable to log.", e1);
            return;
        }
    }

    public void log(Y1_2 event) {
        try {
            i2_2 builder = j2_2.t();
            builder.e((c2_2) second);
            builder.d();
            j2_2.p((j2_2) builder.z, event);
            j2_2 entry = (j2_2) builder.b();
            ((BillingTransport) third).send(entry);
            return;
        } catch (Throwable e1) {
            o0_2.g("BillingLogger", "Unable to log.", e1);
            return;
        }
    }

    public void log(m2_2 event) {
        try {
            BillingTransport transport = (BillingTransport) third;
            i2_2 builder = j2_2.t();
            builder.e((c2_2) second);
            builder.d();
            j2_2.r((j2_2) builder.z, event);
            transport.send((j2_2) builder.b());
            return;
        } catch (Throwable e1) {
            o0_2.g("BillingLogger", "Unable to log.", e1);
            return;
        }
    }

    public void log(n2_2 event) {
        if (event == null) {
            return;
        }
        try {
            i2_2 builder = j2_2.t();
            builder.e((c2_2) second);
            builder.d();
            j2_2.s((j2_2) builder.z, event);
            ((BillingTransport) third).send((j2_2) builder.b());
            return;
        } catch (Throwable e1) {
            o0_2.g("BillingLogger", "Unable to log.", e1);
            return;
        }
    }

    @Override
    public String toString() {
        switch (first) {
            case 22:
                {
                    Row row = (Row) this.second;
                    String text = "[ ";
                    if (row != null) {
                        // Prints the first 9 entries of values, so the row must hold at least 9. A
                        // null row prints empty brackets.
                        for (int i = 0; i < 9; i++) {
                            text = TextUtil.builder(text).append(((Row) this.second).values[i]).append(" ").toString();
                        }
                    }
                    return text + "] " + (Row) this.second;
                }
            default:
                return super.toString();
        }
    }

    public Dispatcher(Object third, int first) {
        this.first = first;
        this.third = third;
    }

    public Dispatcher(Object second, int first, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public Dispatcher(Object third, Object second, int first, boolean unused) {
        this.first = first;
        this.third = third;
        this.second = second;
    }

    public Dispatcher(Context context, c2_2 logContext) {
        first = 16;
        BillingTransport transportHolder = new BillingTransport();
        // A failure while setting up the transport is recorded in failed instead of thrown, so
        // this constructor never fails on it.
        try {
            TransportHost.initialize(context);
            transportHolder.transport = TransportHost.getInstance().forDestination(Destinations.DEFAULT).getTransport("PLAY_BILLING_LIBRARY", new EncodingName("proto"), new MultiFunction(20));
        } catch (Throwable e1) {
            transportHolder.failed = true;
        }
        third = transportHolder;
        this.second = logContext;
    }

    public Dispatcher(int first) {
        this.first = first;
        // Role 20 holds two counters and role 21 a lock object. Every other value gets a fresh
        // FrameState and no result.
        switch (first) {
            case 20:
                second = new AtomicInteger();
                third = new AtomicInteger();
                return;
            case 21:
                second = new Object();
                return;
            default:
                second = new FrameState();
                third = null;
                return;
        }
    }

    public Dispatcher(Context context) {
        first = 9;
        this.second = context;
        third = null;
    }

    public Dispatcher(EvaluationResult result) {
        first = 13;
        second = new FrameState();
        third = result;
    }

    public Dispatcher(StringBuilder output, RenderSettings settings) {
        first = 6;
        this.second = output;
        third = settings;
        // The settings are prepared once, here, before any node is written through onEnter or
        // onExit.
        settings.prepare();
    }
}
