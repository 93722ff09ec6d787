/*
 * Gathers callbacks and helpers for many separate libraries behind one object: preference
 * expansion, marker files, fetch callbacks, animation value lookup, analytics event routing, card
 * shadow padding, crash report sending or deletion, billing event logging, markup serialization
 * and a row printout. The constructors store an int role plus up to two payload objects, and the
 * methods read those payloads back through casts. The methods share no state other than those two
 * fields. The static options factory differs from the rest: it turns a set of names into
 * JSON-quoted byte strings and returns a role-8 instance that holds the names and the resulting
 * Options.
 */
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

import cards.CardLayout;

import okio.Buffer;
import okio.Options;
import okio.ByteString;
import com.google.android.gms.tasks.Tasks;

import com.google.android.gms.internal.play_billing.S1_2;
import com.google.android.gms.internal.play_billing.U1_2;
import com.google.android.gms.internal.play_billing.Y1_2;
import com.google.android.gms.internal.play_billing.c2_2;
import com.google.android.gms.internal.play_billing.i2_2;
import com.google.android.gms.internal.play_billing.j2_2;
import com.google.android.gms.internal.play_billing.m2_2;
import com.google.android.gms.internal.play_billing.n2_2;
import com.google.android.gms.internal.play_billing.o0_2;

import concurrency.SerialExecutor;

import crash.CrashController;
import crash.DataCollection;

import destinations.Destinations;

import com.google.android.datatransport.Encoding;

import org.jsoup.SerializationException;

import evaluation.EvaluationResult;

import events.EventReceiver;

import filestore.FileStore;
import filestore.ReportStore;

import filters.ReportFileFilter;

import com.airbnb.lottie.value.LottieFrameInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jobs.WorkHandle;

import json.JsonEscaper;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import loader.FetchCallback;
import loader.SourceLoader;

import logging.BillingTransport;

import markup.MarkupNode;
import markup.RenderSettings;

import measurement.MultiFunction;

import com.bumptech.glide.load.model.ModelLoader.LoadData;

import scheduling.ForwardingStep;

import androidx.preference.PreferenceGroupAdapter;

import solver.Row;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.datatransport.runtime.TransportRuntime;

import traversal.TreeVisitor;

/**
 * One class serves many unrelated roles, chosen by first. Each method casts second and third to
 * the types its role needs, so calling a method on an instance built for another role fails with
 * ClassCastException. Only toString branches on first.
 */
public class Dispatcher implements TreeVisitor, Preference.OnPreferenceClickListener, SuccessContinuation, DataFetcher.DataCallback {
    /**
     * Role tag fixed at construction. The int-only constructor uses it to seed second and third,
     * and toString uses it to pick a format.
     */
    public final int first;
    /**
     * Public and mutable, so other code can replace a payload after construction; the casts in
     * each method then apply to whatever is stored here at call time.
     */
    public Object second;
    public Object third;

    /**
     * Sets only the role and leaves both payloads null, so any method that casts and dereferences
     * them throws until they are assigned.
     */
    public Dispatcher(int first, boolean unused) {
        this.first = first;
    }

    // Encodes each name as a quoted JSON string and keeps the bytes after the opening quote.
    public static Dispatcher options(String... names) {
        // One entry per name, in the same order, so an index selected from the Options matches the
        // same index in the cloned names.
        ByteString[] encoded = new ByteString[names.length];
        // The buffer is reused for every name; each iteration ends by reading out everything it
        // wrote, which leaves the buffer empty for the next name.
        Buffer builder = new Buffer();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            String[] replacements = JsonEscaper.REPLACEMENT_CHARS;
            builder.writeByte(34);
            int length = name.length();
            int last = 0;
            for (int index = 0; index < length; index++) {
                char c = name.charAt(index);
                String replacement;
                // ASCII characters look up their escape in a table indexed by char code, so the
                // table must have at least 128 entries; a null entry means the character is copied
                // unchanged.
                if (c < '\u0080') {
                    replacement = replacements[c];
                    if (replacement == null) {
                        continue;
                    }
                } else if (c == '\u2028') {
                    replacement = "\\u2028";
                } else {
                    if (c != '\u2029') {
                        continue;
                    }
                    replacement = "\\u2029";
                }
                // Unescaped runs are copied in bulk from last up to the escaped character rather
                // than one character at a time.
                if (last < index) {
                    builder.writeUtf8(name, last, index);
                }
                builder.writeUtf8(replacement, 0, replacement.length());
                last = index + 1;
            }
            if (last < length) {
                builder.writeUtf8(name, last, length);
            }
            builder.writeByte(34);
            // Drops the opening quote byte, so each encoded entry is the escaped name followed by
            // its closing quote.
            builder.readByte();
            encoded[i] = builder.readByteString();
        }
        String[] namesCopy = names.clone();
        Options selection = Options.of(encoded);
        // Role 8: second holds the cloned names, so later changes to the caller's array do not
        // reach them, and third holds the Options.
        return new Dispatcher(namesCopy, 8, selection);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((PreferenceGroup) second).setInitialExpandedChildrenCount(Integer.MAX_VALUE);
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) third;
        adapter.onPreferenceHierarchyChange(preference);
        return true;
    }

    /**
     * Creates an empty file named by second inside the FileStore root. If the file already exists,
     * createNewFile returns false and the result is ignored, so an existing marker is left as it
     * is.
     */
    public void createMarker() {
        String markerName = (String) this.second;
        try {
            FileStore fileStore = (FileStore) third;
            new File((File) fileStore.rootDir, markerName).createNewFile();
        } catch (IOException e) {
            // Failure is only logged and not rethrown, so the caller cannot tell whether the
            // marker exists.
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(markerName), e);
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        SourceLoader loader = (SourceLoader) third;
        LoadData request = (LoadData) this.second;
        LoadData current = loader.loadingRequest;
        // The identity check drops callbacks from a request that is no longer the loader's current
        // one, so a stale fetch cannot report failure for a newer load.
        if (current != null && current == request) {
            FetchCallback callback = loader.callback;
            Key originalKey = loader.originalKey;
            DataFetcher fetcher = request.fetcher;
            callback.onFetchFailed(originalKey, e, fetcher, fetcher.getDataSource());
        }
    }

    @Override
    public void onDataReady(Object data) {
        SourceLoader loader = (SourceLoader) third;
        LoadData request = (LoadData) this.second;
        LoadData current = loader.loadingRequest;
        if (current != null && current == request) {
            DiskCacheStrategy policy = loader.helper.cachePolicy;
            // Non-null data that the cache policy allows for this source is stored on the loader
            // and handed back through reschedule. Null data or uncacheable data goes straight to
            // onFetchReady along with the source key and the original key.
            if (data != null && policy.isDataCacheable(request.fetcher.getDataSource())) {
                loader.dataToCache = data;
                loader.callback.reschedule(2);
            } else {
                FetchCallback callback = loader.callback;
                Key sourceKey = request.sourceKey;
                DataFetcher fetcher = request.fetcher;
                callback.onFetchReady(sourceKey, data, fetcher, fetcher.getDataSource(), loader.originalKey);
            }
        }
    }

    /**
     * Ignores the state it is given and always returns the stored EvaluationResult, so evaluate
     * yields the same object whatever frame values it is passed.
     */
    public Object resolve(LottieFrameInfo state) {
        return (EvaluationResult) third;
    }

    public Object evaluate(float minValue, float maxValue, Object startObject, Object endObject, float fraction, float offset, float scale) {
        // The shared frame info is overwritten on each call, so a state from an earlier call must
        // not be kept across calls.
        LottieFrameInfo state = (LottieFrameInfo) this.second;
        state.set(minValue, maxValue, startObject, endObject, fraction, offset, scale);
        return resolve(state);
    }

    public void onMessageTriggered(int id, Bundle bundle) {
        // The message is built even when verbose logging is off. A null bundle throws at the
        // getString call below.
        String message = "Analytics listener received message. ID: " + id + ", Extras: " + bundle;
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String name = bundle.getString("name");
        if (name != null) {
            Bundle params = bundle.getBundle("params");
            // A missing params bundle becomes an empty one, so the _o lookup finds nothing and the
            // event goes to the receiver in third.
            if (params == null) {
                params = new Bundle();
            }
            EventReceiver receiver;
            // Events whose params mark _o as clx go to the receiver in second, and all others go
            // to third. A null receiver drops the event silently.
            if ("clx".equals(params.getString("_o"))) {
                receiver = (ClxEventReceiver) this.second;
            } else {
                receiver = (AppEventReceiver) third;
            }
            if (receiver != null) {
                receiver.onEvent(name, params);
            }
        }
    }

    public void setShadowPadding(int left, int top, int right, int bottom) {
        CardLayout card = (CardLayout) third;
        // Records the raw shadow bounds, then applies padding equal to shadow plus content padding
        // on each side. For example, a left shadow of 4 with a content padding of 8 gives a left
        // padding of 12.
        card.shadowBounds.set(left, top, right, bottom);
        Rect padding = card.contentPadding;
        CardLayout.applyPadding(card, left + padding.left, top + padding.top, right + padding.right, bottom + padding.bottom);
    }

    @Override
    public Task then(Object send) {
        // send must be a non-null Boolean, because unboxing a null throws.
        Boolean sendValue = (Boolean) send;
        boolean sendReports = sendValue;
        CrashController controller = (CrashController) third;
        Task result;
        // False deletes filtered files in the root directory and everything in the crash, priority
        // and native report directories, resolves the unsent-reports action with null, and returns
        // an already completed task.
        if (!sendReports) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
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
            result = Tasks.forResult(null);
        } else {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
            }
            boolean dataCollectionToken = sendValue;
            DataCollection dataCollection = controller.dataCollection;
            if (!dataCollectionToken) {
                throw new IllegalStateException("An invalid data collection token was used.");
            }
            ((TaskCompletionSource) dataCollection.tokenSource).trySetResult(null);
            SerialExecutor executor = controller.executors.common;
            ForwardingStep step = new ForwardingStep(this);
            // The returned task continues from the task held in second, and ForwardingStep
            // receives this instance.
            result = ((Task) second).onSuccessTask(executor, step);
        }
        return result;
    }

    public void log(S1_2 event) {
        // A null event returns early, before anything is built or sent.
        if (event == null) {
            return;
        }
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
        // Locks on second, which the int-only constructor sets to a fresh Object for role 21. A
        // null second throws NullPointerException here.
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
        } catch (IOException e) {
            // The IOException is wrapped in the unchecked SerializationException, which stops the
            // traversal and carries the cause.
            throw new SerializationException(e);
        }
    }

    @Override
    public void onExit(MarkupNode node, int depth) {
        // Nodes named #text get no closing write; every other node writes its closing form at the
        // same depth and with the same settings as its opening.
        if (!node.nodeName().equals("#text")) {
            try {
                node.writeClosing((StringBuilder) second, depth, (RenderSettings) third);
            } catch (IOException e) {
                throw new SerializationException(e);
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

    /**
     * Unlike the S1_2 and U1_2 overloads, this one has no null check, so a null event goes into
     * the build.
     */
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

    /**
     * The transport is read before building, but any failure in the build or the send still lands
     * in the same catch.
     */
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
                        // Prints exactly nine values, so row.values needs at least nine entries. A
                        // null row gives the text [ ] null.
                        for (int i = 0; i < 9; i++) {
                            text = new StringBuilder(text).append(row.values[i]).append(" ").toString();
                        }
                    }
                    return text + "] " + row;
                }
            default:
                return super.toString();
        }
    }

    /**
     * The argument order puts the payload before the role. second stays null.
     */
    public Dispatcher(Object third, int first) {
        this.first = first;
        this.third = third;
    }

    public Dispatcher(Object second, int first, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Takes third before second; the boolean only separates this signature from the three-argument
     * one.
     */
    public Dispatcher(Object third, Object second, int first, boolean unused) {
        this.first = first;
        this.third = third;
        this.second = second;
    }

    public Dispatcher(Context context, c2_2 logContext) {
        first = 16;
        BillingTransport transportHolder = new BillingTransport();
        try {
            // Any failure while setting up the transport marks the holder as failed instead of
            // throwing, and the holder is still stored in third, so role 16 is always built.
            TransportRuntime.initialize(context);
            transportHolder.transport = TransportRuntime.getInstance().newFactory(Destinations.DEFAULT).getTransport("PLAY_BILLING_LIBRARY", j2_2.class, Encoding.of("proto"), new MultiFunction(20));
        } catch (Throwable e1) {
            transportHolder.failed = true;
        }
        third = transportHolder;
        this.second = logContext;
    }

    public Dispatcher(int first) {
        this.first = first;
        // Role 20 holds two counters and role 21 a lock object. Every other value gets a fresh
        // LottieFrameInfo and no result.
        switch (first) {
            case 20:
                second = new AtomicInteger();
                third = new AtomicInteger();
                return;
            case 21:
                second = new Object();
                return;
            default:
                second = new LottieFrameInfo();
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
        // Role 13 pairs a fresh LottieFrameInfo with the fixed result, so evaluate fills the frame
        // info and then returns that result.
        first = 13;
        second = new LottieFrameInfo();
        third = result;
    }

    public Dispatcher(StringBuilder output, RenderSettings settings) {
        first = 6;
        this.second = output;
        third = settings;
        // Settings are prepared once, here, before any onEnter or onExit call uses them. All
        // output for this role is appended to the given StringBuilder.
        settings.prepare();
    }
}
