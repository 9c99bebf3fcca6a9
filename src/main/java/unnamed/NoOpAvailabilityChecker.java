/*
 * Availability checker that reports every requirement as unavailable for any context.
 */
package unnamed;

import android.content.Context;

public class NoOpAvailabilityChecker extends AdAvailabilityChecker {

    @Override
    public boolean isAvailable(Context context, String requirement) {
        return false;
    }
}
