/*
 * Tests that start Main with prepared preferences and drive it by clicks, then check purchase
 * flows, ad loading and showing, the age question with its effect on Firebase data collection, and
 * the crash dialog. launch clears the ad and consent objects, which outlive each activity, and can
 * store an age up front; without a stored age the age dialog appears three seconds after start.
 * buy delivers a purchase through the billing class's test hook, and countingAd installs an
 * interstitial that only counts show calls. Main installs its own uncaught exception handler, so
 * the one in place before the test is saved and put back after it.
 */
package app.ads;

import static com.peltavik.pmmpplugins.Host.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import app.commands.PropertiesFragment;
import app.serverstatus.StatusFragment;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.peltavik.pmmpplugins.Host;
import com.peltavik.pmmpplugins.Main;
import com.peltavik.pmmpplugins.R;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Premium purchase, ads, consent, data collection and the crash dialog, through Main. */
@RunWith(RobolectricTestRunner.class)
public class PremiumAdsTest {
    /**
     * Captured when the test instance is created, before launch lets Main install its handler, so
     * restoreHandler can stop later tests from inheriting Main's handler.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private SharedPreferences prefs;
    /**
     * Number of show calls made on the interstitial installed by countingAd.
     */
    private int shown;

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private Main launch(boolean aged) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Host.prepare(ctx);
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().putBoolean("discord", true).apply();
        // Age 30 is stored before start, so the age dialog does not come up; age dialog tests pass
        // false to leave it unset.
        if (aged) prefs.edit().putInt("age", 30).apply();
        // AdManager and ConsentUtils are Kotlin objects kept between tests, so values an earlier
        // test left behind are cleared before Main starts.
        AdManager.INSTANCE.setInterstitial(null);
        ConsentUtils.INSTANCE.setConsentManager(null); // as at a fresh start of the app
        // setup takes the activity through create, start and resume to its first layout, and idle
        // then runs the main-looper tasks it posted.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        return main;
    }

    private static void click(Activity a, int id) {
        // performClick runs the listener at once, and idle lets posted work such as fragment
        // transactions finish before the test checks anything.
        a.findViewById(id).performClick();
        idle();
    }

    private static Fragment screen(Main main) {
        // Whatever fragment currently fills the frame container, so a test can tell which screen a
        // click opened.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static void buy() throws Exception {
        // The purchase arrives unacknowledged, so the app's handling must acknowledge it, which
        // purchaseUnlocksHome then finds in the HandlePurchase log; idle lets that handling
        // finish.
        BillingClient.completePurchaseForTest(new Purchase("{\"productId\":\"premium\",\"purchaseState\":0,\"acknowledged\":false,\"purchaseToken\":\"t\"}", ""));
        idle();
    }

    private static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the interstitial with one whose show only counts, so a test can tell whether the
     * app tried to show an ad without any ad loading.
     */
    private void countingAd() {
        AdManager.INSTANCE.setInterstitial(new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shown++;
            }
        });
    }

    @Test
    public void unpaidButtonsStartPurchase() throws Exception {
        // Without premium, the download and skins_install buttons each start a billing flow
        // instead of opening the properties or status screen, and the view with id editor stays
        // visible.
        Main main = launch(true);
        int flows = BillingClient.launchedFlowsForTest;
        click(main, R.id.download);
        click(main, R.id.skins_install);
        // launchedFlowsForTest is a running count, so the test compares it with the value read
        // before the clicks rather than with a fixed number.
        assertEquals(flows + 2, BillingClient.launchedFlowsForTest);
        assertEquals(View.VISIBLE, main.findViewById(R.id.editor).getVisibility());
        assertFalse(screen(main) instanceof PropertiesFragment || screen(main) instanceof StatusFragment);
    }

    @Test
    public void purchaseUnlocksHome() throws Exception {
        Main main = launch(true);
        // Once bought, the premium flag is stored in preferences and the editor view is hidden.
        buy();
        assertTrue(ShadowLog.getLogsForTag("HandlePurchase").stream().anyMatch(l -> l.msg.equals("Purchase acknowledged")));
        assertTrue(prefs.getBoolean(AdManager.PREMIUM, false));
        assertEquals(View.GONE, main.findViewById(R.id.editor).getVisibility());
        // A server.properties is written into the server folder before the download button is
        // clicked, which now opens the properties screen.
        File srv = Host.serverDir(main);
        srv.mkdirs();
        Files.writeString(new File(srv, "server.properties").toPath(), "motd=M\nserver-port=19132\nmax-players=20\nview-distance=10\npvp=on\nhardcore=off\ngamemode=survival\n");
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigation);
        // Selecting nav_home before each click brings back the home screen, so the second button
        // is clicked from home and not from the properties screen.
        nav.setSelectedItemId(R.id.nav_home);
        idle();
        click(main, R.id.download);
        assertTrue(screen(main) instanceof PropertiesFragment);
        nav.setSelectedItemId(R.id.nav_home);
        idle();
        click(main, R.id.skins_install);
        assertTrue(screen(main) instanceof StatusFragment);
    }

    @Test
    public void purchaseEnablesSettingsEntries() throws Exception {
        Main main = launch(true);
        // delhead opens the settings screen, so the fragment in frame is then a
        // PreferenceFragmentCompat.
        click(main, R.id.delhead);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) screen(main);
        assertFalse(settings.findPreference("backup").isEnabled());
        // The settings fragment stays open during the purchase and must enable all four entries
        // without being reopened.
        buy();
        for (String key : new String[] {"versionmanager", "versionmanager_altay", "backup", "restore"}) {
            assertTrue(key, settings.findPreference(key).isEnabled());
        }
    }

    @Test
    public void adsLoadAtStartAndShowBeforeStart() throws Exception {
        Main main = launch(true);
        // Without premium, start-up puts an AdView into the banner container and loads an
        // interstitial.
        assertTrue(((ViewGroup) main.findViewById(R.id.ad_banner)).getChildAt(0) instanceof AdView);
        assertNotNull(AdManager.INSTANCE.getInterstitial());
        countingAd();
        // Clicking saves shows the interstitial exactly once, and an interstitial is still held
        // afterwards.
        click(main, R.id.saves);
        assertEquals(1, shown);
        assertNotNull(AdManager.INSTANCE.getInterstitial());
    }

    @Test
    public void noAdsOncePremium() throws Exception {
        launch(true);
        buy();
        assertEquals(View.GONE, AdManager.INSTANCE.getAd().getVisibility());
        // Cleared before a second Main starts, so the null check below shows that a premium start
        // loads no interstitial.
        AdManager.INSTANCE.setInterstitial(null);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        // On a premium start the banner container gets no AdView at all, and countingAd's show is
        // never called.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_banner)).getChildCount());
        assertNull(AdManager.INSTANCE.getInterstitial());
        countingAd();
        click(main, R.id.saves);
        assertEquals(0, shown);
    }

    private AlertDialog ageDialog(Main main) {
        // The age dialog comes only after a three-second delay, so the looper clock is moved
        // forward before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The title check keeps another start-up dialog from being taken for the age dialog.
        assertEquals(main.getString(R.string.age_title), text(d, androidx.appcompat.R.id.alertTitle));
        return d;
    }

    /**
     * The age field is the first child of the dialog's custom view area, and the positive button
     * submits it.
     */
    private static void answer(AlertDialog d, String age) {
        ((EditText) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(age);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void ageDialogStoresAgeAndUpdatesConsent() throws Exception {
        Main main = launch(false);
        FirebaseApp.getInstance().setDataCollectionDefaultEnabled(false);
        // A valid age is stored and turns data collection back on after the test set it to false.
        answer(ageDialog(main), "25");
        assertEquals(25, prefs.getInt("age", 0));
        assertTrue(FirebaseApp.getInstance().isDataCollectionDefaultEnabled());
    }

    @Test
    public void ageDialogAsksAgainOnEmptyAnswer() throws Exception {
        Main main = launch(false);
        AlertDialog first = ageDialog(main);
        // An empty answer stores nothing and opens a new dialog in place of the first.
        answer(first, "");
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertFalse(prefs.contains("age"));
    }

    @Test
    public void ageDialogCancelTurnsCollectionOff() throws Exception {
        Main main = launch(false);
        FirebaseApp.getInstance().setDataCollectionDefaultEnabled(true);
        // The negative button turns data collection off, from the true the test set just before.
        ageDialog(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(FirebaseApp.getInstance().isDataCollectionDefaultEnabled());
    }

    @Test
    public void gdprUpdateRenewsConsent() throws Exception {
        Main main = launch(true);
        click(main, R.id.delhead);
        androidx.preference.Preference gdpr = ((PreferenceFragmentCompat) screen(main)).findPreference("gdprupdate");
        // Consent must be renewable both before the delayed consent set-up has run and after it,
        // so the test repeats the click once the clock has passed three seconds.
        FirebaseApp.getInstance().setDataCollectionDefaultEnabled(false);
        gdpr.performClick(); // within the three seconds before the consent set-up
        idle();
        assertTrue(FirebaseApp.getInstance().isDataCollectionDefaultEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        FirebaseApp.getInstance().setDataCollectionDefaultEnabled(false);
        gdpr.performClick();
        idle();
        assertTrue(FirebaseApp.getInstance().isDataCollectionDefaultEnabled());
    }

    @Test
    public void analyticsSwitchSetsDataCollection() throws Exception {
        Main main = launch(true);
        click(main, R.id.delhead);
        androidx.preference.Preference analytics = ((PreferenceFragmentCompat) screen(main)).findPreference("analytics");
        // Each click flips the analytics switch, and the app copies its new value into Firebase's
        // data collection default; the switch starts on, so the first click turns collection off.
        analytics.performClick();
        assertFalse(FirebaseApp.getInstance().isDataCollectionDefaultEnabled());
        analytics.performClick();
        assertTrue(FirebaseApp.getInstance().isDataCollectionDefaultEnabled());
    }

    @Test
    public void uncaughtExceptionShowsErrorDialogAndOneOnTheMainThreadEndsTheApp() throws Exception {
        Throwable[] ended = {null};
        // Records any exception passed on to the previous handler, which Main's handler calls when
        // the app must end.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> ended[0] = e);
        launch(true);
        // An exception on a worker thread must show the error dialog with its message and not be
        // passed on, so ended stays null.
        Thread worker = new Thread(() -> {
            throw new RuntimeException("boom");
        });
        worker.start();
        worker.join();
        idle();
        // The start-up update check may show its dialog after this one.
        android.app.Dialog d = ShadowDialog.getShownDialogs().stream().filter(x -> "Error".equals(text(x, androidx.appcompat.R.id.alertTitle))).findFirst().get();
        assertTrue(d.isShowing());
        assertTrue(text(d, android.R.id.message).contains("boom"));
        assertNull(ended[0]);
        RuntimeException onMain = new RuntimeException("main");
        // Under Robolectric the test thread is the main thread, so Main's handler passes this
        // exception to the previous handler and ended receives it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), onMain);
        assertSame(onMain, ended[0]);
    }
}
