/*
 * Holds the server.properties editor views as final fields set once by the constructor. The caller
 * finds the views and passes them in; this class does no lookup of its own.
 */
package binding;

import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Hand-written view binding of the server.properties editor layout (R.layout.properties, 0x7f0d00ac).
 */
public final class PropertiesBinding {
    public final MaterialButton applyButton;
    public final RadioGroup gamemodeGroup;
    public final MaterialSwitch hardcoreSwitch;
    public final TextInputEditText maxPlayersInput;
    public final TextInputEditText motdInput;
    public final TextInputEditText portInput;
    public final MaterialSwitch pvpSwitch;
    public final FloatingActionButton saveButton;
    public final Slider viewDistanceSlider;

    /**
     * Arguments are stored as given and never checked for null, so a missing view shows up only
     * when its field is used.
     */
    public PropertiesBinding(ConstraintLayout root, MaterialButton applyButton, RadioGroup gamemodeGroup,
            MaterialSwitch hardcoreSwitch, TextInputEditText levelInput, TextInputEditText maxPlayersInput,
            TextInputEditText motdInput, TextInputEditText portInput, MaterialSwitch pvpSwitch,
            FloatingActionButton saveButton, Slider viewDistanceSlider) {
        // Every field is final, so a binding made for one inflated layout cannot later point at
        // another.
        this.applyButton = applyButton;
        this.gamemodeGroup = gamemodeGroup;
        this.hardcoreSwitch = hardcoreSwitch;
        this.maxPlayersInput = maxPlayersInput;
        this.motdInput = motdInput;
        this.portInput = portInput;
        this.pvpSwitch = pvpSwitch;
        this.saveButton = saveButton;
        this.viewDistanceSlider = viewDistanceSlider;
    }
}
