/*
 * Editor screen for the server's server.properties, kept in a BetterAltay folder under the app's
 * external files directory. onCreateView must run first: it finds every required view, stores the
 * ones used later in binding, and throws if any is absent. onViewCreated then loads the file into
 * the shared properties object, copies values into the fields and attaches listeners that later
 * change properties. saveProperties writes that object back to the file on the IO dispatcher
 * through SavePropertiesTask. properties and propertiesFile are the state shared by the listeners
 * and the save task.
 */
package app.commands;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import binding.PropertiesBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;
import com.peltavik.pmmpplugins.R;

public final class PropertiesFragment extends Fragment {
    /**
     * Set in onCreateView; onViewCreated reads it and fails if it is still null.
     */
    public PropertiesBinding binding;
    /**
     * Set at the start of onViewCreated; SavePropertiesTask throws an uninitialized-property error
     * if it runs before that.
     */
    public File propertiesFile;
    /**
     * One object for the fragment's lifetime, so a second load adds to it: keys that vanished from
     * the file keep their old values.
     */
    public final Properties properties = new Properties();

    /**
     * Suspends the caller while SavePropertiesTask writes the file on the IO dispatcher. When
     * withContext suspends, the COROUTINE_SUSPENDED marker is returned so the caller is resumed
     * later; otherwise the write has already finished and Unit is returned.
     */
    public static final Object saveProperties(PropertiesFragment propertiesFragment, Continuation caller) {
        propertiesFragment.getClass();
        Object r = BuildersKt.withContext(Dispatchers.getIO(), new SavePropertiesTask(propertiesFragment, null), caller);
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        try {
            Intrinsics.checkNotNullParameter(view, "view");
            setHasOptionsMenu(true);
            // getExternalFilesDir(null) is the app's own external files folder; if it returns
            // null, File(null, "BetterAltay") is just the relative path BetterAltay.
            String absolutePath = new File(requireActivity().getExternalFilesDir(null), "BetterAltay").getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
            // Example: a folder path of /x/files/BetterAltay gives
            // /x/files/BetterAltay/server.properties.
            this.propertiesFile = new File(absolutePath.concat("/server.properties"));
            requireActivity().setTitle("Properties editor");
            File file = this.propertiesFile;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("propertiesFile");
                throw null;
            }
            Charset charset = Charsets.UTF_8;
            // A missing file (the server has not made it yet, or it was deleted since) loads nothing,
            // so the editor shows empty fields.
            InputStreamReader inputStreamReader = new InputStreamReader(file.exists() ? new FileInputStream(file) : new ByteArrayInputStream(new byte[0]), charset);
            BufferedReader reader = new BufferedReader(inputStreamReader, 8192);
            try {
                // load reads key=value lines and skips comment lines; when a key appears twice,
                // the later value wins. On failure the reader and the file are closed and the
                // error passes on.
                properties.load(reader);
            } catch (Throwable th) {
                CloseableKt.closeFinally(reader, th);
                throw th;
            }
            CloseableKt.closeFinally(reader, null);
            PropertiesBinding viewBinding = this.binding;
            // Throws if onCreateView did not store a binding.
            Intrinsics.checkNotNull(viewBinding);
            ViewDistanceListener viewDistanceListener = new ViewDistanceListener(this);
            Slider slider = viewBinding.viewDistanceSlider;
            slider.addOnChangeListener(viewDistanceListener);
            slider.addOnSliderTouchListener(new SliderTouchListener(this));
            // Mode 0 of PropertiesClickListener goes on the apply button and mode 1 on the save
            // button, each holding the same binding and fragment.
            PropertiesClickListener applyListener = new PropertiesClickListener(viewBinding, this, 0);
            viewBinding.applyButton.setOnClickListener(applyListener);
            String motd = properties.getProperty("motd");
            // A key missing from the file gives null, and setText(null) leaves the field empty;
            // e.g. a file without motd shows a blank message field.
            viewBinding.motdInput.setText(motd);
            String port = properties.getProperty("server-port");
            viewBinding.portInput.setText(port);
            String maxPlayers = properties.getProperty("max-players");
            viewBinding.maxPlayersInput.setText(maxPlayers);
            // A missing view-distance keeps the slider's own value; a non-number throws
            // NumberFormatException.
            String viewDistance = properties.getProperty("view-distance", String.valueOf(slider.getValue()));
            Intrinsics.checkNotNullExpressionValue(viewDistance, "getProperty(...)");
            // Example: view-distance=8 gives 8.0; with no key, the slider's current value is
            // parsed back and set unchanged.
            slider.setValue(Float.parseFloat(viewDistance));
            String pvp = properties.getProperty("pvp");
            // Only the exact strings on and off set the switch; pvp=true or a missing key leaves
            // the switch in the layout's default state.
            if (Intrinsics.areEqual(pvp, "on")) {
                viewBinding.pvpSwitch.setChecked(true);
            } else if (Intrinsics.areEqual(pvp, "off")) {
                viewBinding.pvpSwitch.setChecked(false);
            }
            String hardcore = properties.getProperty("hardcore");
            if (Intrinsics.areEqual(hardcore, "on")) {
                viewBinding.hardcoreSwitch.setChecked(true);
            } else if (Intrinsics.areEqual(hardcore, "off")) {
                viewBinding.hardcoreSwitch.setChecked(false);
            }
            String gamemode = properties.getProperty("gamemode");
            RadioGroup radioGroup = viewBinding.gamemodeGroup;
            // A null gamemode skips the switch, and a value matching none of the three cases
            // leaves the group as the layout set it.
            if (gamemode != null) {
                // Each case number is the hashCode of the word that the case then confirms with
                // equals, so a hash clash with another word does not select a button. Matching is
                // case-sensitive: Creative selects nothing.
                switch (gamemode.hashCode()) {
                    case -1600582850:
                        if (gamemode.equals("survival")) {
                            radioGroup.check(R.id.prop_survival);
                            break;
                        } else {
                            break;
                        }
                    case -694094064:
                        if (gamemode.equals("adventure")) {
                            radioGroup.check(R.id.prop_adventure);
                            break;
                        } else {
                            break;
                        }
                    case 1820422063:
                        if (gamemode.equals("creative")) {
                            radioGroup.check(R.id.prop_creative);
                            break;
                        } else {
                            break;
                        }
                }
            }
            // These listeners are attached only after the loaded states are set, so filling in the
            // loaded values does not fire them; ToggleSwitchListener would otherwise write and
            // save straight back.
            radioGroup.setOnCheckedChangeListener(new GamemodeChangeListener(this));
            viewBinding.pvpSwitch.setOnCheckedChangeListener(new ToggleSwitchListener(this, 0));
            viewBinding.hardcoreSwitch.setOnCheckedChangeListener(new ToggleSwitchListener(this, 1));
            PropertiesClickListener saveListener = new PropertiesClickListener(viewBinding, this, 1);
            viewBinding.saveButton.setOnClickListener(saveListener);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.properties, container, false);
        int missingId = R.id.prop_apply;
        MaterialButton applyButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.prop_apply);
        if (applyButton != null) {
            missingId = R.id.prop_gamemode;
            RadioGroup gamemodeGroup = (RadioGroup) ViewBindings.findChildViewById(view, R.id.prop_gamemode);
            if (gamemodeGroup != null) {
                missingId = R.id.prop_hardcore;
                MaterialSwitch hardcoreSwitch = (MaterialSwitch) ViewBindings.findChildViewById(view, R.id.prop_hardcore);
                if (hardcoreSwitch != null) {
                    missingId = R.id.prop_input_level;
                    TextInputEditText levelInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.prop_input_level);
                    if (levelInput != null) {
                        missingId = R.id.prop_input_max_players;
                        TextInputEditText maxPlayersInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.prop_input_max_players);
                        if (maxPlayersInput != null) {
                            missingId = R.id.prop_input_motd;
                            TextInputEditText motdInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.prop_input_motd);
                            if (motdInput != null) {
                                missingId = R.id.prop_input_port;
                                TextInputEditText portInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.prop_input_port);
                                if (portInput != null) {
                                    missingId = R.id.prop_label;
                                    if (((MaterialTextView) ViewBindings.findChildViewById(view, R.id.prop_label)) != null) {
                                        missingId = R.id.prop_pvp;
                                        MaterialSwitch pvpSwitch = (MaterialSwitch) ViewBindings.findChildViewById(view, R.id.prop_pvp);
                                        if (pvpSwitch != null) {
                                            missingId = R.id.prop_adventure;
                                            if (((MaterialRadioButton) ViewBindings.findChildViewById(view, R.id.prop_adventure)) != null) {
                                                missingId = R.id.prop_creative;
                                                if (((MaterialRadioButton) ViewBindings.findChildViewById(view, R.id.prop_creative)) != null) {
                                                    missingId = R.id.prop_survival;
                                                    if (((MaterialRadioButton) ViewBindings.findChildViewById(view, R.id.prop_survival)) != null) {
                                                        missingId = R.id.prop_save;
                                                        FloatingActionButton saveButton = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.prop_save);
                                                        if (saveButton != null) {
                                                            missingId = R.id.prop_view_distance;
                                                            Slider viewDistanceSlider = (Slider) ViewBindings.findChildViewById(view, R.id.prop_view_distance);
                                                            if (viewDistanceSlider != null) {
                                                                missingId = R.id.prop_layout_level;
                                                                if (((TextInputLayout) ViewBindings.findChildViewById(view, R.id.prop_layout_level)) != null) {
                                                                    missingId = R.id.prop_layout_max_players;
                                                                    if (((TextInputLayout) ViewBindings.findChildViewById(view, R.id.prop_layout_max_players)) != null) {
                                                                        missingId = R.id.prop_layout_motd;
                                                                        if (((TextInputLayout) ViewBindings.findChildViewById(view, R.id.prop_layout_motd)) != null) {
                                                                            missingId = R.id.prop_layout_port;
                                                                            if (((TextInputLayout) ViewBindings.findChildViewById(view, R.id.prop_layout_port)) != null) {
                                                                                // The cast requires the layout's root view to be a
                                                                                // ConstraintLayout.
                                                                                ConstraintLayout root = (ConstraintLayout) view;
                                                                                this.binding = new PropertiesBinding(root, applyButton, gamemodeGroup, hardcoreSwitch, levelInput, maxPlayersInput, motdInput, portInput, pvpSwitch, saveButton, viewDistanceSlider);
                                                                                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                                                return root;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:id/name form of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
