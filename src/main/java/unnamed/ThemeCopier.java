/*
 * Null returns null at once. Otherwise the copy is parsed as the source's runtime class, not a
 * declared supertype, so subclass fields survive and the caller casts the Object back.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * Deep copies of beans (ThemeData isn't Serializable): a round trip through Gson, so every field
 * Gson writes is copied and nothing is shared with the source. Fields marked transient (the
 * ThemeData's AdWorker) are left out.
 */
public class ThemeCopier {

    private static final Gson GSON = new Gson();

    public static Object deepCopy(Object source) {
        if (source == null) {
            return null;
        }
        return GSON.fromJson(GSON.toJson(source), source.getClass());
    }
}
