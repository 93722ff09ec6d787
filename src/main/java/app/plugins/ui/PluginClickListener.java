package app.plugins.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.download.Downloader;
import app.editor.UpdateChecker;

import com.peltavik.pmmpplugins.plugin.Plugin;

/**
 * One listener class serves two click actions, chosen by kind. Kind 0 hands the clicked item to
 * the adapter's onPluginClick, which opens its detail. Any other kind passes the plugin's file
 * name and download URL to Downloader.start.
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
                // With no onPluginClick, a click does nothing.
                var onPluginClick = adapter.onPluginClick;
                if (onPluginClick != null) {
                    var plugin = (Plugin) adapter.plugins.get(holder.getBindingAdapterPosition());
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(plugin, "plugin");
                    onPluginClick.invoke(plugin);
                }

                break;
            }
            default: {
                // In this branch the list lookup runs before the host check, so a bad position
                // throws even when there is no onPluginClick.
                var plugin = (Plugin) adapter.plugins.get(holder.getBindingAdapterPosition());
                var onPluginClick = adapter.onPluginClick;
                if (onPluginClick != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(plugin, "plugin");
                    // The file name is the plugin name plus ".phar", e.g. "Foo" gives "Foo.phar".
                    Downloader.start(new UpdateChecker(), 0, null, true, plugin.getName() + ".phar", plugin.getDownloadUrl(), (AppCompatActivity) holder.itemView.getContext());
                }

                break;
            }
        }
    }
}
