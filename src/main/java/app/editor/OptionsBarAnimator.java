/*
 * Animates the fragment's options bar as a Runnable whose step chooses the action. Step 0 makes
 * the bar visible and fades it in, step 1 fades it out, and any other step hides it with GONE.
 * Each fade lasts 100 ms with a bounce interpolator.
 */
package app.editor;

import android.view.View;
import android.view.animation.BounceInterpolator;

import kotlin.jvm.internal.Intrinsics;

public final class OptionsBarAnimator implements Runnable {
   public final int step;
   public final ServerFilesFragment owner;

   public OptionsBarAnimator(final ServerFilesFragment owner, final int step) {
      this.step = step;
      this.owner = owner;
   }

   @Override
   public final void run() {
      View optionsBar;
      switch(this.step) {
      case 0:
         optionsBar = this.owner.optionsBar;
         // optionsBar is a lateinit property, so reading it while unset throws
         // UninitializedPropertyAccessException.
         if (optionsBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("optionsBar");
            throw null;
         }

         optionsBar.setVisibility(View.VISIBLE);
         optionsBar = this.owner.optionsBar;
         if (optionsBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("optionsBar");
            throw null;
         }

         optionsBar.animate().alpha(1.0F).setInterpolator(new BounceInterpolator()).setDuration(100L).start();
         break;
      case 1:
         optionsBar = this.owner.optionsBar;
         if (optionsBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("optionsBar");
            throw null;
         }

         // The fade leaves visibility unchanged, so the transparent bar still takes up space until
         // a run with another step sets it GONE.
         optionsBar.animate().alpha(0.0F).setInterpolator(new BounceInterpolator()).setDuration(100L).start();
         break;
      default:
         optionsBar = this.owner.optionsBar;
         if (optionsBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("optionsBar");
            throw null;
         }

         optionsBar.setVisibility(View.GONE);
      }
   }
}
