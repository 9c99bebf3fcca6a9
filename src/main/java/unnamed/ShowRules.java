/*
 * Reads a stored flag, false until something saves it as true.
 */
package unnamed;

/**
 * When the light feed hides the first item's set-show button.
 */
public class ShowRules {

    public static boolean isSetShowHidden() {
        return LocalPrefs.getBoolean("isSetShowHidden", false);
    }
}
