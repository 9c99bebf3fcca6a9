/*
 * Registers a theme's audio file in the media store and points either the default ringtone or a
 * contact's CUSTOM_RINGTONE at the resulting content Uri. Both setters go through addToMediaStore:
 * on Android 10 and later it copies the file into the shared Ringtones folder, and on older
 * systems it indexes the file in place by path. loadContacts reads phone rows, drops empty and
 * repeated numbers, gives each row a letter group from sortKey, and sorts by group and then by
 * key. Failures are logged and returned as false, null or an empty list.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Ringtones and contacts: makes a theme's audio file the phone's ringtone or one contact's, and
 * lists the contacts for the contact pickers.
 *
 * Needs WRITE_SETTINGS (granted by the user in system settings) for the default ringtone,
 * READ_CONTACTS to list contacts and WRITE_CONTACTS for a contact's ringtone. Without them these
 * calls return false or an empty list.
 */
public class RingtoneSetter {

    private static final String TAG = "RingtoneSetter";
    /**
     * Theme audio files are MP4 (AAC) whatever their name ends in (see MediaSplitter).
     */
    private static final String AUDIO_MIME = "audio/mp4";

    /**
     * Makes the audio file at path the phone's ringtone.
     */
    public static boolean setDefaultRingtone(Context context, String path) {
        // Before Android 6 WRITE_SETTINGS is granted at install, so only newer systems need the
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            Log.w(TAG, "no WRITE_SETTINGS: default ringtone not set");
            return false;
        }
        Uri uri = addToMediaStore(context, path);
        if (uri == null) {
            return false;
        }
        try {
            // Writing the system setting can still throw, for example with a SecurityException,
            // and that is returned as false.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "default ringtone not set", e);
            return false;
        }
    }

    /**
     * Makes the audio file at path the ringtone of the contact with this id (ContactsContract
     * Contacts._ID).
     */
    public static boolean setContactRingtone(long contactId, String path, Context context) {
        Uri uri = addToMediaStore(context, path);
        if (uri == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        // The column takes the media store Uri as a string, which is why the file is registered
        // before this step.
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        try {
            // Success means at least one row changed; an unknown contact id updates nothing and
            // gives false.
            return context.getContentResolver().update(contact, values, null, null) > 0;
        } catch (RuntimeException e) {
            Log.w(TAG, "ringtone of contact " + contactId + " not set", e);
            return false;
        }
    }

    /**
     * Makes the current call show's ring the phone's ringtone again, when it has one.
     */
    public static void setRingtone(Activity activity) {
        ThemeData theme = CallShowThemeManager.getCurrentTheme();
        // When there is no current theme or its ringtone path is empty, the ringtone stays as it
        // is; the setter's result is not used.
        if (theme != null && !TextUtils.isEmpty(theme.getRingtone())) {
            setDefaultRingtone(activity, theme.getRingtone());
        }
    }

    /**
     * The phone's contacts, one entry per distinct number, sorted by letter group (A–Z, then "#")
     * and name. Numbers are normalised (normalizeNumber), and each entry's state and theme say
     * whether a call show theme is set for that number (CallShowThemeManager.getThemeByPhone).
     * Empty without READ_CONTACTS.
     */
    public static List<ContactInfo> loadContacts(Context context) {
        List<ContactInfo> contacts = new ArrayList<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // The key is contact id plus normalised number. For contact 7 with "138 0013 8000" and
        // "+86 13800138000", both rows give "7/13800138000" and only one entry is kept; the same
        // number under two contacts gives two entries.
        Set<String> seen = new HashSet<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, null)) {
            // query may return null, which skips the loop and leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                String name = cursor.getString(1);
                String number = normalizeNumber(cursor.getString(2));
                // Rows whose number normalises to empty, such as one with no digits, are skipped.
                if (TextUtils.isEmpty(number) || !seen.add(contactId + "/" + number)) {
                    continue;
                }
                // A contact without a name is shown under its number, which letterTag files under
                // "#" because it starts with a digit or +.
                ContactInfo info = new ContactInfo(contactId, TextUtils.isEmpty(name) ? number : name, number);
                info.setTag(letterTag(info.getName()));
                ThemeData theme = CallShowThemeManager.getThemeByPhone(number);
                if (theme != null) {
                    info.setState(ContactInfo.STATE_SET);
                    info.setTheme(theme.getTitle());
                }
                contacts.add(info);
            }
        } catch (SecurityException e) {
            // A SecurityException, such as one thrown without READ_CONTACTS, discards any rows
            // already read, and a new empty list is returned.
            Log.w(TAG, "no READ_CONTACTS", e);
            return new ArrayList<>();
        }
        // "#" sorts after every letter group; other groups compare as strings, and ties break on
        // sortKey, so on Android 10 and later Chinese names sort by pinyin among Latin names. For
        // example, groups "Z" and "#" give Z first.
        Collections.sort(contacts, (a, b) -> {
            boolean aOther = "#".equals(a.getTag());
            boolean bOther = "#".equals(b.getTag());
            if (aOther != bOther) {
                return aOther ? 1 : -1;
            }
            int byTag = a.getTag().compareTo(b.getTag());
            if (byTag != 0) {
                return byTag;
            }
            return sortKey(a.getName()).compareTo(sortKey(b.getName()));
        });
        return contacts;
    }

    /**
     * A phone number as the call show rows keep it: digits only (a leading + kept), without
     * China's +86 / 0086 prefix. "+86 138-0013-8000" gives "13800138000".
     */
    public static String normalizeNumber(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            // A + is kept only as the first kept character, and every other non-digit is dropped.
            // For example, "0086-10-1234" becomes "0086101234" and then "101234".
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        String n = sb.toString();
        // Only this country prefix is stripped; a national trunk 0 and other country codes stay,
        // and an input with no digits gives an empty string.
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("0086")) {
            n = n.substring(4);
        }
        return n;
    }

    /**
     * The letter group of a name: its first letter, upper case ("A".."Z"); for a Chinese name the
     * first letter of its pinyin (Android 10 and later); otherwise "#".
     */
    public static String letterTag(String name) {
        String key = sortKey(name);
        if (!key.isEmpty()) {
            char c = Character.toUpperCase(key.charAt(0));
            // Only ASCII A to Z count; for example, "  bob" trims to "bob" and gives "B", while an
            // accented first letter gives "#".
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    private static String sortKey(String name) {
        if (name == null) {
            return "";
        }
        String key = name.trim();
        // Transliteration runs only on Android 10 and later, where android.icu's Transliterator
        // exists, and only when the first code point is Han; other names keep their own letters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !key.isEmpty()
                && Character.UnicodeScript.of(key.codePointAt(0)) == Character.UnicodeScript.HAN) {
            try {
                // Han-Latin gives pinyin with tone marks and Latin-ASCII strips them, so the key
                // starts with a plain a to z letter.
                key = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(key);
            } catch (RuntimeException e) {
                // No transliteration: the name stays as it is and goes under "#".
            }
        }
        // Lower-casing with Locale.ROOT keeps the key the same whatever the device language is.
        return key.toLowerCase(Locale.ROOT);
    }

    /**
     * The media store entry of the audio file at path, made or refreshed (a ringtone must be a
     * media store Uri); null when the file is missing or the store refuses it.
     */
    static Uri addToMediaStore(Context context, String path) {
        File file = path != null ? new File(path) : null;
        // A null path, a missing file and a directory all give null before the media store is
        // touched.
        if (file == null || !file.isFile()) {
            Log.w(TAG, "no audio file " + path);
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return addToMediaStoreQ(resolver, file);
            }
            // Before Android 10 the entry refers to the file in place through its DATA path, and
            // an entry already listing that path is reused instead of being inserted again.
            Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            Uri existing = findAudio(resolver, table, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
            if (existing != null) {
                return existing;
            }
            ContentValues values = ringtoneValues(file);
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            return resolver.insert(table, values);
        } catch (RuntimeException | IOException e) {
            // An IOException can only come from the Android 10 copy; a null from insert also
            // passes through as failure.
            Log.w(TAG, "can't add " + path + " to the media store", e);
            return null;
        }
    }

    /**
     * Android 10+: the file is copied into the shared Ringtones folder under its own name; an
     * entry of that name there is reused and its content replaced.
     */
    private static Uri addToMediaStoreQ(ContentResolver resolver, File file) throws IOException {
        Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String dir = Environment.DIRECTORY_RINGTONES + "/";
        // Matching on name and folder means two different files with the same name share one
        // entry, and the later copy replaces the earlier content.
        Uri uri = findAudio(resolver, table, MediaStore.MediaColumns.DISPLAY_NAME + "=? AND "
                + MediaStore.MediaColumns.RELATIVE_PATH + "=?", new String[]{file.getName(), dir});
        if (uri == null) {
            ContentValues values = ringtoneValues(file);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
            uri = resolver.insert(table, values);
            if (uri == null) {
                return null;
            }
        }
        // Mode "wt" truncates, so a reused entry's old content is fully replaced rather than
        // partly overwritten.
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri, "wt")) {
            if (out == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return uri;
    }

    private static ContentValues ringtoneValues(File file) {
        ContentValues values = new ContentValues();
        // Only the last extension is stripped: "song.theme.mp3" gives the title "song.theme", and
        // a name without a dot is kept whole.
        String title = file.getName().replaceFirst("\\.[^.]*$", "");
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, AUDIO_MIME);
        // Marks the entry as a ringtone only, not as a notification sound, alarm or music.
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
        return values;
    }

    private static Uri findAudio(ContentResolver resolver, Uri table, String selection, String[] args) {
        try (Cursor cursor = resolver.query(table, new String[]{MediaStore.MediaColumns._ID}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first match is used; its _ID is appended to the table Uri to form the
                // entry's content Uri.
                return ContentUris.withAppendedId(table, cursor.getLong(0));
            }
        }
        return null;
    }
}
