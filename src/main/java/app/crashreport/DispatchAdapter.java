/*
 * Bundles several callback interfaces into one final class whose constructor-fixed kind chooses,
 * in notifyListener and create, which transition callback or which component factory runs; the
 * other overrides do not read kind. apply turns a ReportRecord into the UTF-8 bytes of its encoded
 * text, and accept deletes a file through FileUtils and reports a target with nothing deleted as
 * FileNotFoundException. create hands the ComponentContainer to registrar helpers, and for kind 12
 * builds a VersionPublisher around a lazily created shared VersionRegistrar. The remaining methods
 * log billing and consent results, restrict an EditText to digits, or do nothing.
 */
package app.crashreport;

import org.apache.commons.io.function.IOConsumer;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import callbacks.CompletionCallback;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;

import app.fileutil.AccessOverride;
import app.fileutil.DeletionStats;
import app.fileutil.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Objects;
import java.util.Set;

import androidx.transition.Transition;
import listeners.EventDispatch;
import androidx.transition.Transition.TransitionListener;

import reports.ReportRecord;

import serialization.ReportJsonTransform;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;

import versions.VersionEntry;
import versions.VersionPublisher;
import versions.VersionRegistrar;

// Dispatches interface methods; kind selects interface and method.
public final class DispatchAdapter
        implements Transformer,
                   ComponentFactory,
                   EventDispatch,
                   CompletionCallback,
                   IOConsumer,
                   TransportScheduleCallback,
                   ConsentInformation.OnConsentInfoUpdateFailureListener,
                   androidx.preference.EditTextPreference.OnBindEditTextListener {

    /**
     * Read only by notifyListener and create, so one instance always gives the same transition
     * callback and the same factory.
     */
    public final int kind;

    public DispatchAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Response code 0 counts as acknowledged; any other code logs the billing debug message
     * instead. Both branches log at error level under the same tag.
     */
    public static void logAcknowledgment(final BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            Log.e("HandlePurchase", "Purchase acknowledged");
        } else {
            Log.e("HandlePurchase", "Acknowledgment failed: " + billingResult.getDebugMessage());
        }
    }

    /** Kind 22: the consent update failed; the last consent answers stay in force. */
    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        Log.w("Consent", formError.getMessage());
    }

    /** Kind 21: the settings' text-size field takes digits only. */
    @Override
    public void onBindEditText(android.widget.EditText editText) {
        editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the whole filter array, so any filter set on this field before
        // binding, such as a length limit, is dropped.
        editText.setFilters(new android.text.InputFilter[] {android.text.method.DigitsKeyListener.getInstance("0123456789")});
    }

    @Override
    public void notifyListener(TransitionListener listener, Transition transition, boolean isReverse) {
        // Kinds 4 to 7 map to start, end, cancel and pause. Every other value, including those
        // used by create, calls onTransitionResume.
        switch (kind) {
            case 4 -> listener.onTransitionStart(transition, isReverse);
            case 5 -> listener.onTransitionEnd(transition, isReverse);
            // Only start and end pass isReverse on; cancel, pause and resume take just the
            // transition.
            case 6 -> listener.onTransitionCancel(transition);
            case 7 -> listener.onTransitionPause(transition);
            default -> listener.onTransitionResume(transition);
        }
    }

    @Override
    public Object apply(Object o) {
        // Any object that is not a ReportRecord fails here with ClassCastException. The encoded
        // string becomes UTF-8 bytes, so an encoding of 10 ASCII characters gives a 10-byte array.
        final ReportRecord record = (ReportRecord) o;
        return ReportJsonTransform.encoder.encode(record).getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Empty: the scheduling outcome, including a non-null exception, is ignored.
     */
    @Override
    public void onSchedule(Exception exception) {}

    /**
     * Empty: completion needs no action here.
     */
    @Override
    public void onSuccess() {}

    // Deletes the file; fails when nothing was deleted.
    public void accept(Object o) throws IOException {
        final File file = (File) o;
        Objects.requireNonNull(file, "file");
        final DeletionStats stats;
        try {
            // The read-only override lets read-only files be removed as well.
            stats = FileUtils.delete(file.toPath(), FileUtils.NO_LINK_OPTIONS, AccessOverride.OVERRIDE_READ_ONLY);
        }
        catch (IOException ex) {
            // Rewraps the failure with the path in the message, keeping the original exception as
            // the cause.
            throw new IOException("Cannot delete file: " + file, ex);
        }
        // Fails only when FileUtils counts zero files and zero directories deleted; a count of one
        // directory alone, for example, passes.
        if (stats.files.value < 1L && stats.directories.value < 1L) {
            throw new FileNotFoundException("File does not exist: " + file);
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        // Kinds with no case of their own (0, 4 to 8, 10, 11, 13, 19 and above, and negatives) all
        // fall to FirebaseSessionsRegistrar.b.
        return switch (kind) {
            case 1 -> TransportRegistrar.c(container);
            case 2 -> TransportRegistrar.b(container);
            case 3 -> TransportRegistrar.a(container);
            case 9 -> FirebaseInstallationsRegistrar.a(container);
            case 12 -> {
                // Collects every VersionEntry registered in the container as the publisher's entry
                // set.
                Set set = container.setOf(Qualified.unqualified(VersionEntry.class));
                // Lazily creates the shared registrar.
                VersionRegistrar registrar = VersionRegistrar.instance;
                if (registrar == null) {
                    synchronized (VersionRegistrar.class) {
                        // The second read under the class lock stops two threads that both saw
                        // null from each creating a registrar; the one stored first is reused.
                        registrar = VersionRegistrar.instance;
                        if (registrar == null) {
                            registrar = new VersionRegistrar();
                            VersionRegistrar.instance = registrar;
                        }
                    }
                }
                // Each create call makes a new publisher, but all of them share the one registrar.
                yield new VersionPublisher(set, registrar);
            }
            case 14 -> FirebaseSessionsRegistrar.f(container);
            case 15 -> FirebaseSessionsRegistrar.e(container);
            case 16 -> FirebaseSessionsRegistrar.d(container);
            case 17 -> FirebaseSessionsRegistrar.c(container);
            case 18 -> FirebaseSessionsRegistrar.a(container);
            default -> FirebaseSessionsRegistrar.b(container);
        };
    }
}
