package app.commands;

import android.view.View;

import app.db.Command;

/**
 * Row click listener. Kind 0 runs the command and any other kind deletes it. With no listener set,
 * a click does nothing.
 */
public final class CommandClickListener implements View.OnClickListener {
    public final CommandViewHolder holder;
    public final CommandListAdapter adapter;
    public final int kind;

    public CommandClickListener(CommandListAdapter commandListAdapter, CommandViewHolder commandViewHolder, int kind) {
        this.kind = kind;
        this.adapter = commandListAdapter;
        this.holder = commandViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CommandListAdapter commandListAdapter = this.adapter;
                CommandActionHandler commandActionHandler = commandListAdapter.listener;
                if (commandActionHandler != null) {
                    // getBindingAdapterPosition() is read at click time, so the command matches the row's current
                    // position rather than the one it had when bound.
                    commandActionHandler.handleCommand((Command) commandListAdapter.commands.get(this.holder.getBindingAdapterPosition()), false);
                    return;
                }
                return;
            default:
                CommandListAdapter commandListAdapter2 = this.adapter;
                CommandActionHandler commandActionHandler2 = commandListAdapter2.listener;
                if (commandActionHandler2 != null) {
                    commandActionHandler2.handleCommand((Command) commandListAdapter2.commands.get(this.holder.getBindingAdapterPosition()), true);
                    return;
                }
                return;
        }
    }
}
