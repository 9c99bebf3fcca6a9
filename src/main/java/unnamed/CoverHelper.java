/*
 * Picks one of three built-in cover drawables by list position, repeating the cycle.
 */
package unnamed;

import com.obraren.callshow.R;

/**
 * The built-in covers shown while a theme's or an ad's own picture loads.
 */
public class CoverHelper {

    private static final int[] COVERS = {R.drawable.bg_theme_cover_1, R.drawable.bg_theme_cover_2,
            R.drawable.bg_theme_cover_3};

    public static int getCoverByPosition(int position) {
        // The index cycles: positions 0 to 4 give covers 1, 2, 3, 1, 2, and -5 gives abs 5 % 3 =
        // 2, the third cover.
        return COVERS[Math.abs(position) % COVERS.length];
    }

    public static int getDefaultAdCover() {
        return R.drawable.bg_ad_cover;
    }
}
