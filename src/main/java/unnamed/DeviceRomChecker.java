/*
 * Each check forwards to the matching RomUtils test from the utilcode library and adds no logic of
 * its own.
 */
package unnamed;

import com.blankj.utilcode.util.RomUtils;

/**
 * The phone maker's ROM.
 */
public class DeviceRomChecker {

    public static boolean isMiui() {
        return RomUtils.isXiaomi();
    }

    public static boolean isFlyme() {
        return RomUtils.isMeizu();
    }

    public static boolean isHuawei() {
        return RomUtils.isHuawei();
    }
}
