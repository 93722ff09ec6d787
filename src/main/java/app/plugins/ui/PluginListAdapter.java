package app.plugins.ui;

import A0.Q_2;
import A0.p0_2;

import G1.v_2;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.HostCallback;
import app.commands.ListDiffCallback;

import com.peltavik.pmmpplugins.plugin.Plugin;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the plugins list.
 */
public final class PluginListAdapter extends Q_2 {
    public HostCallback host;
    public final ArrayList plugins;
    public final P1.e_2 requestOptions;

    public PluginListAdapter() {
        plugins = new ArrayList<>();
        // The shared options in P1.e_2.P are built only by the first adapter constructed and are
        // reused after that.
        if (P1.e_2.P == null) {
            var options = (P1.e_2) new P1.e_2().k(G1.o_2.b, new v_2(), true);
            // Throws if L is set without M. After this block both flags are true.
            if (options.L && !options.M) {
                throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
            }
            options.M = true;
            options.L = true;
            P1.e_2.P = options;
        }
        var diskCacheStrategy = P1.e_2.P.d(z1.j.b);
        z5.h_2.d(diskCacheStrategy, "diskCacheStrategy(...)");
        this.requestOptions = (P1.e_2) diskCacheStrategy;
    }

    /**
     * Returns itemCount.
     */
    @Override
    public final int a() {
        return plugins.size();
    }

    /**
     * Binds a plugin to the ViewHolder.
     */
    @Override
    public final void d(p0_2 holder, int position) {
        PluginViewHolder pluginViewHolder = (PluginViewHolder) holder;
        Plugin currentPlugin = (Plugin) plugins.get(position);
        pluginViewHolder.title.setText(currentPlugin.getName());
        // The download count is shown as a plain decimal, e.g. 1520 gives "1520".
        pluginViewHolder.chip.setText(String.valueOf(currentPlugin.getDownloads()));
        // Prefixes the version, e.g. "1.2.0" shows as "v1.2.0".
        pluginViewHolder.subtitle.setText("v" + currentPlugin.getVersion());
        var with = com.bumptech.glide.b_2.c(pluginViewHolder.y.getContext());
        // H is read, merged with this adapter's options and written back in one synchronized block
        // on the manager.
        synchronized (with) {
            var options = with.H;
            with.H = (P1.e_2) options.a(requestOptions);
        }
        P1.a_2 optionalTransformation = (com.bumptech.glide.m_2) ((com.bumptech.glide.m_2) new com.bumptech.glide.m_2(with.y, with, Drawable.class, with.z).z(currentPlugin.getIconUrl()).e()).f();
        var using = (com.bumptech.glide.m_2) optionalTransformation.p(G1.o_2.c, new G1.j());
        I1.b_2 transitionOptions = new I1.b_2();
        transitionOptions.y = new o1.c_2(12);
        using.A(transitionOptions).y(pluginViewHolder.icon);
    }

    /**
     * Creates ViewHolder that represents each list item.
     */
    @Override
    public final p0_2 e(ViewGroup parent, int viewType) {
        z5.h_2.e(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131558548, parent, false);
        z5.h_2.b(inflate);
        return new PluginViewHolder(this, inflate);
    }

    /**
     * Set the list of Plugins
     */
    public final void setPlugins(ArrayList plugins) {
        var list = this.plugins;
        // The diff is computed from the old contents before they are cleared. The changes are
        // dispatched only once the list holds the new items. If the argument is this.plugins
        // itself, clear() empties it before addAll, so the list ends up empty.
        var listDiffCallback = new ListDiffCallback(list, plugins, 1);
        var result = A0.q_2.c(listDiffCallback, false);
        list.clear();
        list.addAll(plugins);
        result.a(this);
    }
}
