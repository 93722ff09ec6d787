/*
 * Click handler for a command row that looks up the row's command in the adapter and hands it to
 * the adapter's CommandActionHandler: kind 0 sends it, and any other kind deletes it.
 */
package app.commands;

import android.view.View;

import app.db.Command;

public final class CommandClickListener implements View.OnClickListener {
    public final CommandViewHolder holder;
    public final CommandListAdapter adapter;
    public final int kind;

    public CommandClickListener(CommandListAdapter adapter, CommandViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // A null listener means no handler is attached, so the click is ignored.
                CommandActionHandler commandActionHandler = this.adapter.listener;
                if (commandActionHandler != null) {
                    // getBindingAdapterPosition() is read at click time, so the command matches the row's current
                    // position rather than the one it had when bound.
                    commandActionHandler.handleCommand((Command) this.adapter.commands.get(this.holder.getBindingAdapterPosition()), false);
                    return;
                }
                return;
            default:
                // Any kind other than 0 reaches this branch and asks for deletion, e.g. kind 1.
                CommandActionHandler commandActionHandler2 = this.adapter.listener;
                if (commandActionHandler2 != null) {
                    commandActionHandler2.handleCommand((Command) this.adapter.commands.get(this.holder.getBindingAdapterPosition()), true);
                    return;
                }
                return;
        }
    }
}
