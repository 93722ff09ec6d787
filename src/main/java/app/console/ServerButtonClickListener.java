/*
 * Handles clicks on the server screen, with one listener per button and the action code chosen at
 * construction deciding what the click does. The codes open the properties, status or settings
 * screens in the frame container, open outside links, show the help dialog, start a purchase
 * through the screen's billing manager, flip the night mode, or start and stop the server.
 * Starting and stopping go through ServerConsole's shared static process state. A running server
 * is stopped and its button is restored later by a delayed ButtonUpdateRunnable, while a stopped
 * server is started as a service and the console screen is shown.
 */
package app.console;

import com.google.android.material.navigation.NavigationBarView;

import ads.AdHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import billing.BillingManager;

import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.server.ServerService;
import com.peltavik.pmmpplugins.server.Servermanagement;

import bindings.ServerManagementBinding;

import app.commands.ConsoleFragment;
import app.commands.DismissClickListener;
import app.commands.PropertiesFragment;
import app.commands.SettingsFragment;

import help.HelpDialog;

import java.io.File;

import app.serverstatus.StatusFragment;

import kotlin.collections.ArraysKt;

import theme.ThemeHelper;

public final class ServerButtonClickListener implements View.OnClickListener {
    /**
     * Action code: 0 properties, 1 status, 2 and 4 invite link, 3 store page, 5 help, 6, 10 and
     * any unlisted code purchase, 7 start or stop, 8 settings, 9 theme.
     */
    public final int action;
    public final Servermanagement serverManagement;

    public ServerButtonClickListener(Servermanagement serverManagement, int action) {
        this.action = action;
        this.serverManagement = serverManagement;
    }

    @Override
    public final void onClick(View view) {
        // Only case 5 sets this, to the root of the binding's view hierarchy.
        View rootView = null;

        switch(action) {
            case 0: {
                File externalFilesDir = serverManagement.requireActivity().getExternalFilesDir(null);
                // The server lives in the BetterAltay folder under the external files directory;
                // requireActivity throws IllegalStateException when the fragment is not attached.
                String serverPath = new File(externalFilesDir, "BetterAltay").getAbsolutePath();
                String propertiesPath = serverPath.concat("/server.properties");
                // Without server.properties there is nothing to edit, so a long toast asks the
                // user to start the server first.
                if (!new File(propertiesPath).exists()) {
                    Toast.makeText(serverManagement.requireContext(), "server.properties file does not exist. Start the server first.", Toast.LENGTH_LONG).show();
                } else {
                    FragmentManager fragmentManager = serverManagement.getParentFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setReorderingAllowed(true);
                    // Added to the back stack so that Back returns to this screen.
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.frame, new PropertiesFragment());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.commit();
                }

                return;
            }
            case 1:
                // The status screen opens only when contextIfAdded() gives a context.
                if (serverManagement.contextIfAdded() != null) {
                    FragmentManager fragmentManager = serverManagement.getParentFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setReorderingAllowed(true);
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.frame, new StatusFragment());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.commit();
                }

                return;
            case 2: {
                Context context = view.getContext();
                // The preference flag is set and written synchronously with commit before the link
                // is tried, so it stays set even when no app can open the link.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("discord", true);
                editor.commit();

                try {
                    Uri uri = Uri.parse("https://chat.example/invite");
                    serverManagement.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return;
                } catch (ActivityNotFoundException e) {
                }

                // Reached only when ActivityNotFoundException was caught: no activity could open
                // the link, so a snackbar shows for 3000 ms instead.
                ServerManagementBinding binding = serverManagement.binding;
                Snackbar.make(binding.consolePanel, "Discord not found", 3000)
                        .show();
                return;
            }
            case 3: {
                Uri uri = Uri.parse("https://store.example/app");
                // Opens the store page through whichever activity handles a view intent.
                serverManagement.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
            case 4:
                try {
                    // Same link as case 2, but without setting the preference flag.
                    Uri uri = Uri.parse("https://chat.example/invite");
                    serverManagement.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    ServerManagementBinding binding = serverManagement.binding;
                    Snackbar.make(binding.consolePanel, "Discord not found", 3000).show();
                }
                return;
            case 5:
                if (serverManagement.getActivity() != null) {
                    ServerManagementBinding binding = serverManagement.binding;
                    if (binding != null) {
                        View root = binding.root;
                        if (root != null) {
                            rootView = root.getRootView();
                        }
                    }
                    // The help dialog is built only when the activity and the binding's root view
                    // both exist.
                    if (rootView != null) {
                        Context context = serverManagement.requireContext();
                        new HelpDialog(serverManagement, context);
                    }
                }
                return;
            case 6: {
                BillingManager billing = serverManagement.drawer;
                // Cases 6, 10 and the default all start the same purchase flow.
                billing.purchase();
                return;
            }
            case 7: {
                AppCompatActivity activity = (AppCompatActivity) serverManagement.getActivity();
                if (activity != null) {
                    // An ad is shown first, on every start or stop tap, whenever the fragment has
                    // an activity.
                    AdHelper.show(activity);
                }
                AppCompatActivity hostActivity = (AppCompatActivity) serverManagement.requireActivity();
                String[] abis = Build.SUPPORTED_64_BIT_ABIS;
                // The warning shows when the device lists no 64-bit ABI or lists x86_64. An empty
                // list or one holding x86_64 warns, while a list of only arm64-v8a does not. The
                // dialog only warns, and the start or stop below still runs.
                boolean no64BitAbi = abis.length == 0;
                boolean isX86 = ArraysKt.contains(abis, "x86_64");
                if (no64BitAbi || isX86) {
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(hostActivity);
                    dialogBuilder.setTitle("Compatibility Warning");
                    dialogBuilder.setMessage("\nYour device is 32-bit. You may not be able to run a PocketMine-MP server on this device.\nYou can still continue but the server will likely not start (black screen on console and no text will be shown).\n\nWARNING: Please refrain from giving a bad rating, because we only develop the application and not the server software.\nWe will otherwise flag and report your given rating.\n");
                    dialogBuilder.setPositiveButton("OK", new DismissClickListener());
                    dialogBuilder.show();
                }
                try {
                    // isServerRunning is false when there is no process or when its exitValue
                    // returns, so a finished process counts as stopped and gets started again.
                    if (!ServerConsole.isServerRunning()) {
                        // From API 26 a service started this way must use startForegroundService
                        // and then call startForeground within a few seconds.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Context context = serverManagement.contextIfAdded();
                            if (context != null) {
                                context.startForegroundService(new Intent(context, ServerService.class));
                            }
                        } else {
                            Context context = serverManagement.contextIfAdded();
                            if (context != null) {
                                context.startService(new Intent(context, ServerService.class));
                            }
                        }
                        // The console fragment is shown even when contextIfAdded() returned null and no service
                        // was started.
                        FragmentManager fragmentManager = serverManagement.getParentFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        // The console replaces the frame without a back stack entry, and the
                        // fragment manager builds the fragment from its class.
                        transaction.replace(R.id.frame, ConsoleFragment.class, null);
                        transaction.commit();
                        NavigationBarView navigationView = serverManagement.bottomNavigation;
                        if (navigationView != null) {
                            Menu menu = navigationView.getMenu();
                            if (menu != null) {
                                // Marks the console tab in the bottom bar so the selection matches
                                // the screen just shown; a null at any step skips this.
                                MenuItem item = menu.findItem(R.id.nav_console);
                                if (item != null) {
                                    item.setChecked(true);
                                }
                            }
                        }
                    } else {
                        // stopServer sends stop to the process, stops ServerService, launches the
                        // background stop task and clears every output listener.
                        ServerConsole.stopServer(serverManagement.requireContext());
                        ServerManagementBinding binding = serverManagement.binding;
                        if (binding != null) {
                            binding.saves.setText(serverManagement.getString(R.string.stopping_server));
                        }
                        binding = serverManagement.binding;
                        if (binding != null) {
                            // The button stays disabled with the stopping label, so further taps
                            // are not delivered while the server shuts down.
                            binding.saves.setEnabled(false);
                        }
                        Looper mainLooper = Looper.getMainLooper();
                        // After 3000 ms on the main thread, ButtonUpdateRunnable type 0 restores
                        // the play icon and start label and re-enables the button.
                        new Handler(mainLooper).postDelayed(new ButtonUpdateRunnable(serverManagement, 0), 3000L);
                    }
                } catch (IllegalStateException e) {
                    // requireContext and getParentFragmentManager inside the try throw
                    // IllegalStateException when the fragment is detached; that exception is
                    // logged and the click ends.
                    Log.e("gdgdfg", e.toString());
                }
                return;
            }
            case 8: {
                FragmentManager fragmentManager = serverManagement.getParentFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setReorderingAllowed(true);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // Unlike cases 0 and 1, the settings screen is not put on the back stack.
                transaction.replace(R.id.frame, new SettingsFragment());
                transaction.commit();
                return;
            }
            case 9:
                try {
                    Context context = serverManagement.contextIfAdded();
                    if (context != null) {
                        // If the context is not an AppCompatActivity, the cast throws and the catch below
                        // ignores it, so the click does nothing.
                        if (ThemeHelper.isDarkMode((AppCompatActivity) context)) {
                            // setDefaultNightMode applies to the whole app, so the theme flips
                            // from dark to light or from light to dark.
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        } else {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        }
                    }
                } catch (Exception e) {
                }
                return;
            case 10: {
                BillingManager billing = serverManagement.drawer;
                billing.purchase();
                return;
            }
            default: {
                BillingManager billing = serverManagement.drawer;
                billing.purchase();
                return;
            }
        }
    }
}
