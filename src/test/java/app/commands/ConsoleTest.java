package app.commands;

import static app.console.ServerTest.await;
import static app.console.ServerTest.console;
import static app.console.ServerTest.currentLog;
import static app.console.ServerTest.idle;
import static app.console.ServerTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import app.console.ServerConsole;
import app.console.ServerTest;
import com.peltavik.pmmpplugins.Main;
import com.peltavik.pmmpplugins.R;
import java.io.File;
import java.nio.file.Files;
import java.util.Objects;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** The console screen and its saved commands (issue 3). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConsoleTest.MeasuringPaint.class)
public class ConsoleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Main main;

    @Before
    public void setUp() throws Exception {
        main = ServerTest.home();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
    }

    @After
    public void tearDown() throws Exception {
        ServerTest.endServer();
    }

    private ConsoleFragment openConsole() {
        main.findViewById(R.id.nav_console).performClick();
        idle();
        return console(main);
    }

    @Test
    public void copyAndClearChips() throws Exception {
        ConsoleFragment console = openConsole();
        ServerConsole.notifyListeners("first line\n");
        Files.writeString(new File(app.getFilesDir(), "current.log").toPath(), "first line\n");
        main.findViewById(R.id.console_chip_copy).performClick();
        assertEquals("first line\n", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        main.findViewById(R.id.console_chip_clear).performClick();
        assertEquals("", console.log.getText().toString());
        assertEquals("", currentLog(app));
    }

    @Test
    public void textSizeComesFromTheSetting() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("textsize", "22").commit();
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, app.getResources().getDisplayMetrics());
        assertEquals(expected, openConsole().log.getTextSize(), 0.01);
    }

    @Test
    public void reopenedWhileRunningReadsTheLogBack() throws Exception {
        ServerTest.startServer(main);
        main.findViewById(R.id.nav_home).performClick();
        idle();
        ConsoleFragment console = openConsole();
        await(() -> console.log.getText().toString().contains("Loading server properties"));
    }

    @Test
    public void batteryPromptOpensTheExemptionRequest() {
        openConsole();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.battery_optimization_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());
    }

    @Test
    public void minecraftButtonLaunchesTheGameWhenInstalled() throws Exception {
        openConsole();
        main.findViewById(R.id.console_minecraft).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        main.findViewById(R.id.console_minecraft).performClick();
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void savedCommandIsSavedSentAndDeleted() throws Exception {
        ServerTest.startServer(main);
        ConsoleFragment console = console(main);
        console.commandBox.setText("say picked");
        AlertDialog save = saveDialog();
        ((EditText) save.findViewById(R.id.commandEditActionBtn)).setText("Greet");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Saved!".equals(snackbar(main)));
        RecyclerView list = commandList(1);
        View row = list.getChildAt(0);
        assertEquals("Greet", ((TextView) row.findViewById(R.id.item_command_title)).getText().toString());
        assertEquals("say picked", ((TextView) row.findViewById(R.id.item_command_detail)).getText().toString());
        row.findViewById(R.id.item_command_insert).performClick();
        await(() -> console.log.getText().toString().contains("[Server] picked"));
        row.findViewById(R.id.item_command_delete).performClick();
        await(() -> "Deleted!".equals(snackbar(main)));
        commandList(0);
    }

    @Test
    public void emptyNameGetsTheErrorAndNothingIsSaved() {
        openConsole().commandBox.setText("list");
        AlertDialog save = saveDialog();
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.field_required), String.valueOf(((EditText) save.findViewById(R.id.commandEditActionBtn)).getError()));
        assertNull(((EditText) save.findViewById(R.id.commandEditCommandInput)).getError());
        assertNull(snackbar(main));
    }

    @Test
    public void overlayAsksForPermissionThenShowsTheLog() throws Exception {
        openConsole();
        Files.writeString(new File(app.getFilesDir(), "current.log").toPath(), "logged line<br>");
        main.findViewById(R.id.console_overlay).performClick();
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Permission denied", snackbar(main));
        main.findViewById(R.id.console_overlay).performClick();
        ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(again.intent, Activity.RESULT_OK, null);
        await(() -> overlayText().contains("logged line"));
        ServerConsole.notifyListeners("live line\n");
        assertTrue(overlayText().contains("live line"));
    }

    private AlertDialog saveDialog() {
        main.findViewById(R.id.console_chip_save).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the saved-commands list and waits for it to show n rows. */
    private RecyclerView commandList(int n) throws Exception {
        main.findViewById(R.id.console_chip_commands).performClick();
        RecyclerView list = console(main).commandsRecyclerView;
        await(() -> list.isAttachedToWindow() && list.getAdapter().getItemCount() == n && list.getChildCount() == n);
        return list;
    }

    /** The text of every window the app added outside its activity and dialogs (the overlay). */
    private String overlayText() {
        StringBuilder text = new StringBuilder();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) view.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                collect(view, text);
            }
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Paint's text-measurement comparison (native on a phone, absent from Robolectric's legacy graphics), which showing precomputed log text needs. */
    @Implements(Paint.class)
    public static class MeasuringPaint extends ShadowPaint {
        @RealObject private Paint real;

        @Implementation
        protected boolean equalsForTextMeasurement(Paint other) {
            System.out.println("PROBE " + real.getTextSize() + " " + other.getTextSize() + " " + real.getTypeface() + " " + other.getTypeface());
            return real.getTextSize() == other.getTextSize() && Objects.equals(real.getTypeface(), other.getTypeface());
        }
    }
}
