/*
 * Keeps the last fix-tool permission map in a static field. On each call it compares a fresh map
 * against that map and sends CSAppPermissionChange for each type whose granted flag differs.
 */
package unnamed;

import com.obraren.callshow.base.CallShowApplication;

import java.util.Map;

/**
 * Notices the fix tool's permissions granted or taken away since the last look, and reports each
 * change.
 */
public class PermissionWatcher {

    private static Map<Integer, Boolean> lastStates;

    public static void checkPermissionChange() {
        Map<Integer, Boolean> states = PermissionLauncher.getPermissionStates(CallShowApplication.getCallShowApplication());
        // The first call only records a baseline, so nothing is reported for it.
        if (lastStates != null) {
            for (Map.Entry<Integer, Boolean> state : states.entrySet()) {
                if (!state.getValue().equals(lastStates.get(state.getKey()))) {
                    ClickTracker.trackEvent("CSAppPermissionChange", ClickTracker.props("permission",
                            PermissionManager.getPermissionName(state.getKey()), "is_granted", state.getValue()));
                }
            }
        }
        lastStates = states;
    }
}
