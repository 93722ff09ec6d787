package app.plugins.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.download.Downloader;
import app.editor.UpdateChecker;

import com.peltavik.pmmpplugins.plugin.Plugin;

/**
 * One listener class serves two click actions, chosen by kind. Kind 0 hands the clicked item to
 * the host, which opens its detail. Any other kind passes the plugin's file name and download
 * URL to Downloader.start.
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
                    var plugin = (Plugin) adapter.plugins.get(holder.getBindingAdapterPosition());
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(plugin, "plugin");
                    host.invoke(plugin);
                }

                break;
            }
            default: {
                // In this branch the list lookup runs before the host check, so a bad position
                // throws even when there is no host.
                var plugin = (Plugin) adapter.plugins.get(holder.getBindingAdapterPosition());
                var host = adapter.host;
                if (host != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(plugin, "plugin");
                    // The file name is the plugin name plus ".phar", e.g. "Foo" gives "Foo.phar".
                    Downloader.start(new UpdateChecker(), 0, null, true, plugin.getName() + ".phar", plugin.getDownloadUrl(), (AppCompatActivity) holder.itemView.getContext());
                }

                break;
            }
        }
    }
}
