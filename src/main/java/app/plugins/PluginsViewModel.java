package app.plugins;

import F5.p_2;

import android.app.Application;

import androidx.lifecycle.A_2;

import java.io.File;
import java.util.ArrayList;

import z5.h_2;

public final class PluginsViewModel extends androidx.lifecycle.a_2 {
    public final Application application;
    public final A_2 mutablePlugins;
    public final A_2 plugins;
    public final ArrayList<String> pluginNames;
    public final File pluginsDir;

    public PluginsViewModel(Application application) {
        super();
        h_2.e(application, "applicationA");
        this.application = application;
        this.mutablePlugins = new A_2();
        // Both fields hold the same object, so observers of plugins see every value set through
        // mutablePlugins.
        this.plugins = this.mutablePlugins;
        this.pluginNames = new ArrayList<>();

        String path = new File(application.getExternalFilesDir((String) null), "BetterAltay").getAbsolutePath();

        this.pluginsDir = new File(path.concat("/plugins"));
        scanPlugins();
    }

    public final void scanPlugins() {
        try {
            // listFiles gives null when the folder is missing; the resulting exception is
            // swallowed below, leaving no names.
            if (this.pluginsDir.listFiles().length == 0) {
                return;
            }
            for (File file : this.pluginsDir.listFiles()) {
                String name = file.getName();
                h_2.d(name, "getName(...)");
                if (p_2.w(name, ".phar")) {
                    // The list is never cleared, so each call appends to whatever earlier calls
                    // collected.
                    ArrayList<String> arrayList = this.pluginNames;
                    String name_2 = file.getName();
                    h_2.d(name_2, "getName(...)");
                    arrayList.add(name_2);
                }
                // Runs once per directory entry and always publishes the same list instance.
                this.mutablePlugins.d(this.pluginNames);
            }
        } catch (Exception e) {
            // scanning stops at the first failure
        }
    }
}
