/*
 * An abstract yes-or-no check taking a context and a requirement name.
 */
package unnamed;

import android.content.Context;

/**
 * Says whether what an ad needs (a named requirement) is there.
 */
public abstract class AdAvailabilityChecker {

    public abstract boolean isAvailable(Context context, String requirement);
}
