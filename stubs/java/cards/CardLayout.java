// Stand-in for androidx.cardview's CardView, whose shadow bounds, content padding and super.setPadding are private
// to its CardViewDelegate: what Dispatcher.setShadowPadding sets.
package cards;

import android.graphics.Rect;

public class CardLayout {
    public final Rect shadowBounds = new Rect();
    public final Rect contentPadding = new Rect();

    /**
     * Does nothing in this stub, while CardView's own call really sets the view's padding.
     */
    public static void applyPadding(CardLayout card, int left, int top, int right, int bottom) {
    }
}
