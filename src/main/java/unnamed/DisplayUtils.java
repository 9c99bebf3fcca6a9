/*
 * Conversions read the display metrics from the context's resources on each call.
 */
package unnamed;

import android.content.Context;

/**
 * Screen sizes and dp conversion.
 */
public class DisplayUtils {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int sp2px(Context context, int sp) {
        // scaledDensity includes the user's font scale, so the same sp gives more pixels with
        // larger system text.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
