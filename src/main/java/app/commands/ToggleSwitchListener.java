package app.commands;

import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwnerKt;

import chipgroup.GroupCheckedListener;
import chips.CheckedListener;

import com.google.android.material.chip.Chip;

import coroutines.Builders;
import errors.NoBranchException;
import selection.CheckGroup;

/**
 * Shared checked-change listener whose mode picks the action. Mode 0 writes "pvp" and mode 1
 * writes "hardcore" on a PropertiesFragment owner. Any other mode treats the owner as a Chip.
 */
public final class ToggleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object owner;

    public ToggleSwitchListener(Object obj, int mode) {
        this.mode = mode;
        this.owner = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                String str;
                if (isChecked) {
                    str = "on";
                } else {
                    if (isChecked) {
                        throw new NoBranchException(0);
                    }
                    str = "off";
                }
                // For modes 0 and 1 the owner must be a PropertiesFragment, or this cast throws.
                PropertiesFragment propertiesFragment = (PropertiesFragment) this.owner;
                propertiesFragment.properties.setProperty("pvp", str);
                // The coroutine is launched in the fragment's lifecycle scope, so it is cancelled
                // with the fragment.
                Builders.launch(LifecycleOwnerKt.getLifecycleScope(propertiesFragment), null, new CacheSyncCoroutine(propertiesFragment, null), 3);
                return;
            case 1:
                String str2;
                if (isChecked) {
                    str2 = "on";
                } else {
                    if (isChecked) {
                        throw new NoBranchException(0);
                    }
                    str2 = "off";
                }
                PropertiesFragment propertiesFragment2 = (PropertiesFragment) this.owner;
                propertiesFragment2.properties.setProperty("hardcore", str2);
                Builders.launch(LifecycleOwnerKt.getLifecycleScope(propertiesFragment2), null, new UpdateSyncCoroutine(propertiesFragment2, null), 3);
                return;
            default:
                Chip chip = (Chip) this.owner;
                CheckedListener checkedListener = chip.H;
                if (checkedListener != null) {
                    GroupCheckedListener groupListener = (GroupCheckedListener) checkedListener;
                    CheckGroup checkGroup = (CheckGroup) groupListener.group;
                    // Unchecking passes selectionRequired, so the group can refuse the change. The
                    // group is notified only when its state actually changed.
                    boolean changed = isChecked ? checkGroup.check(chip) : checkGroup.uncheck(chip, checkGroup.selectionRequired);
                    if (changed) {
                        checkGroup.notifyCheckedChanged();
                    }
                }
                // The chip's own listener G runs after the group bookkeeping and gets the same
                // arguments.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.G;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    return;
                }
                return;
        }
    }
}
