/*
 * Restores the server start button after a stop: it puts back the play icon and the start label,
 * then either re-enables the button (type 0) or repaints the editor panel background (any other
 * type). ServerButtonClickListener posts it with type 0 to the main looper 3000 ms after asking
 * the server to stop, while the button shows the stopping label and is disabled.
 */
package app.console;

import android.view.View;

import com.peltavik.pmmpplugins.IconButton;
import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.server.Servermanagement;

import bindings.ServerManagementBinding;

public final class ButtonUpdateRunnable implements Runnable {
    public final int type;
    public final Servermanagement serverManagement;

    public ButtonUpdateRunnable(Servermanagement serverManagement, int type) {
        this.type = type;
        this.serverManagement = serverManagement;
    }

    @Override
    public final void run() {

        // Type 0 is the only value with its own branch; every other value falls to default.
        switch(this.type) {
            case 0:
                // The binding is read again before each step because the view may be gone by the
                // time a delayed post runs; a null binding or button just skips that step.
                ServerManagementBinding binding = serverManagement.binding;
                if (binding != null) {
                    IconButton serverButton = binding.saves;
                    if (serverButton != null) {
                        serverButton.setIcon(R.drawable.ic_play);
                    }
                }

                binding = serverManagement.binding;
                if (binding != null) {
                    IconButton serverButton = binding.saves;
                    if (serverButton != null) {
                        serverButton.setText(serverManagement.getString(R.string.start_server));
                    }
                }

                binding = serverManagement.binding;
                if (binding != null) {
                    IconButton serverButton = binding.saves;
                    if (serverButton != null) {
                        // Re-enables the button that was disabled when the stop began.
                        serverButton.setEnabled(true);
                    }
                }

                return;
            default:
                binding = serverManagement.binding;
                if (binding != null) {
                    IconButton serverButton = binding.saves;
                    if (serverButton != null) {
                        serverButton.setIcon(R.drawable.ic_play);
                    }
                }

                binding = serverManagement.binding;
                if (binding != null) {
                    IconButton serverButton = binding.saves;
                    if (serverButton != null) {
                        serverButton.setText(serverManagement.getString(R.string.start_server));
                    }
                }

                binding = serverManagement.binding;
                if (binding != null) {
                    View backgroundView = binding.editorPanel;
                    if (backgroundView != null) {
                        backgroundView.setBackgroundResource(R.drawable.controlpanel);
                    }
                }
                return;
        }

    }
}
