/*
 * Lists the .phar files in a plugins folder under the app's external files directory and publishes
 * their names through LiveData. The constructor builds the folder path and runs the first scan,
 * and scanPlugins can be called again to refresh.
 */
package app.plugins;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PluginsViewModel extends AndroidViewModel {
    public final Application application;
    public final MutableLiveData<ArrayList<String>> mutablePlugins;
    public final MutableLiveData<ArrayList<String>> plugins;
    public final ArrayList<String> pluginNames;
    public final File pluginsDir;

    public PluginsViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
        this.mutablePlugins = new MutableLiveData<>();
        // plugins is the same object as mutablePlugins and is exposed for observers.
        this.plugins = this.mutablePlugins;
        this.pluginNames = new ArrayList<>();

        String path = new File(application.getExternalFilesDir(null), "BetterAltay").getAbsolutePath();

        this.pluginsDir = new File(path.concat("/plugins"));
        scanPlugins();
    }

    public final void scanPlugins() {
        // Each scan starts from an empty list, so every file is listed once however often it runs.
        this.pluginNames.clear();
        try {
            // A missing folder makes listFiles return null, and the resulting exception ends the
            // scan; an empty folder returns here. In both cases observers keep the previous value
            // even though the list was cleared.
            if (this.pluginsDir.listFiles().length == 0) {
                return;
            }
            for (File file : this.pluginsDir.listFiles()) {
                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                if (name.endsWith(".phar")) {
                    this.pluginNames.add(name);
                }
                // The same list object is published after each file, and setValue must run on the
                // main thread.
                this.mutablePlugins.setValue(this.pluginNames);
            }
        } catch (Exception e) {
            // scanning stops at the first failure
        }
    }
}
