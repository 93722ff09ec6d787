package com.peltavik.pmmpplugins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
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
        File dir = new File(context.getCacheDir().getParentFile(), "lib");
        for (String name : new String[] {"libaltay.so", "libphp.so"}) {
            File binary = new File(dir, name);
            dir.mkdirs();
            Files.writeString(binary.toPath(), "#!/bin/sh\nexec php \"$@\"\n");
            binary.setExecutable(true);
        }
        context.getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        // One web stand-in and one routing per JVM, whichever Robolectric sandbox asks first.
        if (System.getProperty("stub.web.root") == null) {
            File root = Files.createTempDirectory("stub-web").toFile();
            File release = new File(root, "releases/5.3.0");
            release.mkdirs();
            Files.copy(new File("stubs/game/PocketMine-MP.php").toPath(), new File(release, "PocketMine-MP.phar").toPath());
            StubWebServer.start(root);
            StubWebServer.routeHosts();
            System.setProperty("stub.web.root", root.getPath());
        }
    }

    /** The folder the web stand-in serves from: releases/<tag>/<file>, plugins/<category>/<name>.phar. */
    public static File webRoot() {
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
        Files.copy(new File("stubs/game/PocketMine-MP.php").toPath(), new File(srv, "PocketMine-MP.phar").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls up to 20 s, running the main looper between polls. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            Thread.sleep(50);
        }
    }
}
