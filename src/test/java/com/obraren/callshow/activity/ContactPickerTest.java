/*
 * Tests the contact picker (DarkContactSelectActivity) and the modify list (ContactModifyActivity)
 * against a three-row phone book served by an in-memory provider. setUp starts the shared server
 * and fills the phone book. Each test builds an activity, clicks rows through row(), which idles
 * the main looper so the RecyclerView has bound its holders, and then checks one of the following:
 * the confirm label, the activity result, the EventBus message with code 16, or the theme
 * CallShowThemeManager holds per number. fillPhoneBook, row and NUMBERS are static so the other
 * activity tests reuse them. tearDown closes BoxStoreHolder after every test.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.TestServer;
import com.obraren.callshow.adapter.ContactAdapter;
import com.obraren.callshow.adapter.DarkContactAdapter;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.CallShowServer;
import unnamed.BoxStoreHolder;
import unnamed.CallShowThemeManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.MessageEvent;

/**
 * Three contacts in the phone book; the picker sets a theme for the chosen ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {

    /** The phone book: a small stand-in for the contacts provider, one row per number. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Rows are kept in insert order, and the list size after an insert is the id handed back.
         * For example, the third insert returns the uri with /3 appended.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns every stored row whatever the uri, selection, arguments or sort order.
            // Columns come out in projection order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // ContentValues.get gives null for a key that was never put, so a projected
                    // column that fillPhoneBook did not fill becomes a null cell rather than an
                    // error.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows; the tests only insert and
            // query.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Message 16, the picker's outcome in theme mode. */
    public static class Outcome {
        String data;

        @Subscribe
        public void on(MessageEvent event) {
            // Other message codes are ignored, so data stays null until a 16 arrives. That is the
            // condition the theme test's await polls on.
            if (event.getWhat() == 16) {
                data = event.getData();
            }
        }
    }

    /**
     * Index i holds the number of the contact with id i + 1. The tests treat picker row i as
     * NUMBERS[i].
     */
    static final String[] NUMBERS = {"13800000001", "13800000002", "13800000003"};
    private String server;

    @Before
    public void setUp() throws Exception {
        // The base URL of the shared server, which theme() uses to build the media address.
        server = TestServer.start();
        fillPhoneBook();
    }

    /** Alice, Bob and Carol, with the contacts permission granted. */
    static void fillPhoneBook() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Robolectric creates a new provider instance on each call, so rows do not pile up across
        // tests. Queries on Phone.CONTENT_URI reach this provider through
        // ContactsContract.AUTHORITY.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        String[] names = {"Alice", "Bob", "Carol"};
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            values.put(Phone.CONTACT_ID, i + 1);
            values.put(Phone.DISPLAY_NAME, names[i]);
            values.put(Phone.NUMBER, NUMBERS[i]);
            app.getContentResolver().insert(Phone.CONTENT_URI, values);
        }
    }

    @After
    public void tearDown() {
        // Every test may save or read themes through CallShowThemeManager, so the store is closed
        // after each one.
        BoxStoreHolder.close();
    }

    private ThemeData theme() {
        ThemeData theme = new ThemeData();
        theme.setId("88");
        theme.setTitle("星空");
        theme.setType(ThemeData.TYPE_PICTURE);
        // The video URL points at cover_blue.png under the server's MEDIA path, so any fetch of it
        // is answered by the local server.
        theme.setVideoUrl(server + CallShowServer.MEDIA + "cover_blue.png");
        return theme;
    }

    // With a theme: theme mode; without: the chosen contacts come back as the result.
    private DarkContactSelectActivity picker(ThemeData theme) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DarkContactSelectActivity.class);
        Bundle bundle = new Bundle();
        // The bundle is always put, even when the theme is null; a null theme is what puts the
        // picker in result mode.
        bundle.putParcelable("theme", theme);
        intent.putExtra("bundle", bundle);
        return Robolectric.buildActivity(DarkContactSelectActivity.class, intent).setup().get();
    }

    static View row(RecyclerView list, int position) {
        // Runs pending layout and binding; without it, findViewHolderForAdapterPosition can return
        // null and itemView would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void twoPickedContactsGetTheThemeAndTheThirdNone() throws Exception {
        DarkContactSelectActivity activity = picker(theme());
        row(activity.mRcyContact, 0).performClick();
        row(activity.mRcyContact, 2).performClick();
        // Clicking rows 0 and 2 makes the label carry the count 2.
        assertEquals("确认选择 2", activity.mBtnSure.getText().toString());

        Outcome outcome = new Outcome();
        EventBus.getDefault().register(outcome);
        activity.mBtnSure.performClick();
        // The outcome arrives later on the main looper, so await pumps the looper until the
        // subscriber has seen it.
        TestServer.await(() -> outcome.data != null);
        // EventBus.getDefault() is shared, so the subscriber is removed before the assertions,
        // which keeps it out of later tests.
        EventBus.getDefault().unregister(outcome);
        assertEquals("true", outcome.data);
        assertTrue(activity.isFinishing());
        assertEquals("星空", CallShowThemeManager.getThemeByPhone(NUMBERS[0]).getTitle());
        assertEquals("星空", CallShowThemeManager.getThemeByPhone(NUMBERS[2]).getTitle());
        // Only the picked numbers, the first and third, get the theme; the unpicked second one has
        // none.
        assertNull(CallShowThemeManager.getThemeByPhone(NUMBERS[1]));
    }

    // A finger's tap, which a disabled view ignores.
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events land at (5, 5) in the view's own coordinates, 50 ms apart. performClick
        // calls the listener even on a disabled view, so a real touch is needed to test the
        // enabled state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmingWithNoneChosenChangesNothing() {
        DarkContactSelectActivity activity = picker(null);
        // The first tap comes with nothing picked. Row 1 is then picked and unpicked, so the
        // second tap also has none chosen.
        tap(activity.mBtnSure);
        row(activity.mRcyContact, 1).performClick();
        row(activity.mRcyContact, 1).performClick();
        tap(activity.mBtnSure);
        // The label with no count, and an activity that is not finishing, show that neither tap
        // did anything.
        assertEquals("确认选择", activity.mBtnSure.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAThemeThePickedContactsComeBackAsTheResult() {
        DarkContactSelectActivity activity = picker(null);
        row(activity.mRcyContact, 1).performClick();
        activity.mBtnSure.performClick();
        // In result mode the picker finishes with RESULT_OK and puts the picked ContactInfo list
        // under "contacts". Here, one click on row 1 gives one entry carrying the second number.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<ContactInfo> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("contacts");
        assertEquals(1, picked.size());
        assertEquals(NUMBERS[1], picked.get(0).getPhoneNum());
    }

    @Test
    public void modifyListShowsModifyForContactsWithATheme() {
        // Themes are saved for the first and third numbers before the list is built, so those rows
        // bind as already set.
        for (int i : new int[]{0, 2}) {
            ThemeData theme = theme();
            theme.setPhoneNumber(NUMBERS[i]);
            CallShowThemeManager.saveTheme(theme);
        }
        ContactModifyActivity activity = Robolectric.buildActivity(ContactModifyActivity.class).setup().get();
        String[] labels = new String[3];
        for (int i = 0; i < 3; i++) {
            labels[i] = ((TextView) row(activity.mRcyContact, i).findViewById(R.id.btn_modify)).getText().toString();
        }
        // Rows 0 and 2, which have a theme, show the modify label; row 1 shows the set label.
        assertEquals("修改 设置 修改", String.join(" ", labels));
    }

    // A list made in the other mode since does not change how an open list binds its rows.
    @Test
    public void anOpenContactListKeepsItsModeWhenAnotherIsMade() {
        ContactModifyActivity modify = Robolectric.buildActivity(ContactModifyActivity.class).setup().get();
        // The adapter is made only for its side effect and its result is dropped. The open modify
        // list must still bind row 0, which has no theme, with the set label.
        ContactAdapter.newInstance(null, ContactAdapter.ContactMode.MODE_SELECT, modify);
        modify.adapter.notifyDataSetChanged();
        assertEquals("设置", ((TextView) row(modify.mRcyContact, 0).findViewById(R.id.btn_modify)).getText().toString());

        DarkContactSelectActivity picker = picker(null);
        DarkContactAdapter.newInstance(null, DarkContactAdapter.DarkContactMode.MODE_MODIFY, picker);
        // A modify-mode DarkContactAdapter made after the picker opened must not stop a row click
        // from toggling iv_select.
        row(picker.mRcyContact, 1).performClick();
        assertTrue(row(picker.mRcyContact, 1).findViewById(R.id.iv_select).isSelected());
    }
}
