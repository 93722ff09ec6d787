/*
 * Exercises the settings screen reached through Main's delhead button: the numeric text-size
 * field, the PHP version summary, the policy and language entries, the console-colour switch, and
 * world backup and restore. Before every test openSettings prepares the host, commits a preference
 * and builds Main. The static buy helper is shared with PropertiesTest to unlock premium through
 * the billing client's test hook. Each preference click and dialog button is followed by idle, so
 * the main looper runs the resulting dialogs, intents and writes before the asserts read them.
 */
package app.commands;

import static com.peltavik.pmmpplugins.Host.await;
import static com.peltavik.pmmpplugins.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import app.console.ServerConsole;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.peltavik.pmmpplugins.Host;
import com.peltavik.pmmpplugins.Main;
import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.server.ServerService;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final android.app.Application ctx = RuntimeEnvironment.getApplication();
    private Main main;
    private SettingsFragment settings;

    @Before
    public void openSettings() throws Exception {
        Host.prepare(ctx);
        // Committed before Main is built so the activity reads it on start.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("discord", true).commit();
        main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.delhead).performClick();
        idle();
        settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Play's answer to a paid premium purchase, through the billing stand-in's test hook. */
    static void buy() throws Exception {
        BillingClient.completePurchaseForTest(new Purchase("{\"purchaseState\":1}", ""));
        // Runs the purchase callback on the main looper before the caller goes on to click
        // anything that needs premium.
        idle();
    }

    private void click(String key) {
        // Preference clicks can post work, so idle runs it before the caller looks for a dialog,
        // intent or stored value.
        settings.findPreference(key).performClick();
        idle();
    }

    private AlertDialog textSizeDialog() {
        click("textsize");
        // PreferenceFragmentCompat shows an EditTextPreference's dialog as a DialogFragment under
        // this fixed tag, in the fragment manager that holds the settings fragment.
        DialogFragment shown = (DialogFragment) settings.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        return (AlertDialog) shown.getDialog();
    }

    private String textSize() {
        // Null when the key was never stored.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("textsize", null);
    }

    @Test
    public void textSizeTakesNumbers() {
        AlertDialog dialog = textSizeDialog();
        EditText edit = dialog.findViewById(android.R.id.edit);
        // TYPE_CLASS_NUMBER is what makes the field refuse the letters in the next test.
        assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
        edit.setText("20");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("20", textSize());
    }

    @Test
    public void textSizeRefusesLetters() {
        AlertDialog dialog = textSizeDialog();
        EditText edit = dialog.findViewById(android.R.id.edit);
        // Appending letters to a numeric field changes nothing, so the text stays 15 and OK stores
        // 15.
        edit.append("abc");
        assertEquals("15", edit.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15", textSize());
    }

    @Test
    public void phpEntryShowsPhpVersion() throws Exception {
        // The expected summary comes from running libphp.so in nativeLibraryDir with --version, so
        // it follows the binary rather than a fixed string.
        Process php = new ProcessBuilder(ctx.getApplicationInfo().nativeLibraryDir + "/libphp.so", "--version").start();
        String version = new String(php.getInputStream().readAllBytes()).trim();
        assertTrue(version.startsWith("PHP "));
        assertEquals(version, settings.findPreference("php").getSummary().toString());
    }

    @Test
    public void policyOpensLink() {
        click("policy");
        Intent intent = shadowOf(ctx).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://privacy.example/policy", intent.getDataString());
    }

    @Test
    public void languageOpensSystemAppLanguageScreen() {
        click("applang");
        Intent intent = shadowOf(ctx).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, intent.getAction());
        // The system per-app language screen is opened for this app through a package: URI
        // carrying its package name.
        assertEquals("package:" + ctx.getPackageName(), intent.getDataString());
    }

    @Test
    public void languageFlagsSetAppLocaleBeforeApi33() {
        // The system app-language screen needs API 33, so pretending to be on 32 makes the click
        // show the app's own language dialog instead.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            click("applang");
            settings.getDialog().findViewById(R.id.tr).performClick();
            idle();
            assertEquals("tr", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
        }
    }

    @Test
    public void colourSettingStopsRunningServer() throws Exception {
        Host.installServer(ctx);
        // Starts ServerService by hand, as Android would, then waits until ServerConsole reports
        // the process as running.
        Robolectric.buildService(ServerService.class, new Intent(ctx, ServerService.class)).create().startCommand(0, 1);
        await(ServerConsole::isServerRunning);
        click("noconsolecolor");
        // The default of true means this only passes if false was actually stored, not if the key
        // is simply absent.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("noconsolecolor", true));
        assertEquals(ServerService.class.getName(), shadowOf(ctx).getNextStoppedService().getComponent().getClassName());
        // Stopping the service alone is not enough: the test also waits until the server process
        // has ended.
        await(ServerConsole::isProcessStopped);
    }

    @Test
    public void backupCopiesWorldWithMessage() throws Exception {
        File world = new File(Host.serverDir(ctx), "worlds/world/level.dat");
        world.getParentFile().mkdirs();
        Files.writeString(world.toPath(), "world");
        // Premium is bought before backup, and again before restore in the next test, since the
        // click follows it directly.
        buy();
        click("backup");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The confirmation text is two string resources joined by " \n ".
        assertEquals(main.getString(R.string.new_world_q) + " \n " + main.getString(R.string.qr_save), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The backup lands under the external files dir at backup/world, and the copied level.dat
        // content proves it.
        assertEquals("world", Files.readString(new File(ctx.getExternalFilesDir(null), "backup/world/level.dat").toPath()));
        TextView bar = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.backup_done), bar.getText().toString());
    }

    @Test
    public void restoreBringsBackupBackWithMessage() throws Exception {
        File saved = new File(ctx.getExternalFilesDir(null), "backup/world/level.dat");
        saved.getParentFile().mkdirs();
        Files.writeString(saved.toPath(), "saved");
        File world = new File(Host.serverDir(ctx), "worlds/world/level.dat");
        world.getParentFile().mkdirs();
        // The live world is changed to "later" so the restore's effect shows in its content.
        Files.writeString(world.toPath(), "later");
        buy();
        click("restore");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.worldrestore), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("saved", Files.readString(world.toPath()));
        assertEquals(main.getString(R.string.restore_done), ShadowToast.getTextOfLatestToast());
    }
}
