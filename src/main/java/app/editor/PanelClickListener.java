/*
 * Click handler shared by three editor buttons, with kind choosing the action. Saving and running
 * start FileSaver or PhpRunner on the IO dispatcher in the fragment's lifecycle scope, so that
 * work is cancelled when the scope ends. Any other kind animates the search panel open or shut.
 */
package app.editor;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.peltavik.pmmpplugins.databinding.EditorBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PanelClickListener implements View.OnClickListener {
    // 0: save, 1: run, otherwise: toggle the search panel
    public final int kind;
    public final EditorFragment owner;

    public PanelClickListener(EditorFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.owner), Dispatchers.getIO(), CoroutineStart.DEFAULT, new FileSaver(this.owner));
                return;
            case 1:
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.owner), Dispatchers.getIO(), CoroutineStart.DEFAULT, new PhpRunner(this.owner));
                return;
            default:
                EditorFragment fragment = this.owner;
                EditorBinding editorBinding = fragment.binding;
                Intrinsics.checkNotNull(editorBinding);
                ViewPropertyAnimator animator = editorBinding.searchPanel.animate().setInterpolator(new FastOutSlowInInterpolator()).setDuration(100L);
                // loadDone is read here before the flip below and read again in the end action
                // after it. With loadDone true, the panel grows to scale 1, the flag becomes
                // false, and the end action reads false and leaves the panel VISIBLE. With
                // loadDone false, the panel shrinks to 0, the flag becomes true, and the panel
                // ends GONE.
                ViewPropertyAnimator scaleY = animator.scaleY(fragment.loadDone ? 1.0f : 0.0f);
                // At the end the closed panel leaves the layout and the open one stays in it.
                scaleY.withEndAction(() -> editorBinding.searchPanel.setVisibility(fragment.loadDone ? View.GONE : View.VISIBLE));
                fragment.loadDone = !fragment.loadDone;
                return;
        }
    }
}
