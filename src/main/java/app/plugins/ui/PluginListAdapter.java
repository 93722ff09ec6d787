/*
 * Shows Plugin items in a RecyclerView, binding each row's name, download count, version and a
 * circle-cropped icon loaded with Glide. setPlugins replaces the contents of the single backing
 * list and lets DiffUtil dispatch only the rows that changed. PluginClickListener reads
 * onPluginClick and plugins when a row is clicked, so both must still describe the displayed rows
 * at that moment.
 */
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
    /**
     * Left null, clicks on rows do nothing. The host assigns it.
     */
    public Function1<? super Plugin, ?> onPluginClick;
    /**
     * Raw list of Plugin objects; setPlugins changes it in place and never replaces it, so
     * references to it stay valid.
     */
    public final ArrayList plugins;
    public final RequestOptions requestOptions;

    public PluginListAdapter() {
        plugins = new ArrayList<>();
        // The shared fit-center options are built only by the first adapter constructed and are
        // reused after that.
        var options = RequestOptions.fitCenterTransform().diskCacheStrategy(DiskCacheStrategy.ALL);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(options, "diskCacheStrategy(...)");
        this.requestOptions = options;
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
        // position must be within plugins, which getItemCount keeps in step with the list size.
        Plugin currentPlugin = (Plugin) plugins.get(position);
        holder.title.setText(currentPlugin.getName());
        // The download count is shown as plain text, so a count of 1520 shows as 1520.
        holder.chip.setText(String.valueOf(currentPlugin.getDownloads()));
        // A version of 1.2.0 shows as v1.2.0.
        holder.subtitle.setText("v" + currentPlugin.getVersion());
        var requestManager = Glide.with(holder.itemView.getContext());
        // The manager's default options are merged with this adapter's options in one
        // synchronized block on the manager.
        synchronized (requestManager) {
            requestManager.applyDefaultRequestOptions(requestOptions);
        }
        var request = requestManager.asDrawable().load(currentPlugin.getIconUrl()).centerCrop().dontAnimate();
        // The icon is loaded from its URL as a drawable, cropped to a circle, and cross-faded into
        // holder.icon.
        var circleRequest = request.circleCrop();
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.crossFade();
        circleRequest.transition(transitionOptions).into(holder.icon);
    }

    /**
     * Creates ViewHolder that represents each list item.
     */
    @Override
    public final PluginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_list_item, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNull(view);
        return new PluginViewHolder(this, view);
    }

    /**
     * Set the list of Plugins
     */
    public final void setPlugins(ArrayList plugins) {
        var list = this.plugins;
        // The diff is computed against the old contents before they are cleared, because list is
        // the adapter's own list object. detectMoves is false, so reordered items are reported as
        // removals and insertions.
        var listDiffCallback = new ListDiffCallback(list, plugins, 1);
        var result = DiffUtil.calculateDiff(listDiffCallback, false);
        list.clear();
        list.addAll(plugins);
        // Updates are dispatched only after the list holds the new items, so rebinding reads the
        // new data.
        result.dispatchUpdatesTo(this);
    }
}
