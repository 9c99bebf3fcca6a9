/*
 * Holds two process-wide maps keyed by ad source type, one for the SDK version present and one for
 * the lowest version accepted. Callers fill the public maps directly and read through the getters,
 * which return null for a source type never put in.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The installed and the least accepted version of each ad network SDK, by source type. An SDK
 * that is not installed has no current version.
 */
public class SdkVersionRegistry {

    public static final Map<String, VersionInfo> currentVersions = new HashMap<>();
    public static final Map<String, VersionInfo> minVersions = new HashMap<>();

    public static VersionInfo getCurrentVersion(String sourceType) {
        return currentVersions.get(sourceType);
    }

    public static VersionInfo getMinVersion(String sourceType) {
        return minVersions.get(sourceType);
    }

    /**
     * Immutable pair of a numeric version code and a display name; neither can change after
     * construction.
     */
    public static class VersionInfo {
        private final int versionCode;
        private final String versionName;

        public VersionInfo(int versionCode, String versionName) {
            this.versionCode = versionCode;
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
