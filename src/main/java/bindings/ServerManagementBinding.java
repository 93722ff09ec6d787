/*
 * Holds the server management screen's views in public fields that can be changed and are filled
 * in after inflation. getRoot returns whatever root holds at the time, so it is null until root is
 * set.
 */
package bindings;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltavik.pmmpplugins.IconButton;

/** The views of layout servermanagement, filled in by Servermanagement.onCreateView. */
public final class ServerManagementBinding implements ViewBinding {
    public ConstraintLayout root, consolePanel;
    public IconButton btnConsole, delete, delhead, download, downloadhead, editor, saves, skinsInstall;
    public AppCompatImageView clearConsole;
    public View editorPanel;

    @Override
    public View getRoot() {
        return root;
    }
}
