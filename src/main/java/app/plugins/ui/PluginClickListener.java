package app.plugins.ui;

import H5.C_2;

import android.view.View;

import androidx.lifecycle.L;
import androidx.lifecycle.O_2;

import com.peltavik.pmmpplugins.plugin.Plugin;

/**
 * One listener class serves two click actions, chosen by kind. Kind 0 launches a
 * PluginDetailOpener for the clicked item. Any other kind passes the plugin's file name and
 * download URL to e6.k.h.
 */
public final class PluginClickListener implements View.OnClickListener {
    public final int kind;
    public final PluginListAdapter adapter;
    public final PluginViewHolder holder;

    public PluginClickListener(PluginListAdapter adapter, PluginViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // With no host, a click does nothing.
                var host = adapter.host;
                if (host != null) {
                    var plugin = (Plugin) adapter.plugins.get(holder.b());
                    z5.h_2.e(plugin, "plugin");
                    PluginListFragment fragment = (PluginListFragment) host.target;
                    C_2.l(O_2.e(fragment), null, new PluginDetailOpener(fragment, plugin, null), 3);
                }

                break;
            }
            default: {
                // In this branch the list lookup runs before the host check, so a bad position
                // throws even when there is no host.
                var plugin = (Plugin) adapter.plugins.get(holder.b());
                var host = adapter.host;
                if (host != null) {
                    z5.h_2.e(plugin, "plugin");
                    // The file name is the plugin name plus ".phar", e.g. "Foo" gives "Foo.phar".
                    e6.k.h(new L(11), 0, null, true, f.d_2.h(plugin.getName(), ".phar"), plugin.getDownloadUrl(), ((PluginListFragment) host.target).M());
                }

                break;
            }
        }
    }
}
