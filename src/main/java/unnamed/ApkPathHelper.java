/*
 * Builds an APK file path for a version in the app's external cache, and hands such a file to the
 * system installer through a FileProvider content URI.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.obraren.callshow.base.CallShowApplication;

import java.io.File;

/**
 * Where an update's APK is kept, and its install.
 */
public class ApkPathHelper {

    public static String getPath(String versionName) {
        File dir = new File(CallShowApplication.getCallShowApplication().getExternalCacheDir(), "apk");
        // Only the path is built; the apk folder is not created here. For example, versionName
        // "abc" gives <external cache>/apk/callshow_abc.apk.
        return new File(dir, "callshow_" + versionName + ".apk").getAbsolutePath();
    }

    public static void install(Context context, String path) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", or getUriForFile fails.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
