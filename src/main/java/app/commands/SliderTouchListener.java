/*
 * Slider touch listener bound to one PropertiesFragment, kept in a public final field set at
 * construction; both drag callbacks return at once.
 */
package app.commands;

import com.google.android.material.slider.Slider;

/**
 * Holds only the fragment. onViewCreated adds it to the slider's touch listeners; it does nothing on touch.
 */
public final class SliderTouchListener implements Slider.OnSliderTouchListener {
    public final PropertiesFragment fragment;

    public SliderTouchListener(PropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartTrackingTouch(Slider slider) {}

    @Override
    public void onStopTrackingTouch(Slider slider) {}
}
