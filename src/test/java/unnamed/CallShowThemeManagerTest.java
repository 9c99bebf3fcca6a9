/*
 * Drives CallShowThemeManager's like, apply, contact, paging and local-save calls, and checks both
 * the ThemeData objects handed back and the rows left in themeBox and showItemBox. Each test
 * starts TestServer for a base URL that the theme builders put into the JSON, and closes the store
 * through BoxStoreHolder afterwards. Asynchronous calls report through a callback. await waits
 * through TestServer.await, then idles the main looper so that posted work has run before the
 * asserts. Downloads are compared byte for byte with the server's media folder, and the split
 * video is told apart from the audio by the sample text registered with ShadowMediaExtractor.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.obraren.callshow.TestServer;
import com.obraren.callshow.base.bean.ShowItem;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;


/**
 * CallShowThemeManager as the screens call it, over a real ObjectBox store (the app opens it at
 * start, in this run's files directory) and the stand-in backend, which serves the theme video.
 *
 * Robolectric has no media codecs: MediaExtractor answers from the tracks registered for a path,
 * so each test registers a video and an audio track for the file the download lands in. The
 * download itself, MediaSplitter's copy into new files and the store are real.
 */
@RunWith(RobolectricTestRunner.class)
public class CallShowThemeManagerTest {

    /**
     * The two payloads must differ: the written video is recognised by containing "video-samples"
     * and not containing "audio-samples".
     */
    private static final byte[] VIDEO_SAMPLES = "video-samples".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] AUDIO_SAMPLES = "audio-samples".getBytes(StandardCharsets.US_ASCII);

    /**
     * Static because the static theme builder reads it; it is set in setUp, so themes can only be
     * built inside test bodies, never in field initialisers.
     */
    private static String server;

    private Context context;

    @Before
    public void setUp() {
        // The server is started again for every test, and the base URL it returns is the one that
        // cover and media URLs use from here on.
        server = TestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        BoxStoreHolder.close();
    }

    // A theme as the backend lists it (ThemeData's JSON names).
    private static ThemeData theme(String id, int type, int likeCount, String media) {
        // Values are spliced in without escaping, so id and media must not contain quotes or
        // backslashes. The id also forms the title, so id 9001 gives "来电 9001", which the like
        // test reads back. The cover always points at cover_blue.png, and the source at the given
        // file under /media/.
        String json = "{\"id\":\"" + id + "\",\"templateName\":\"来电 " + id + "\",\"author\":\"stub\",\"type\":" + type
                + ",\"templateType\":1,\"likeCount\":" + likeCount + ",\"coverUrl\":\"" + server
                + "/media/cover_blue.png\",\"templateSource\":\"" + server + "/media/" + media + "\"}";
        return new Gson().fromJson(json, ThemeData.class);
    }

    private static ThemeData videoTheme(String id, int likeCount) {
        // Every video theme points at the same theme.mp4, so each download yields identical bytes
        // whatever the id.
        return theme(id, ThemeData.TYPE_VIDEO, likeCount, "theme.mp4");
    }

    // Registers the tracks MediaExtractor finds in the file at path.
    private static void registerTracks(String path) {
        // The shadow keys its tracks by this path, so registration must use exactly the path the
        // manager later opens; the tests register before the download has put any file there.
        DataSource source = DataSource.toDataSource(path);
        // The video track is added first and the audio track second, each holding its sample bytes
        // as the content that an extractor reads out.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 16, 16), VIDEO_SAMPLES);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), AUDIO_SAMPLES);
    }

    // Runs the main looper (where the results are posted) until done holds.
    private static void await(String what, BooleanSupplier done) {
        // TestServer.await fails with an AssertionError on time-out; that error is turned into a
        // fail that names what was being waited for.
        try {
            TestServer.await(done);
        } catch (AssertionError e) {
            fail("timed out waiting for " + what);
        }
        // Once done holds, anything still queued on the main looper is run, so work posted
        // together with the awaited change has finished before the asserts.
        ShadowLooper.shadowMainLooper().idle();
    }

    /**
     * Gives the call a ResultCallback that records its Boolean, waits until it is set, and returns
     * it. Unboxing a null never happens, because await fails first if no result arrives.
     */
    private static boolean awaitResult(String what, java.util.function.Consumer<ResultCallback> call) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        call.accept(success -> {
            // Each result must come back on the main looper; a callback made on a worker thread
            // fails here.
            assertEquals("results come on the main thread", Looper.getMainLooper(), Looper.myLooper());
            result.set(success);
        });
        await(what, () -> result.get() != null);
        return result.get();
    }

    private static byte[] serverFile(String name) throws Exception {
        // Resolved against the working directory, so the tests expect to run from the folder that
        // holds stubs/stubserver.
        return Files.readAllBytes(new File("stubs/stubserver/data/media/" + name).toPath());
    }

    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void likeAndUnlikeMoveTheCountAndStoreTheLike() {
        ThemeData theme = videoTheme("9001", 435);

        // Liking changes the caller's object at once, 435 to 436; unliking later brings it back to
        // 435.
        CallShowThemeManager.toggleLike(theme);
        assertTrue(theme.isLike());
        assertEquals(436, theme.getLikeCount());
        // The stored row appears asynchronously, so the test waits on getLikedThemes instead of
        // reading right after toggleLike.
        await("the like stored", () -> CallShowThemeManager.getLikedThemes().size() == 1);
        ThemeData stored = CallShowThemeManager.getLikedThemes().get(0);
        assertEquals("9001", stored.getId());
        assertEquals("来电 9001", stored.getTitle());
        assertEquals(436, stored.getLikeCount());

        CallShowThemeManager.toggleLike(theme);
        assertFalse(theme.isLike());
        assertEquals(435, theme.getLikeCount());
        await("the like removed", () -> CallShowThemeManager.getLikedThemes().isEmpty());
        assertEquals("a theme only liked has no row left", 0, CallShowThemeManager.themeBox.count());
    }

    @Test
    public void setAsCallShowGivesTheCurrentThemeWithItsDownloadedVideo() throws Exception {
        // Registered at the fixed current-theme path before applyTheme, since the download lands
        // there and the split then reads it through MediaExtractor.
        registerTracks(CallShowThemeManager.getCurrentVideoWithAudioPath());
        ThemeData theme = videoTheme("9002", 398);

        assertTrue(awaitResult("the theme set", cb -> CallShowThemeManager.applyTheme(context, theme, false, cb)));

        ThemeData current = CallShowThemeManager.getCurrentTheme();
        assertNotNull(current);
        assertEquals("9002", current.getId());
        assertTrue(current.isCurrentTheme());
        assertTrue(current.isTheme());
        assertTrue(current.isVideoDownloadSuccess());
        assertTrue(CallShowThemeManager.isCurrentVideoTheme());
        // The saved-style dialog then doesn't say that no call show is set.
        assertTrue(CallShowThemeManager.isCustomSet());
        assertEquals(1, CallShowThemeManager.getThemeList().size());
        // The backend's video was downloaded, and its picture track copied out for the call screen.
        assertArrayEquals(serverFile("theme.mp4"), read(CallShowThemeManager.getCurrentVideoWithAudioPath()));
        File video = new File(CallShowThemeManager.getCurrentVideoPath());
        assertTrue(video.isFile());
        String written = new String(read(video.getPath()), StandardCharsets.US_ASCII);
        // The split output is checked by its sample text, not by its format: the video samples are
        // present and the audio samples are absent.
        assertTrue(written.contains("video-samples"));
        assertFalse(written.contains("audio-samples"));
        assertTrue(new File(CallShowThemeManager.getCurrentAudioPath()).isFile());

        // Setting another theme replaces the current one.
        ThemeData next = videoTheme("9003", 361);
        assertTrue(awaitResult("the next theme set", cb -> CallShowThemeManager.applyTheme(context, next, false, cb)));
        assertEquals("9003", CallShowThemeManager.getCurrentTheme().getId());
        // After the second apply only one row may carry isCurrentTheme; ThemeData_ is ObjectBox's
        // generated property class for the query.
        assertEquals(1, CallShowThemeManager.themeBox.query().equalBool(
                com.obraren.callshow.base.bean.ThemeData_.isCurrentTheme, true).build().count());
    }

    @Test
    public void aThemeInUseKeepsItsRowWhenUnliked() {
        registerTracks(CallShowThemeManager.getCurrentVideoWithAudioPath());
        ThemeData theme = videoTheme("9004", 324);
        CallShowThemeManager.toggleLike(theme);
        await("the like stored", () -> CallShowThemeManager.getLikedThemes().size() == 1);
        assertTrue(awaitResult("the theme set", cb -> CallShowThemeManager.applyTheme(context, theme, false, cb)));
        assertEquals("the liked row became the current one", 1, CallShowThemeManager.themeBox.count());

        // Unliking a row that is also the current theme clears only the like and reverts the
        // count, 325 back to 324, where the first test's row was deleted.
        CallShowThemeManager.toggleLike(theme);
        await("the like removed", () -> CallShowThemeManager.getLikedThemes().isEmpty());
        ThemeData current = CallShowThemeManager.getCurrentTheme();
        assertNotNull("the theme in use keeps its row", current);
        assertEquals("9004", current.getId());
        assertFalse(current.isLike());
        assertEquals(324, current.getLikeCount());

        // Liking it again marks that same row.
        CallShowThemeManager.toggleLike(theme);
        await("the like stored", () -> CallShowThemeManager.getLikedThemes().size() == 1);
        // The one liked row is the current row, so liking again updated it rather than inserting a
        // second row.
        assertTrue(CallShowThemeManager.getLikedThemes().get(0).isCurrentTheme());
        assertEquals(1, CallShowThemeManager.themeBox.count());

        // deleteOrRestoreTheme spares it too.
        CallShowThemeManager.deleteOrRestoreTheme("9004");
        assertNotNull(CallShowThemeManager.getCurrentTheme());
        assertTrue(CallShowThemeManager.getLikedThemes().isEmpty());
    }

    @Test
    public void setForTwoContactsGivesTwoRowsFoundByNumber() {
        ThemeData theme = videoTheme("9005", 287);
        // Contact themes download to a path built from the theme id, so each theme used later
        // needs its own registration.
        registerTracks(CallShowThemeManager.getContactVideoWithAudioPath(theme.getId()));
        // Stored first (liked), so it has a row id that the contact copies must not reuse.
        CallShowThemeManager.toggleLike(theme);
        await("the like stored", () -> CallShowThemeManager.getLikedThemes().size() == 1);

        List<ContactInfo> contacts = Arrays.asList(
                new ContactInfo(1, "Alice", "13800138000"),
                new ContactInfo(2, "Bob", "13900139000"));
        // The contact picker's callback type.
        AtomicReference<Boolean> result = new AtomicReference<>();
        // An anonymous ThemeCallback instead of a lambda; its result is read only after await.
        CallShowThemeManager.applyContactTheme(context, theme, false, contacts, new CallShowThemeManager.ThemeCallback() {
            @Override
            public void onThemeSet(boolean success) {
                result.set(success);
            }
        });
        await("the contact themes set", () -> result.get() != null);
        assertTrue(result.get());

        ThemeData alice = CallShowThemeManager.getThemeByPhone("13800138000");
        // Bob is found by a number written with +86 and spaces, so the lookup matches the
        // normalised form of the stored 13900139000.
        ThemeData bob = CallShowThemeManager.getThemeByPhone("+86 139 0013 9000");
        assertNotNull(alice);
        assertNotNull(bob);
        // Each contact gets its own copy of the theme with a distinct entity id and its own phone
        // number.
        assertNotEquals(alice.getEntityId(), bob.getEntityId());
        assertEquals("9005", alice.getId());
        assertEquals("13800138000", alice.getPhoneNumber());
        assertEquals("13900139000", bob.getPhoneNumber());
        assertTrue(alice.isVideoDownloadSuccess());
        assertFalse("a contact's row isn't the current call show", alice.isCurrentTheme());
        assertFalse("nor a like", alice.isLike());
        // A number with no row gives null, and contact themes leave no current theme behind.
        assertNull(CallShowThemeManager.getThemeByPhone("13700137000"));
        assertNull(CallShowThemeManager.getCurrentTheme());
        assertTrue(new File(CallShowThemeManager.getContactVideoPath(theme.getId())).isFile());
        // The liked row is still there, apart from the two contact rows.
        assertEquals(3, CallShowThemeManager.themeBox.count());
        assertEquals(1, CallShowThemeManager.getLikedThemes().size());
        assertNull(CallShowThemeManager.getLikedThemes().get(0).getPhoneNumber());

        // Setting another theme for Alice replaces her row only.
        ThemeData other = videoTheme("9006", 250);
        registerTracks(CallShowThemeManager.getContactVideoWithAudioPath(other.getId()));
        // Reapplying for Alice alone moves her row from 9005 to 9006 while Bob keeps 9005, and the
        // count stays at 3, so her old row is replaced rather than joined by a new one.
        assertTrue(awaitResult("Alice's new theme set", cb -> CallShowThemeManager.applyContactTheme(context, other, false,
                Arrays.asList(new ContactInfo(1, "Alice", "13800138000")), cb)));
        assertEquals("9006", CallShowThemeManager.getThemeByPhone("13800138000").getId());
        assertEquals("9005", CallShowThemeManager.getThemeByPhone("13900139000").getId());
        assertEquals(3, CallShowThemeManager.themeBox.count());
    }

    @Test
    public void pagingStateIsSavedAndReadBack() {
        // As the theme list saves it after a load.
        ShowItem showItem = new ShowItem();
        showItem.setClassifyId("1");
        showItem.setPage(2);
        showItem.setHasNext(true);
        showItem.setTime(1234L);
        // Rows are keyed by classify id: saving classify 1 again overwrites page 2 with page 3,
        // and classify 2 gets a row of its own.
        CallShowThemeManager.saveShowItem(showItem);

        ShowItem read = CallShowThemeManager.getShowItemById("1");
        assertNotNull(read);
        assertEquals("1", read.getClassifyId());
        assertEquals(2, read.getPage());
        assertTrue(read.isHasNext());
        assertEquals(1234L, read.getTime());

        ShowItem next = new ShowItem();
        next.setClassifyId("1");
        next.setPage(3);
        next.setHasNext(false);
        next.setTime(5678L);
        CallShowThemeManager.saveShowItem(next);
        ShowItem other = new ShowItem();
        other.setClassifyId("2");
        other.setPage(1);
        CallShowThemeManager.saveShowItem(other);

        assertEquals(3, CallShowThemeManager.getShowItemById("1").getPage());
        assertFalse(CallShowThemeManager.getShowItemById("1").isHasNext());
        assertEquals(1, CallShowThemeManager.getShowItemById("2").getPage());
        // An unknown classify id gives null, not a fresh item.
        assertNull(CallShowThemeManager.getShowItemById("3"));
        assertEquals("one row per classify", 2, CallShowThemeManager.showItemBox.count());
    }

    @Test
    public void savingAPictureThemeMarksItsImage() throws Exception {
        // Its source is cover_red.png, while the cover URL points at cover_blue.png, so the saved
        // image is known to come from the source by its bytes.
        ThemeData picture = theme("2001", ThemeData.TYPE_PICTURE, 10, "cover_red.png");

        assertTrue(awaitResult("the picture saved", cb -> CallShowThemeManager.saveThemeLocally(context, picture, cb)));

        ThemeData saved = CallShowThemeManager.getSaveTheme();
        assertNotNull(saved);
        assertEquals("2001", saved.getId());
        assertTrue(saved.isImageDownloadSuccess());
        assertFalse(saved.isVideoDownloadSuccess());
        // getSaveTheme returns the stored row, while the argument keeps isSave false, so the flag
        // is set on a separate object.
        assertFalse("the caller's object isn't flagged", picture.isSave());
        assertArrayEquals(serverFile("cover_red.png"), read(CallShowThemeManager.getSaveImagePath()));
    }

    @Test
    public void aThemeGoesThroughAParcelWhole() {
        ThemeData theme = videoTheme("9007", 5);
        // Fields that the JSON doesn't carry (ring URL, record-audio, save flag and entity id)
        // must survive writeToParcel and CREATOR too.
        theme.setRingUrl("http://ring");
        theme.setRecordAudio(true);
        theme.setSave(true);
        theme.setEntityId(9);
        Parcel parcel = Parcel.obtain();
        theme.writeToParcel(parcel, 0);
        // Rewinds the parcel so that CREATOR reads from the start of what was just written, not
        // from its end.
        parcel.setDataPosition(0);
        ThemeData copy = ThemeData.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("http://ring", copy.getRingUrl());
        assertTrue(copy.isRecordAudio());
        assertTrue(copy.isSave());
        assertEquals(9, copy.getEntityId());
        assertEquals(theme.getResourceUrl(), copy.getResourceUrl());
        assertEquals(theme, copy);
    }

    @Test
    public void contactsParcelAndNumbersNormalise() {
        ContactInfo info = new ContactInfo(7, "张三", "13800138000");
        info.setTag("Z");
        info.setState(ContactInfo.STATE_SET);
        info.setTheme("来电 9001");
        info.setSelect(true);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ContactInfo copy = ContactInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(7, copy.getContactId());
        assertEquals("张三", copy.getName());
        assertEquals("Z", copy.getTag());
        // STATE_SET reads back as 1.
        assertEquals(1, copy.getState());
        assertEquals("来电 9001", copy.getTheme());
        assertTrue(copy.isSelect());

        // Spaces, dashes and the 86 country prefix, written either as +86 or as 0086, are dropped,
        // leaving the 11 digits.
        assertEquals("13800138000", RingtoneSetter.normalizeNumber("+86 138-0013-8000"));
        assertEquals("13800138000", RingtoneSetter.normalizeNumber("0086 13800138000"));
        // The first letter is uppercased, and a name that doesn't start with a letter gets "#".
        assertEquals("A", RingtoneSetter.letterTag("alice"));
        assertEquals("#", RingtoneSetter.letterTag("123"));
    }
}
