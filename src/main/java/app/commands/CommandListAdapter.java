package app.commands;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import checks.NullChecks;
import data.Command;
import recycler.ItemHolder;
import recycler.ListAdapterBase;

import java.util.ArrayList;

/**
 * Adapter over commands. CommandActionHandler changes this list in place and then notifies
 * observers.
 */
public final class CommandListAdapter extends ListAdapterBase {
    public CommandActionHandler listener;
    public final ArrayList commands = new ArrayList<>();

    @Override
    public final int itemCount() {
        return this.commands.size();
    }

    @Override
    public final void bindHolder(ItemHolder holder, int position) {
        CommandViewHolder commandViewHolder = (CommandViewHolder) holder;
        // Each row shows the command's name as its title and its text as the detail.
        Command command = (Command) this.commands.get(position);
        String str = command.name;
        commandViewHolder.title.setText(str);
        commandViewHolder.detail.setText(command.text);
    }

    @Override
    public final ItemHolder createHolder(ViewGroup viewGroup, int viewType) {
        NullChecks.checkParameter(viewGroup, "parent");
        // The holder receives the adapter so that its click listeners can reach commands and
        // listener.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558464, viewGroup, false);
        NullChecks.checkNotNull(inflate);
        return new CommandViewHolder(this, inflate);
    }
}
