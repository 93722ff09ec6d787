// Stand-in for androidx.transition's package-private Transition.TransitionNotification.
package listeners;

import androidx.transition.Transition;

public interface EventDispatch {
    void notifyListener(Transition.TransitionListener listener, Transition transition, boolean isReverse);
}
