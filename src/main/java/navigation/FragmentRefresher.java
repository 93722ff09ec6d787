/*
 * Detaching destroys the fragment's view, and attaching builds it again through onCreateView.
 */
package navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Re-creates a fragment's view, so a file list is read again from disk. */
public final class FragmentRefresher {
    private FragmentRefresher() {
    }

    public static void refresh(FragmentManager fragmentManager, Fragment fragment) {
        // commitNow finishes the detach before the attach is committed; it must run on the main
        // thread.
        fragmentManager.beginTransaction().detach(fragment).commitNow();
        fragmentManager.beginTransaction().attach(fragment).commitNow();
    }
}
