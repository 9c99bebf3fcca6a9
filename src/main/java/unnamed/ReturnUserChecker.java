/*
 * A user counts as returning when the stored UserReturnTimeStamp is positive.
 */
package unnamed;

/**
 * A returning user is one who has come back and been welcomed back (UserReturnTimeStamp).
 */
public class ReturnUserChecker {

    public static boolean isReturnUser() {
        return LocalPrefs.getLong("UserReturnTimeStamp") > 0;
    }
}
