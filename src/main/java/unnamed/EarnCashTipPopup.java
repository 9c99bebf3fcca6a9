/*
 * Calling create shows the bubble at once. The constructor builds a padded TextView, wraps it in a
 * content-sized PopupWindow, styles it, shows it against the anchor's window, and sets
 * earnCashTipShown to true in LocalPrefs. The other methods act on that same popup.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "赚现金" bubble above the earn-cash tab. It shows once; a tap on the tab dismisses it.
 */
public class EarnCashTipPopup {

    private final PopupWindow popup;
    private final TextView text;

    private EarnCashTipPopup(View anchor) {
        text = new TextView(anchor.getContext());
        text.setText("点我赚现金");
        // The padding is in raw pixels, not dp.
        text.setPadding(16, 8, 16, 8);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTransparentMode(true);
        // Bottom-centre gravity with a y offset equal to the anchor's height places the bubble
        // that many pixels above the window's bottom edge.
        popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, anchor.getHeight());
        LocalPrefs.putBoolean("earnCashTipShown", true);
    }

    public static EarnCashTipPopup create(View anchor) {
        return new EarnCashTipPopup(anchor);
    }

    /**
     * Light bubble on the solid bar; dark bubble on the transparent bar.
     */
    public void setTransparentMode(boolean solidBar) {
        // true gives an amber background with black text; false gives a translucent black
        // background with white text.
        text.setBackgroundColor(solidBar ? Color.parseColor("#FFB300") : Color.parseColor("#CC000000"));
        text.setTextColor(solidBar ? Color.BLACK : Color.WHITE);
    }

    public void refresh() {
        popup.update();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
