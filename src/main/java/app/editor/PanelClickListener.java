package app.editor;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.peltavik.pmmpplugins.databinding.EditorBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Click handler for the editor's panel buttons. The kind set at construction picks the action.
 */
public final class PanelClickListener implements View.OnClickListener {
    // 0: save, 1: run, otherwise: toggle the search panel
    public final int kind;
    public final EditorFragment owner;

    public PanelClickListener(EditorFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                EditorFragment editorFragment = this.owner;
                // Save and run both run on the IO dispatcher within the fragment's lifecycle
                // scope, so they are cancelled when that lifecycle ends.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(editorFragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new FileSaver(editorFragment));
                return;
            case 1:
                EditorFragment editorFragment2 = this.owner;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(editorFragment2), Dispatchers.getIO(), CoroutineStart.DEFAULT, new PhpRunner(editorFragment2));
                return;
            default:
                EditorFragment fragment = this.owner;
                EditorBinding editorBinding = fragment.binding;
                Intrinsics.checkNotNull(editorBinding);
                ViewPropertyAnimator duration = ((LinearLayoutCompat) editorBinding.searchPanel).animate().setInterpolator(new FastOutSlowInInterpolator()).setDuration(100L);
                // When loadDone is true the panel scales to 1, otherwise to 0. The flag flips
                // right after the 100 ms animation starts, so each click reverses the last one.
                ViewPropertyAnimator scaleY = duration.scaleY(fragment.loadDone ? 1.0f : 0.0f);
                EditorFragment editorFragment3 = fragment;
                // At the end the closed panel leaves the layout and the open one stays in it.
                scaleY.withEndAction(() -> editorBinding.searchPanel.setVisibility(editorFragment3.loadDone ? 8 : 0));
                fragment.loadDone = !fragment.loadDone;
                return;
        }
    }
}
