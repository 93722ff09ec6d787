package app.commands;

import android.text.PrecomputedText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConsoleTest.MeasuringPaint.class)
public class ScratchConsoleTest {
    @Test
    public void probe() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        PrecomputedText.Params p = tv.getTextMetricsParams();
        System.out.println("PROBE equalsFTM=" + p.getTextPaint().equalsForTextMeasurement(tv.getPaint()));
        System.out.println("PROBE lbc=" + p.getLineBreakConfig() + " / " + android.graphics.text.LineBreakConfig.getLineBreakConfig(tv.getLineBreakStyle(), tv.getLineBreakWordStyle()));
        System.out.println("PROBE usable=" + p.checkResultUsable(tv.getPaint(), tv.getTextDirectionHeuristic(), tv.getBreakStrategy(), tv.getHyphenationFrequency(), p.getLineBreakConfig()));
        PrecomputedText t = PrecomputedText.create("abc", p);
        tv.setText(t);
        System.out.println("PROBE ok " + tv.getText());
    }
}
