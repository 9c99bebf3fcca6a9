/*
 * Deletes and copies files by path. Copying streams through a 64 KB buffer, and an output that
 * fails partway is removed.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File chores for the theme files.
 */
public class FileUtil {

    /**
     * Deletes the file if there is one; a null or empty path does nothing.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        // isFile is false for a directory or a missing path, so neither is ever deleted and both
        // return false.
        return file.isFile() && file.delete();
    }

    /**
     * Copies src to dst, replacing dst and making its directory; false when src can't be read or
     * dst can't be written.
     */
    public static boolean copyFile(String src, String dst) {
        if (src == null || dst == null) {
            return false;
        }
        File in = new File(src);
        if (!in.isFile()) {
            return false;
        }
        // Only the input opened here is closed here; copyStream leaves closing its stream to the
        // caller.
        try (InputStream is = new FileInputStream(in)) {
            return copyStream(is, dst);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes a stream to dst, replacing dst and making its directory; false when dst can't be
     * written or the stream fails.
     */
    public static boolean copyStream(InputStream is, String dst) {
        File out = new File(dst);
        File dir = out.getParentFile();
        if (dir != null) {
            // The mkdirs result is not checked: if the directory can't be made, opening the output
            // throws and the copy returns false.
            dir.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Removes the partial output so a failed copy never leaves a truncated file at dst.
            out.delete();
            return false;
        }
    }
}
