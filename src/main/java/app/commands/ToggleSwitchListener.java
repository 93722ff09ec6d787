/*
 * Writes a switch's state into the PropertiesFragment's properties as on or off, then launches a
 * save coroutine in the fragment's lifecycle scope. Any mode outside the two described does
 * nothing, and for those two modes owner must be a PropertiesFragment or the cast throws.
 */
package app.commands;

import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Shared checked-change listener whose mode picks the action. Mode 0 writes "pvp" and mode 1
 * writes "hardcore" on a PropertiesFragment owner.
 */
public final class ToggleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object owner;

    public ToggleSwitchListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                String pvp;
                if (isChecked) {
                    // Checked gives on and unchecked gives off, the same words PropertiesFragment
                    // reads when it fills the switch.
                    pvp = "on";
                } else {
                    if (isChecked) {
                        throw new NoWhenBranchMatchedException();
                    }
                    pvp = "off";
                }
                PropertiesFragment propertiesFragment = (PropertiesFragment) this.owner;
                // The property is set in memory before the launch, so it is already in properties
                // when the save coroutine starts.
                propertiesFragment.properties.setProperty("pvp", pvp);
                // The coroutine belongs to the fragment's lifecycle scope and is cancelled when
                // the fragment is destroyed; each toggle launches a new one.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(propertiesFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SavePvpCoroutineKt.savePvp(propertiesFragment, cont));
                return;
            case 1:
                String hardcore;
                if (isChecked) {
                    hardcore = "on";
                } else {
                    if (isChecked) {
                        throw new NoWhenBranchMatchedException();
                    }
                    hardcore = "off";
                }
                PropertiesFragment propertiesFragment2 = (PropertiesFragment) this.owner;
                propertiesFragment2.properties.setProperty("hardcore", hardcore);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(propertiesFragment2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SaveHardcoreCoroutineKt.saveHardcore(propertiesFragment2, cont));
                return;
        }
    }
}
