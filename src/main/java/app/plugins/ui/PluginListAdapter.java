package app.plugins.ui;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.commands.ListDiffCallback;

import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.plugin.Plugin;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * RecyclerView adapter for the plugins list.
 */
public final class PluginListAdapter extends RecyclerView.Adapter<PluginViewHolder> {
    public Function1<? super Plugin, ?> host;
    public final ArrayList plugins;
    public final RequestOptions requestOptions;

    public PluginListAdapter() {
        plugins = new ArrayList<>();
        // The shared fit-center options are built only by the first adapter constructed and are
        // reused after that.
        var diskCacheStrategy = RequestOptions.fitCenterTransform().diskCacheStrategy(DiskCacheStrategy.ALL);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(diskCacheStrategy, "diskCacheStrategy(...)");
        this.requestOptions = (RequestOptions) diskCacheStrategy;
    }

    /**
     * Returns itemCount.
     */
    @Override
    public final int getItemCount() {
        return plugins.size();
    }

    /**
     * Binds a plugin to the ViewHolder.
     */
    @Override
    public final void onBindViewHolder(PluginViewHolder holder, int position) {
        PluginViewHolder pluginViewHolder = (PluginViewHolder) holder;
        Plugin currentPlugin = (Plugin) plugins.get(position);
        pluginViewHolder.title.setText(currentPlugin.getName());
        // The download count is shown as a plain decimal, e.g. 1520 gives "1520".
        pluginViewHolder.chip.setText(String.valueOf(currentPlugin.getDownloads()));
        // Prefixes the version, e.g. "1.2.0" shows as "v1.2.0".
        pluginViewHolder.subtitle.setText("v" + currentPlugin.getVersion());
        var with = Glide.with(pluginViewHolder.itemView.getContext());
        // The manager's default options are merged with this adapter's options in one
        // synchronized block on the manager.
        synchronized (with) {
            with.applyDefaultRequestOptions(requestOptions);
        }
        var optionalTransformation = with.asDrawable().load(currentPlugin.getIconUrl()).centerCrop().dontAnimate();
        var using = optionalTransformation.circleCrop();
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.crossFade();
        using.transition(transitionOptions).into(pluginViewHolder.icon);
    }

    /**
     * Creates ViewHolder that represents each list item.
     */
    @Override
    public final PluginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_list_item, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNull(inflate);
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
        var result = DiffUtil.calculateDiff(listDiffCallback, false);
        list.clear();
        list.addAll(plugins);
        result.dispatchUpdatesTo(this);
    }
}
