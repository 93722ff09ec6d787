/*
 * Ad callback that hides the editor button on the server screen's view binding once an ad is
 * hidden.
 */
package app.console;

import ads.AdCallback;

import android.view.View;

import com.peltavik.pmmpplugins.IconButton;
import com.peltavik.pmmpplugins.server.Servermanagement;

import bindings.ServerManagementBinding;

public final class HideButtonCallback implements AdCallback {

    public final Servermanagement serverManagement;
    public final int snap;

    public HideButtonCallback(Servermanagement z, int snap) {
        this.snap = snap;
        serverManagement = z;
    }

    @Override
    public void onAdHidden() {
        ServerManagementBinding binding = serverManagement.binding;
        if (binding != null) {
            View hideButton = (IconButton) binding.editor;
            if (hideButton != null) {
                // 8 is View.GONE, so the button also gives up its layout space; nothing happens
                // when the binding or button is null.
                hideButton.setVisibility(8);
            }
        }
    }
}
