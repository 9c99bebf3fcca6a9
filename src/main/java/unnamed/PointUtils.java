/*
 * Caches the last UserInfo in a static field; both getters return 0 until one is set, and again
 * after it is set to null.
 */
package unnamed;

import com.obraren.callshow.bean.UserData;

/**
 * The user's points as the server last told them.
 */
public class PointUtils {

    private static UserData.UserInfo userInfo;

    public static void setUserInfo(UserData.UserInfo info) {
        userInfo = info;
    }

    public static long getCoin() {
        return userInfo != null ? userInfo.getPoint() : 0;
    }

    public static long getTodayCoin() {
        return userInfo != null ? userInfo.getTodayPoint() : 0;
    }
}
