/*
 * Readies a Robolectric run of the app. prepare must run before Main is built: it writes shell
 * scripts that pass their arguments on to the machine's php, points nativeLibraryDir at them, and
 * starts the web stub once per JVM. serverDir and installServer place the game script where the
 * app looks for it. idle and await drive the main looper so that posted and background work can
 * finish. Documents serves files by absolute path as content URIs.
 */
package com.peltavik.pmmpplugins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import stubs.web.StubWebServer;

/**
 * The host's part under Robolectric, shared by the start command and the tests: what a phone and the
 * outside world give the app. The PHP binary packaged in the app's native library folder is Debian's
 * php (libaltay.so and libphp.so run it); the outside web services are the stubs/ web server, to
 * which every host the code names is routed; the game server is the stand-in stubs/game/PocketMine-MP.php.
 */
public final class Host {

    private Host() {
    }

    /** Readies the host for the app: native binaries, the web stand-in and its routing. */
    public static synchronized void prepare(Context context) throws IOException {
        // The lib folder sits next to the cache dir, in the app's data directory.
        File dir = new File(context.getCacheDir().getParentFile(), "lib");
        for (String name : new String[] {"libaltay.so", "libphp.so"}) {
            File binary = new File(dir, name);
            dir.mkdirs();
            // Each binary is a two-line shell script that execs php with the same arguments, so
            // the test machine needs php on its PATH; the file is rewritten on every call.
            Files.writeString(binary.toPath(), "#!/bin/sh\nexec php \"$@\"\n");
            // Without the execute bit the app could not start it as a process.
            binary.setExecutable(true);
        }
        // ApplicationInfo is the context's own object, so app code that reads nativeLibraryDir
        // afterwards finds these scripts.
        context.getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        // One web stand-in and one routing per JVM, whichever Robolectric sandbox asks first.
        if (System.getProperty("stub.web.root") == null) {
            File root = Files.createTempDirectory("stub-web").toFile();
            File release = new File(root, "releases/5.3.0");
            release.mkdirs();
            // The path is relative to the working directory, so tests must run from the project
            // root.
            Files.copy(new File("stubs/game/PocketMine-MP.php").toPath(), new File(release, "PocketMine-MP.phar").toPath());
            StubWebServer.start(root);
            StubWebServer.routeHosts();
            System.setProperty("stub.web.root", root.getPath());
        }
    }

    /** The folder the web stand-in serves from: releases/<tag>/<file>, plugins/<category>/<name>.phar. */
    public static File webRoot() {
        // Before prepare has run the property is null, and new File(null) throws
        // NullPointerException.
        return new File(System.getProperty("stub.web.root"));
    }

    /** The server folder the app uses: external files dir + /BetterAltay. */
    public static File serverDir(Context context) {
        return new File(context.getExternalFilesDir(null), "BetterAltay");
    }

    /** Puts the stand-in game server where the app's server-version download writes it. */
    public static void installServer(Context context) throws IOException {
        File srv = serverDir(context);
        srv.mkdirs();
        // REPLACE_EXISTING lets a second call, or a copy over an earlier download, overwrite
        // instead of throwing FileAlreadyExistsException.
        Files.copy(new File("stubs/game/PocketMine-MP.php").toPath(), new File(srv, "PocketMine-MP.phar").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        // Runs only tasks due by now; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls up to 20 s, running the main looper between polls. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 20_000 ms of wall-clock time, so the limit holds however slow the polls are.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            // The check comes before each idle, so a condition already true returns at once
            // without running the looper.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            // The 50 ms pause lets other threads make progress between polls, giving at most about
            // 400 polls before the timeout.
            Thread.sleep(50);
        }
    }

    /** A document picker's provider, as Android's documents providers are: content://documents/<path> is the file at <path>, opened through a ParcelFileDescriptor. */
    public static final class Documents extends ContentProvider {
        /** Registers the provider and gives the address of the document name in folder, name being its last segment. */
        public static Uri serve(File folder, String name) {
            Robolectric.setupContentProvider(Documents.class, "documents");
            return Uri.parse("content://documents" + Uri.encode(folder.getAbsolutePath(), "/") + "/" + Uri.encode(name));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // mode is ignored; the file is always opened read-only.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Query, type, insert, delete and update do nothing and return null or 0; only openFile is
         * served.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
