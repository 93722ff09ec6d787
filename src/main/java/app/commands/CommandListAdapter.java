/*
 * RecyclerView adapter that shows each Command in commands as a row with its name as title and its
 * text as detail. The list is public and edited in place: CommandActionHandler removes from it
 * directly and then calls notifyDataSetChanged.
 */
package app.commands;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import app.db.Command;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import com.peltavik.pmmpplugins.R;

public final class CommandListAdapter extends RecyclerView.Adapter<CommandViewHolder> {
    public CommandActionHandler listener;
    public final ArrayList commands = new ArrayList<>();

    @Override
    public final int getItemCount() {
        return this.commands.size();
    }

    @Override
    public final void onBindViewHolder(CommandViewHolder holder, int position) {
        Command command = (Command) this.commands.get(position);
        holder.title.setText(command.name);
        holder.detail.setText(command.text);
    }

    @Override
    public final CommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_command, parent, false);
        Intrinsics.checkNotNull(view);
        return new CommandViewHolder(this, view);
    }
}
