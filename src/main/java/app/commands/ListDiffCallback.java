/*
 * DiffUtil callback shared by three list kinds, chosen by type: 0 for Command, 1 for Plugin and
 * any other value for Version. The type decides how items are cast and compared, while both sizes
 * come straight from the two lists. DiffUtil calls the methods with positions into oldItems and
 * newItems, so both lists must stay unchanged while the diff runs.
 */
package app.commands;

import com.peltavik.pmmpplugins.plugin.Plugin;

import app.db.Command;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.DiffUtil;
import app.serverlist.Version;

import java.util.ArrayList;

public final class ListDiffCallback extends DiffUtil.Callback {
    public final int type;
    public final ArrayList oldItems;
    public final ArrayList newItems;

    public ListDiffCallback(ArrayList oldList, ArrayList newList, int type) {
        super();
        this.type = type;
        // Here type only changes the parameter name reported by the null check, and newList is not
        // checked. Any type other than 1 or 2 is checked as a commands list.
        switch (type) {
            case 1:
                Intrinsics.checkNotNullParameter(oldList, "oldPluginsList");
                this.oldItems = oldList;
                this.newItems = newList;
                return;
            case 2:
                Intrinsics.checkNotNullParameter(oldList, "oldVersionsList");
                this.oldItems = oldList;
                this.newItems = newList;
                return;
            default:
                Intrinsics.checkNotNullParameter(oldList, "oldCommandsList");
                this.oldItems = oldList;
                this.newItems = newList;
                return;
        }
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        switch (this.type) {
            case 0:
                // Two commands are the same item when their ids match. Their content counts as
                // the same when all their fields match.
                return ((Command) this.oldItems.get(oldPosition)).id == ((Command) this.newItems.get(newPosition)).id;
            case 1:
                // areEqual treats two null ids as equal. E.g. old ids "a","b" and new id "b" match
                // "b" across lists and report "a" at old position 0 as removed.
                return Intrinsics.areEqual(((Plugin) this.oldItems.get(oldPosition)).getId(), ((Plugin) this.newItems.get(newPosition)).getId());
            default:
                return ((Version) this.oldItems.get(oldPosition)).version == ((Version) this.newItems.get(newPosition)).version;
        }
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        switch (this.type) {
            case 0:
                return Intrinsics.areEqual(this.oldItems.get(oldPosition), this.newItems.get(newPosition));
            case 1:
                // Only the name decides content equality, so a plugin whose other fields change
                // while its name stays the same is not rebound.
                return Intrinsics.areEqual(((Plugin) this.oldItems.get(oldPosition)).getName(), ((Plugin) this.newItems.get(newPosition)).getName());
            default:
                // Versions match as items by version and count as changed only when title differs.
                return Intrinsics.areEqual(((Version) this.oldItems.get(oldPosition)).title, ((Version) this.newItems.get(newPosition)).title);
        }
    }

    @Override
    public final int getNewListSize() {
        switch (this.type) {
            case 0:
                return this.newItems.size();
            case 1:
                return this.newItems.size();
            default:
                return this.newItems.size();
        }
    }

    @Override
    public final int getOldListSize() {
        switch (this.type) {
            case 0:
                return this.oldItems.size();
            case 1:
                return this.oldItems.size();
            default:
                return this.oldItems.size();
        }
    }
}
