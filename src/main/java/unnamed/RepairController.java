/*
 * Runs a step-by-step permission repair inside a dialog. handleRepair opens the settings screen of
 * the first permission that PermissionLauncher.isGranted reports as missing. start refreshes the
 * adapter and, once nothing is missing, runs the completion action and then onClose, the owner's
 * way of closing the dialog.
 */
package unnamed;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.test.rommatch.adapters.PermissionListAdapter;
import com.test.rommatch.entity.AutoPermission;

import java.util.List;

/**
 * Repairs permissions one by one from a dialog: each step opens the next missing permission's
 * settings page; once none is missing the dialog is closed.
 */
public class RepairController {

    public final PermissionListAdapter adapter;
    public final DialogFragment dialog;
    public final Runnable onClose;

    public RepairController(PermissionListAdapter adapter, DialogFragment dialog, Runnable onClose) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.onClose = onClose;
    }

    /**
     * Refreshes the list; with nothing left to repair it runs onDone, then closes.
     */
    public void start(List<AutoPermission> permissions, Runnable onDone) {
        adapter.notifyDataSetChanged();
        // onDone always runs before onClose, and neither runs while a permission is still missing.
        if (nextMissing(permissions) == null) {
            onDone.run();
            onClose.run();
        }
    }

    public void start(List<AutoPermission> permissions) {
        start(permissions, () -> {
        });
    }

    /**
     * Opens the next missing permission's page; false when there is none.
     */
    public boolean handleRepair(List<AutoPermission> permissions) {
        AutoPermission next = nextMissing(permissions);
        // A dialog no longer attached to an activity cannot start one, so this reports false, the
        // same answer as when nothing is left.
        if (next == null || dialog.getActivity() == null) {
            return false;
        }
        // A copy of the stored intent is started, so the AutoPermission's own intent is left
        // unchanged.
        dialog.startActivity(new Intent(next.getIntent()));
        return true;
    }

    private AutoPermission nextMissing(List<AutoPermission> permissions) {
        for (AutoPermission permission : permissions) {
            if (!PermissionLauncher.isGranted(permission)) {
                return permission;
            }
        }
        return null;
    }
}
