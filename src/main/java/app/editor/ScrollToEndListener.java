/*
 * Draw listener that keeps the fragment's horizontal scroll view pinned to its right edge by
 * jumping to the far right on every draw pass.
 */
package app.editor;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public final class ScrollToEndListener implements ViewTreeObserver.OnDrawListener {
    public final ServerFilesFragment fragment;

    public ScrollToEndListener(ServerFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDraw() {
        HorizontalScrollView horizontalScrollView = fragment.horizontalScrollView;
        // horizontalScrollView must be initialised before the first draw, or each of these reads
        // throws UninitializedPropertyAccessException.
        if (horizontalScrollView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("horizontalScrollView");
            throw null;
        }
        // Smooth scrolling is turned off so fullScroll jumps at once instead of animating, then
        // turned back on so other scrolls still animate.
        horizontalScrollView.setSmoothScrollingEnabled(false);
        HorizontalScrollView horizontalScrollView2 = fragment.horizontalScrollView;
        if (horizontalScrollView2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("horizontalScrollView");
            throw null;
        }
        horizontalScrollView2.fullScroll(View.FOCUS_RIGHT);
        HorizontalScrollView horizontalScrollView3 = fragment.horizontalScrollView;
        if (horizontalScrollView3 != null) {
            horizontalScrollView3.setSmoothScrollingEnabled(true);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("horizontalScrollView");
            throw null;
        }
    }
}
