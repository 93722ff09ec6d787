package app.serverstatus;

import static com.peltavik.pmmpplugins.Host.await;
import static com.peltavik.pmmpplugins.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.view.View;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import app.console.ServerConsole;
import app.console.StatsParser;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.peltavik.pmmpplugins.Host;
import com.peltavik.pmmpplugins.Main;
import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.databinding.StatRowBinding;
import com.peltavik.pmmpplugins.databinding.StatusBinding;
import com.peltavik.pmmpplugins.server.ServerService;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The status screen: live figures, the --- fallback, addresses and the reachability check. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    private Application app;
    private File srv;
    private Process php;
    private Main current;
    private ActivityController<Main> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
        srv = Host.serverDir(app);
        srv.mkdirs();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("discord", true).putBoolean("check_updates", false).commit();
    }

    @After
    public void tearDown() throws Exception {
        for (Process p : new Process[] {php, ServerConsole.serverProcess}) {
            if (p != null) {
                p.destroy();
                p.waitFor(5, TimeUnit.SECONDS);
            }
        }
    }

    @Test
    public void liveFiguresOfTheRunningServerReachTheChartAndRows() throws Exception {
        Host.installServer(app);
        writePort(freePort());
        Main main = premiumHome();
        main.findViewById(R.id.saves).performClick();
        idle();
        Robolectric.buildService(ServerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        main.findViewById(R.id.nav_home).performClick();
        idle();
        StatusFragment status = openStatus(main);
        await(() -> !status.chartDataSet.entries.isEmpty());
        StatusBinding b = status.binding;
        assertEquals("PocketMine-MP 5.3.0", text(b.softwareRow));
        assertEquals("0/20", text(b.onlineRow));
        assertTrue(text(b.memoryRow), text(b.memoryRow).matches("[\\d.]+ MB"));
        assertTrue(text(b.trafficRow), text(b.trafficRow).matches("Upload [\\d.]+ Download +[\\d.]+ kB/s"));
        assertTrue(text(b.tpsRow), text(b.tpsRow).matches("[\\d.]+"));
        assertTrue(text(b.loadRow), text(b.loadRow).matches("[\\d.]+%"));
        assertSame(status.chartDataSet, b.chart.getData().dataSets.get(0));
    }

    @Test
    public void unparsableTitleShowsDashesWithoutCrashing() throws Exception {
        StatusFragment status = openStatus(premiumHome());
        controller.pause().resume(); // the figures reach the screen again after a pause
        parseTitle("PocketMine-MP 5.3.0 | Online 1/20 | Memory 9.00 MB | U 0.10 D 0.20 kB/s | TPS 20.00 | Load 5.00%");
        assertEquals("1/20", text(status.binding.onlineRow));
        parseTitle("PocketMine-MP 5.3.0");
        StatusBinding b = status.binding;
        for (StatRowBinding row : new StatRowBinding[] {b.softwareRow, b.onlineRow, b.memoryRow, b.trafficRow, b.tpsRow, b.loadRow}) {
            assertEquals("---", text(row));
        }
        assertEquals(1, status.chartDataSet.entries.size());
        ServerConsole.outputBuffer = null; // as stopProcess leaves it
        BuildersKt.runBlocking(Dispatchers.getDefault(), new StatsParser(2, null));
        assertTrue(status.isResumed());
    }

    @Test
    public void addressesShowPublicAndLocalIpPortAndMinecraftVersion() throws Exception {
        writePort(19140);
        PackageInfo minecraft = new PackageInfo();
        minecraft.packageName = "com.mojang.minecraftpe";
        minecraft.versionName = "1.20.10";
        shadowOf(app.getPackageManager()).installPackage(minecraft);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(InetAddress.getByName("192.168.1.23"), 24));
        link.addLinkAddress(new LinkAddress(InetAddress.getByName("fe80::1"), 64));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), link);
        StatusFragment status = openStatus(premiumHome());
        await(() -> status.binding.progress.getVisibility() == View.GONE);
        assertEquals("127.0.0.1", text(status.binding.publicIpRow));
        assertEquals("192.168.1.23/24", text(status.binding.localIpRow));
        assertEquals("19140", text(status.binding.portRow));
        assertEquals("1.20.10", text(status.binding.versionRow));
    }

    @Test
    public void withoutServerPropertiesThePortIsUnknownAndTheCheckSaysSo() throws Exception {
        assertEquals(app.getString(R.string.idk_port), checkReachability());
        StatusFragment status = (StatusFragment) current.getSupportFragmentManager().findFragmentById(R.id.frame);
        await(() -> status.binding.progress.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.null_str), text(status.binding.portRow));
        assertEquals("Not installed", text(status.binding.versionRow));
    }

    @Test
    public void runningServerIsReachable() throws Exception {
        int port = freePort();
        writePort(port);
        php = new ProcessBuilder("php", new File("stubs/game/PocketMine-MP.php").getAbsolutePath(), "--no-wizard")
                .directory(srv).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(php.getInputStream()));
        for (String line = out.readLine(); !line.contains("Done"); line = out.readLine()) {
            assertTrue(line, !line.contains("FAILED"));
        }
        assertEquals(app.getString(R.string.status_reachable) + " 127.0.0.1:" + port, checkReachability());
    }

    @Test
    public void stoppedServerIsUnreachable() throws Exception {
        writePort(freePort());
        assertEquals(app.getString(R.string.status_unreachable), checkReachability());
    }

    /** Main after the test's own purchase of premium (the status button opens the screen only then). */
    private Main premiumHome() throws Exception {
        controller = Robolectric.buildActivity(Main.class).setup();
        BillingClient.completePurchaseForTest(new Purchase("{\"purchaseState\":1}", ""));
        return current = controller.recreate().get();
    }

    private StatusFragment openStatus(Main main) {
        main.findViewById(R.id.skins_install).performClick();
        idle();
        return (StatusFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Clicks the status screen's reachability button; the message of the dialog it shows. */
    private String checkReachability() throws Exception {
        StatusFragment status = openStatus(premiumHome());
        status.binding.infoButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** A terminal title as ProcessOutputReader hands it to StatsParser (on Default). */
    private static void parseTitle(String title) throws Exception {
        ServerConsole.outputBuffer = new StringBuilder("\u001b]0;" + title + "\u0007");
        BuildersKt.runBlocking(Dispatchers.getDefault(), new StatsParser(2, null));
        idle();
    }

    private void writePort(int port) throws Exception {
        Files.writeString(new File(srv, "server.properties").toPath(), "server-port=" + port + "\n");
    }

    private static int freePort() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String text(StatRowBinding row) {
        return row.value.getText().toString().trim();
    }
}
