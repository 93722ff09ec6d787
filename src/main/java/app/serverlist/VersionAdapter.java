/*
 * Binds Version entries to item_server rows, showing the title and description. updateItems
 * replaces the contents and tells the view which rows changed through DiffUtil.
 */
package app.serverlist;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.commands.ListDiffCallback;

import com.peltavik.pmmpplugins.R;

public final class VersionAdapter extends RecyclerView.Adapter {
    /**
     * Must be assigned before use, since getItemCount and updateItems dereference it directly.
     */
    public ArrayList<Version> items;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always creates ServerViewHolder, so this cast holds.
        ServerViewHolder viewHolder = (ServerViewHolder) holder;
        String title = items.get(position).title;
        viewHolder.getTitle().setText(title);

        String description = items.get(position).description;
        viewHolder.getDescription().setText(description);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_server, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "inflate(...)");
        return new ServerViewHolder(this, itemView);
    }

    public final void updateItems(ArrayList newItems) {
        synchronized (items) {
            // The diff is computed before items is changed because the callback reads the old
            // contents. Moves are not detected.
            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ListDiffCallback(items, newItems, 2), false);
            // newItems must be a different list from items; otherwise clear would empty it before
            // addAll.
            items.clear();
            items.addAll(newItems);
            // Dispatched after the copy so the view sees the new contents when it rebinds.
            diff.dispatchUpdatesTo(this);
        }
    }
}
