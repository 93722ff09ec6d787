package app.commands;

/**
 * Holds only the fragment. onViewCreated adds it to the slider's L list.
 */
public final class SliderChangeListener {
    public final PropertiesFragment fragment;

    public SliderChangeListener(PropertiesFragment propertiesFragment) {
        this.fragment = propertiesFragment;
    }
}
