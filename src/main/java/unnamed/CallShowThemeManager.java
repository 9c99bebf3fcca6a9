/*
 * Stores call-show theme records in two object-database boxes and turns a chosen theme into files
 * and rows. It downloads or copies the theme's media, splits a video into a silent video and an
 * mp3, sets the ringtone when asked, and marks the stored row as the current theme, a contact's
 * theme or the saved theme. initBoxes must run first, because every query goes through the static
 * themeBox and showItemBox. A row's role is carried by its flags and its phone number, and the
 * methods that give a row the current, saved or per-number role first remove rows that already
 * hold it. Results reach callers through ResultCallback or ValueCallback, in most cases posted
 * with ThreadUtils.runOnUiThread, and the path helpers fix where each file lives.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.PathUtils;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.ShowItem;
import com.obraren.callshow.base.bean.ShowItem_;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.bean.ThemeData_;
import com.obraren.callshow.bean.AddLikeOrUseCountData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.util.RequestUtil;

import java.io.File;
import java.util.List;

/**
 * 视讯秀主题管理类
 */

public class CallShowThemeManager {

    /**
     * Preferences key under which setCurrentAudioPath records the current theme's audio file, and
     * from which getCurrentAudioPath reads it back.
     */
    public static final String CURRENT_AUDIO_PATH_KEY = "CurrentSettingThemeAudioPath";
    /**
     * Name suffix that isCurrentAudioFile matches when clearAudioCache picks which files in the
     * audio folder to delete.
     */
    public static final String CURRENT_VIDEO_AUDIO_NAME = "CurrentSettingThemeVideo.audio";

    /**
     * A ResultCallback whose result comes to onThemeSet.
     */
    public interface ThemeCallback extends ResultCallback {
        /**
         * Receives the outcome of an apply or save call. It is false when the download or the
         * media split failed.
         */
        void onThemeSet(boolean success);

        /**
         * Lets a ThemeCallback be passed wherever a ResultCallback is taken, such as applyTheme,
         * with the result forwarded unchanged.
         */
        @Override
        default void onResult(boolean success) {
            onThemeSet(success);
        }
    }

    /**
     * Box of ThemeData rows. It stays null until initBoxes runs, and hasThemes is the only method
     * here that checks for that before using it.
     */
    public static EntityBox<ThemeData> themeBox;

    /**
     * Box of ShowItem rows, read by getShowItemById and written by saveShowItem. initBoxes sets it
     * together with themeBox.
     */
    public static EntityBox<ShowItem> showItemBox;


    /**
     * Must be called before any other box method here, since both fields start out null and the
     * queries would throw on them.
     */
    public static void initBoxes() {
        themeBox = BoxStoreHolder.getBoxStore().getBox(ThemeData.class);
        showItemBox = BoxStoreHolder.getBoxStore().getBox(ShowItem.class);
    }

    /**
     * 获取用户喜欢的主题列表
     *
     * @return 主题列表
     */
    public static List<ThemeData> getLikedThemes() {
        // Returns every row with isLike set. Unlike the current or saved roles, several rows can
        // hold this flag at once, because toggleLike sets it without clearing other rows.
        return themeBox.query().equalBool(ThemeData_.isLike, true).build().find();
    }

    /**
     * 获取当前设置的视讯秀主题
     *
     * @return 当前主题
     */
    public static ThemeData getCurrentTheme() {
        // findFirst gives null when no row is current. isCustomSet, isCurrentVideoTheme and
        // shouldShowDefaultDialer take that null as no call show set.
        return themeBox.query().equalBool(ThemeData_.isCurrentTheme, true).build().findFirst();
    }

    /**
     * 获取当前设置的本地视讯秀主题
     *
     * @return 当前主题
     */
    public static ThemeData getLocalTheme() {
        // Both flags must hold, so a downloaded current theme gives null here even though
        // getCurrentTheme finds it.
        return themeBox.query().equalBool(ThemeData_.isLocal, true).equalBool(ThemeData_.isCurrentTheme, true).build().findFirst();
    }

    /**
     * Whether a call show is set for all calls, downloaded or the user's own video.
     */
    public static boolean isCustomSet() {
        return getCurrentTheme() != null;
    }

    /**
     * 获取已保存的视讯秀主题
     *
     * @return 已保存主题
     */
    public static ThemeData getSaveTheme() {
        // The saved theme is the copy that saveThemeLocally stores with isSave. That method
        // removes older saved rows first, so findFirst meets the one it wrote last.
        return themeBox.query().equalBool(ThemeData_.isSave, true).build().findFirst();
    }

    /**
     * 保存视讯秀主题
     *
     * @param themeBean 主题bean
     */
    public static void saveTheme(ThemeData themeBean) {
        // The bean's own entity id decides whether put adds a row or overwrites one, which is why
        // copyAsNewRow zeroes it and syncTheme copies the stored row's id into the bean.
        themeBox.put(themeBean);
    }

    /**
     * 获取用户主题列表
     *
     * @return 主题列表
     */
    public static List<ThemeData> getThemeList() {
        // applyTheme, applyThemeAsync and both contact apply methods set isTheme before saving, so
        // the rows they stored are listed here.
        return themeBox.query().equalBool(ThemeData_.isTheme, true).build().find();
    }

    /**
     * 是否存在已设置主题
     *
     * @return 是否存在已设置主题
     */
    public static boolean hasThemes() {
        // Returns false instead of throwing when initBoxes has not run yet. count answers without
        // loading the rows.
        return themeBox != null && themeBox.query().equalBool(ThemeData_.isTheme, true).build().count() > 0;
    }

    /**
     * 根据id取消主题的喜欢状态或删除主题
     */
    public static void deleteOrRestoreTheme(String id) {
        // Contact and saved copies keep the theme id, so the first match here can be any of them,
        // not only the theme's own row.
        ThemeData themeBean = themeBox.query().equalString(ThemeData_.id, id).build().findFirst();
        if (themeBean == null) {
            return;
        }
        // A row still in use is kept, so the applied theme survives and only loses its like. Any
        // other row is deleted outright, and unlike toggleLike nothing is sent to the server.
        if (!themeBean.isInUse()) {
            themeBox.remove(themeBean);
        } else {
            themeBean.setLike(false);
            themeBox.put(themeBean);
        }
    }

    /**
     * 喜欢/不喜欢主题
     */
    public static void toggleLike(ThemeData themeBean) {
        // The flag is flipped first and the count then follows the new state: liking at 5 gives 6,
        // and unliking at 6 gives 5.
        themeBean.setLike(!themeBean.isLike());
        int addCount = themeBean.isLike() ? 1 : -1;
        themeBean.setLikeCount(themeBean.getLikeCount() + addCount);
        // Local themes change only in memory here. They skip both the database sync and the server
        // count, so the caller has to store the bean if the change should last.
        if (themeBean.isLocal()) {
            return;
        }
        // syncTheme reads the flag and count now but writes on a pool thread, so the request below
        // can go out before the row is updated.
        syncTheme(themeBean);
        // 调用远程接口
        RequestUtil.post(
                "/callshow-account/api/app/material/addlikeorusecount",
                AddLikeOrUseCountData.class,
                params -> {
                    // templateId names the theme. The reply reaches an empty handler, so the local
                    // flag and count stand whatever the server answers.
                    params.put("templateId", themeBean.getId());
                    params.put("actionType", 1);
                }, data -> {
                });
    }

    /**
     * 根据手机号获取主题
     *
     * @param phoneNum 手机号
     * @return 主题
     */
    public static ThemeData getThemeByPhone(String phoneNum) {
        // A null or empty number returns null without running a query.
        if (TextUtils.isEmpty(phoneNum)) {
            return null;
        }
        // Rows keep numbers as RingtoneSetter.loadContacts gives them, so the asked number is
        // normalised the same way ("+86 138 0013 8000" finds "13800138000").
        return themeBox.query().equalString(ThemeData_.phoneNumber, RingtoneSetter.normalizeNumber(phoneNum)).build().findFirst();
    }

    /**
     * 同步主题
     *
     * @param themeBean 主题bean
     */
    public static void syncTheme(ThemeData themeBean) {
        // The database work runs on the AsyncTask pool, so this returns before the row is written
        // or removed. The flag and count are read now, so a later change of the bean doesn't leak in.
        boolean like = themeBean.isLike();
        int likeCount = themeBean.getLikeCount();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // The theme's own row: the one with its theme id that isn't a contact's or the saved
            // copy. Only its like flag and count change, so a current theme stays current.
            ThemeData stored = null;
            // Each contact's copy and the saved copy share this theme id, so all of them come back
            // here next to the theme's own row.
            for (ThemeData row : themeBox.find(ThemeData_.id, themeBean.getId())) {
                if (TextUtils.isEmpty(row.getPhoneNumber()) && !row.isSave()) {
                    stored = row;
                    break;
                }
            }
            if (stored == null) {
                // With no own row, a like stores the bean through put with whatever entity id it
                // carries. An unlike has nothing to remove and stops here.
                if (like) {
                    themeBox.put(themeBean);
                }
                return;
            }
            // The bean takes the row's id, so a later save of the bean (e.g. applyTheme) updates
            // this row instead of adding a second one.
            themeBean.setEntityId(stored.getEntityId());
            stored.setLike(like);
            stored.setLikeCount(likeCount);
            // After an unlike the row is kept only while it is in use, the same rule
            // deleteOrRestoreTheme follows.
            if (like || stored.isInUse()) {
                themeBox.put(stored);
            } else {
                themeBox.remove(stored);
            }
        });
    }

    /**
     * A deep copy to be stored as a row of its own (a contact's theme, the saved theme): no row id,
     * so saving it adds a row instead of overwriting the source's, and none of the source's row
     * roles (current, liked, saved, a contact's number).
     */
    static ThemeData copyAsNewRow(ThemeData themeData) {
        ThemeData copy = (ThemeData) ThemeCopier.deepCopy(themeData);
        copy.setEntityId(0);
        copy.setCurrentTheme(false);
        copy.setLike(false);
        copy.setSave(false);
        copy.setPhoneNumber(null);
        return copy;
    }

    /**
     * 删除数据库数据
     *
     * @param themeBean 主题bean
     */
    public static void removeTheme(ThemeData themeBean) {
        // Unlike deleteOrRestoreTheme, this removes the row without looking at its in-use or like
        // flags.
        themeBox.remove(themeBean);
    }

    /**
     * 设置视讯秀
     *
     * @param context      上下文
     * @param themeData    视讯秀信息
     * @param shouldSetRing 是否设置铃声
     * @param callback     回调
     */
    public static void applyTheme(Context context, ThemeData themeData, boolean shouldSetRing, ResultCallback callback) {
        // A null context or theme returns without calling the callback, so a caller waiting on it
        // gets no answer.
        if (context == null || themeData == null) {
            return;
        }
        // Video themes are downloaded whole, split into two files and stored with both. Any other
        // theme is handled as an image and only downloaded.
        if (themeData.isVideo()) {
            // The combined file goes to one fixed external-cache path, so each video apply
            // overwrites the previous download.
            RequestUtil.downloadFile(themeData.getResourceUrl(), getCurrentVideoWithAudioPath(), file -> {
                // A null file means the download failed. The callback hears false and the database
                // is left as it was.
                if (file == null) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    });
                    return;
                }
                // The mp3 is named from the app name and the theme title and is recorded as the
                // current audio path before the split. For app "App" and title "Rain" it becomes
                // Downloads/.callshowaudio/App-Rain.mp3. fileName keeps only the last path
                // segment, so a title "Rain/Night" yields Night.mp3.
                String audioPath = setCurrentAudioPath(AppInfoUtils.getAppName(context, context.getPackageName()) + "-" +
                        themeData.getTitle());
                String videoPath = getCurrentVideoPath();
                // The old outputs are deleted first, so the existence check below sees only what
                // this split wrote.
                FileUtil.deleteFile(audioPath);
                FileUtil.deleteFile(videoPath);
                // Reads the downloaded combined file and writes the audio and the silent video to
                // the two paths. It returns false if the split fails.
                boolean success = MediaSplitter.splitAudioAndVideo(getCurrentVideoWithAudioPath(), audioPath, videoPath);
                File videoFile = new File(videoPath);
                // 修复视频名称
                if (!videoFile.exists()) {
                    File callShowVideoDir = new File(getCallShowVideoDir());
                    File[] files = callShowVideoDir.listFiles();
                    if (files != null && files.length > 0) {
                        for (File candidate : callShowVideoDir.listFiles()) {
                            if (candidate.getAbsolutePath().contains(videoPath)) {
                                candidate.renameTo(videoFile);
                                break;
                            }
                        }
                    }
                }
                // On a failed split no row is stored and the ringtone stays as it was.
                if (!success) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    });
                } else {
                    // Only with shouldSetRing does the mp3 become the default ringtone and get
                    // stored on the theme, with the title saved under currentRingName.
                    if (shouldSetRing) {
                        // 铃声合并完成, 设置铃声
                        RingtoneSetter.setDefaultRingtone(context, audioPath);
                        themeData.setRingtonePath(audioPath);
                        LocalPrefs.putString("currentRingName", themeData.getTitle());
                    }
                    // 更新数据库数据
                    themeBox.query().equalBool(ThemeData_.isCurrentTheme, true)
                            .build().remove();
                    // The rows marked current were removed just above, before this flag is set, so
                    // after the save getCurrentTheme finds this theme.
                    themeData.setCurrentTheme(true);
                    themeData.setTheme(true);
                    themeData.setVideoDownloadSuccess(true);
                    saveTheme(themeData);
                    ThreadUtils.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    });
                }
            });
        } else {
            // Image themes go to a fixed png in the internal cache, the same path
            // getCurrentImagePath returns. There is no split or ringtone step.
            RequestUtil.downloadFile(themeData.getResourceUrl(), getCurrentImagePath(), file -> {
                if (file == null) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    });
                } else {
                    // 更新数据库数据
                    themeBox.query().equalBool(ThemeData_.isCurrentTheme, true)
                            .build().remove();
                    themeData.setCurrentTheme(true);
                    themeData.setTheme(true);
                    themeData.setImageDownloadSuccess(true);
                    saveTheme(themeData);
                    ThreadUtils.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * 设置视讯秀
     *
     * @param context       上下文
     * @param themeData     视讯秀信息
     * @param shouldSetRing 是否设置铃声
     * @param callback      回调
     */
    public static void applyThemeAsync(Context context, ThemeData themeData, boolean shouldSetRing, ResultCallback callback) {
        if (context == null || themeData == null) {
            return;
        }
        // All the work runs on the AsyncTask pool and the callback is posted to the UI thread, so
        // this method returns at once.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // The theme's file is already on the device at getLocalPath, so nothing is downloaded
            // and the split reads that path directly.
            if (themeData.isVideo()) {
                FileUtil.copyFile(themeData.getLocalPath(), getLocalVideoWithAudioPath());
                String audioPath = setCurrentAudioPath(AppInfoUtils.getAppName(context, context.getPackageName()) + "-" +
                        themeData.getTitle());
                String videoPath = getCurrentVideoPath();
                FileUtil.deleteFile(audioPath);
                FileUtil.deleteFile(videoPath);
                boolean success = MediaSplitter.splitAudioAndVideo(themeData.getLocalPath(), audioPath, videoPath);
                File videoFile = new File(videoPath);
                // 修复视频名称
                File[] videoFiles = new File(getCallShowVideoDir()).listFiles();
                if (!videoFile.exists() && videoFiles != null) {
                    for (File file : videoFiles) {
                        if (file.getAbsolutePath().contains(videoPath)) {
                            file.renameTo(videoFile);
                            break;
                        }
                    }
                }
                if (!success) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    });
                } else {
                    if (shouldSetRing) {
                        // 铃声合并完成, 设置铃声
                        RingtoneSetter.setDefaultRingtone(context, audioPath);
                        themeData.setRingtonePath(audioPath);
                        LocalPrefs.putString("currentRingName", themeData.getTitle());
                    }
                    // 更新数据库数据
                    themeBox.query().equalBool(ThemeData_.isCurrentTheme, true)
                            .build().remove();
                    themeData.setCurrentTheme(true);
                    themeData.setTheme(true);
                    // Setting local here means toggleLike later skips the server for this theme,
                    // and getLocalTheme can find it.
                    themeData.setLocal(true);
                    themeData.setVideoDownloadSuccess(true);
                    saveTheme(themeData);
                    ThreadUtils.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * 下载并为联系人设置铃声
     *
     * @param context   上下文
     * @param themeData 视讯秀信息
     * @param contactId 联系人Id
     * @param callback  回调
     */
    public static void applyRingtoneToContact(Context context, ThemeData themeData, long contactId, ResultCallback callback) {
        // Only a null theme is checked, and in that case the callback is not called.
        if (themeData == null) {
            return;
        }
        // The file goes to Downloads/wallpaper/<title>.mp4, whose folder getWallpaperPath creates.
        // The whole downloaded file, not a split audio track, is given as the contact's ringtone.
        RequestUtil.downloadFile(themeData.getResourceUrl(), getWallpaperPath(themeData.getTitle()), file -> {
            if (file == null) {
                ThreadUtils.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                });
            } else {
                // The result of setContactRingtone is passed to the callback as it is. No database
                // row is written.
                boolean success = RingtoneSetter.setContactRingtone(contactId, file.getAbsolutePath(), context);
                ThreadUtils.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.onResult(success);
                    }
                });
            }
        });
    }

    /**
     * 设置联系人视讯秀
     *
     * @param context        上下文
     * @param themeData      视讯秀信息
     * @param shouldSetRing  是否设置铃声
     * @param selectedList   选中的联系人列表
     * @param callback       回调
     */
    public static void applyContactTheme(Context context, ThemeData themeData, boolean shouldSetRing, List<ContactInfo> selectedList,
                                         ResultCallback callback) {
        // File names built from the theme id keep contact files apart from the all-calls theme's
        // files, so applying to contacts leaves the current theme's video in place.
        if (themeData.isVideo()) {
            RequestUtil.downloadFile(themeData.getResourceUrl(), getContactVideoWithAudioPath(themeData.getId()), file -> {
                if (file == null) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    });
                } else {
                    // The mp3 is named from the app name and title with a ContactThemeAudio_
                    // prefix. Unlike setCurrentAudioPath, it is not recorded in preferences.
                    String audioPath = getContactAudioPath(AppInfoUtils.getAppName(context, context.getPackageName()) +
                            "-" + themeData.getTitle());
                    String videoPath = getContactVideoPath(themeData.getId());
                    FileUtil.deleteFile(audioPath);
                    FileUtil.deleteFile(videoPath);
                    boolean success = MediaSplitter.splitAudioAndVideo(getContactVideoWithAudioPath(themeData.getId())
                            , audioPath, videoPath);
                    File videoFile = new File(videoPath);
                    // 修复视频名称
                    if (!videoFile.exists()) {
                        File callShowVideoDir = new File(getCallShowVideoDir());
                        if (callShowVideoDir.exists() && callShowVideoDir.isDirectory() && callShowVideoDir.listFiles() != null) {
                            for (File candidate : callShowVideoDir.listFiles()) {
                                if (candidate != null && candidate.getAbsolutePath().contains(videoPath)) {
                                    candidate.renameTo(videoFile);
                                    break;
                                }
                            }
                        }
                    }
                    if (!success) {
                        ThreadUtils.runOnUiThread(() -> {
                            callback.onResult(false);
                        });
                    } else {
                        // Each selected contact gets its own copy of the theme, keyed by phone
                        // number, and all the copies share one mp3.
                        for (ContactInfo contactBean : selectedList) {
                            ThemeData themeBean = copyAsNewRow(themeData);
                            themeBean.setPhoneNumber(contactBean.getPhoneNum());
                            themeBean.setVideoDownloadSuccess(true);
                            if (shouldSetRing) {
                                // 铃声合并完成, 设置铃声
                                boolean ringtoneSet = RingtoneSetter.setContactRingtone(contactBean.getContactId(), audioPath, context);
                                // A failed ringtone only shows a toast. The contact's row is still
                                // saved and the overall result stays true.
                                if (!ringtoneSet) {
                                    ThreadUtils.runOnUiThread(() -> {
                                        ToastUtil.show("铃声设置失败，请重新设置", 1);
                                    });
                                }
                                themeBean.setRingtonePath(audioPath);
                                // currentRingName is rewritten on every pass with the same title.
                                LocalPrefs.putString("currentRingName", themeData.getTitle());
                            }
                            // 制作完成, 保存到数据库
                            themeBox.query().equalString(ThemeData_.phoneNumber, themeBean.getPhoneNumber())
                                    .build().remove();
                            // Rows already stored for this number were removed just above, so
                            // applying twice to the same number leaves one row for it.
                            themeBean.setTheme(true);
                            saveTheme(themeBean);
                        }
                        // True is reported after the loop. An empty list saves nothing and still
                        // reports true.
                        ThreadUtils.runOnUiThread(() -> {
                            callback.onResult(true);
                        });
                    }
                }
            });
        } else {
            // Images need no split. The file is stored per theme id, and each contact gets a row
            // as in the video branch but without ringtone handling.
            RequestUtil.downloadFile(themeData.getResourceUrl(), getContactImagePath(themeData.getId()), file -> {
                if (file == null) {
                    ThreadUtils.runOnUiThread(() -> {
                        callback.onResult(false);
                    });
                } else {
                    for (ContactInfo contactBean : selectedList) {
                        ThemeData themeBean = copyAsNewRow(themeData);
                        themeBean.setPhoneNumber(contactBean.getPhoneNum());
                        themeBean.setImageDownloadSuccess(true);
                        themeBox.query().equalString(ThemeData_.phoneNumber, themeBean.getPhoneNumber())
                                .build().remove();
                        themeBean.setTheme(true);
                        saveTheme(themeBean);
                    }
                    ThreadUtils.runOnUiThread(() -> {
                        callback.onResult(true);
                    });
                }
            });
        }
    }

    /**
     * 异步设置联系人视讯秀
     *
     * @param context       上下文
     * @param themeData     视讯秀信息
     * @param shouldSetRing 是否设置铃声
     * @param selectedList  选中的联系人列表
     * @param callback      回调
     */
    public static void applyContactThemeAsync(Context context, ThemeData themeData,
                                              boolean shouldSetRing, List<ContactInfo> selectedList,
                                              ResultCallback callback) {
        // Only video themes are accepted. Null inputs and image themes return without calling the
        // callback.
        if (context == null || themeData == null || !themeData.isVideo()) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            FileUtil.copyFile(themeData.getLocalPath(), getLocalContactVideoWithAudioPath(themeData.getId()));
            String audioPath = getContactAudioPath(AppInfoUtils.getAppName(context, context.getPackageName()) +
                    "-" + themeData.getTitle());
            String videoPath = getContactVideoPath(themeData.getId());
            FileUtil.deleteFile(audioPath);
            FileUtil.deleteFile(videoPath);
            // The split reads getLocalPath directly, as in applyThemeAsync.
            boolean success = MediaSplitter.splitAudioAndVideo(themeData.getLocalPath(), audioPath, videoPath);
            File videoFile = new File(videoPath);
            // 修复视频名称
            File[] videoFiles = new File(getCallShowVideoDir()).listFiles();
            if (!videoFile.exists() && videoFiles != null) {
                for (File file : videoFiles) {
                    if (file.getAbsolutePath().contains(videoPath)) {
                        file.renameTo(videoFile);
                        break;
                    }
                }
            }
            if (!success) {
                ThreadUtils.runOnUiThread(() -> {
                    callback.onResult(false);
                });
            } else {
                for (ContactInfo contactBean : selectedList) {
                    ThemeData themeBean = copyAsNewRow(themeData);
                    themeBean.setPhoneNumber(contactBean.getPhoneNum());
                    themeBean.setVideoDownloadSuccess(true);
                    if (shouldSetRing) {
                        // 铃声合并完成, 设置铃声
                        boolean ringtoneSet = RingtoneSetter.setContactRingtone(contactBean.getContactId(), audioPath, context);
                        if (!ringtoneSet) {
                            ThreadUtils.runOnUiThread(() -> {
                                ToastUtil.show("铃声设置失败，请重新设置", 1);
                            });
                        }
                        themeBean.setRingtonePath(audioPath);
                        LocalPrefs.putString("currentRingName", themeData.getTitle());
                    }
                    // 制作完成, 保存到数据库
                    themeBox.query().equalString(ThemeData_.phoneNumber, themeBean.getPhoneNumber())
                            .build().remove();
                    themeBean.setTheme(true);
                    // Local marks these rows as made from a file on the device, matching
                    // applyThemeAsync.
                    themeBean.setLocal(true);
                    saveTheme(themeBean);
                }
                ThreadUtils.runOnUiThread(() -> {
                    callback.onResult(true);
                });
            }
        });
    }

    /**
     * 提取视讯秀的音频
     *
     * @param context  上下文
     * @param bean     视讯秀bean
     * @param callback 回调
     */
    public static void extractThemeAudio(Context context, ThemeData bean, ValueCallback<String> callback) {
        // With no resource URL and a callback, null is reported at once on the calling thread. The
        // later results are posted to the UI thread.
        if (bean.getResourceUrl() == null && callback != null) {
            callback.accept(null);
            return;
        }
        // Uses the same combined-file path as applyTheme, so this download replaces any file left
        // there.
        RequestUtil.downloadFile(bean.getResourceUrl(), getCurrentVideoWithAudioPath(), videoFile -> {
            if (videoFile == null) {
                ThreadUtils.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.accept(null);
                    }
                });
            } else {
                // setCurrentAudioPath also stores this path in preferences, so extracting audio
                // changes what getCurrentAudioPath returns.
                String audioPath = setCurrentAudioPath(AppInfoUtils.getAppName(context, context.getPackageName()) + "-" +
                        bean.getTitle());
                FileUtil.deleteFile(audioPath);
                // The video output path is null here, and only the audio path is handed back to
                // the caller.
                boolean extractResult = MediaSplitter.splitAudioAndVideo(getCurrentVideoWithAudioPath(), audioPath, null);
                if (!extractResult) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.accept(null);
                        }
                    });
                } else {
                    ThreadUtils.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.accept(audioPath);
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据id获取展示项
     *
     * @param id id
     */
    public static ShowItem getShowItemById(String id) {
        // Returns the first ShowItem with this id, or null. saveShowItem keeps one item per id.
        return showItemBox.query().equalString(ShowItem_.id, id).build().findFirst();
    }

    /**
     * 是否是视频主题
     *
     * @return 当前主题是否是视频
     */
    public static boolean isCurrentVideoTheme() {
        ThemeData themeData = getCurrentTheme();
        return themeData != null && themeData.isVideo();
    }

    /**
     * 修复当前主题的文件是否存在
     */
    public static void refreshCurrentTheme() {
        ThemeData themeBean = getCurrentTheme();
        if (themeBean == null) {
            return;
        }
        if (themeBean.isVideo()) {
            if (themeBean.isVideoDownloadSuccess()) {
                getCurrentVideoPath();
                getCurrentAudioPath();
            }
        } else {
            if (themeBean.isImageDownloadSuccess()) {
                getCurrentImagePath();
            }
        }
    }

    /**
     * 保存壁纸到本地
     *
     * @param context   上下文
     * @param themeData 主题信息
     * @param callback  回调
     */
    public static void saveThemeLocally(Context context, ThemeData themeData, ResultCallback callback) {
        if (context == null || themeData == null) {
            return;
        }
        // The download is started from a pool thread, and every result is posted to the UI thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            if (themeData.isVideo()) {
                RequestUtil.downloadFile(themeData.getResourceUrl(), getCurrentVideoWithAudioPath(), file -> {
                    if (file == null) {
                        ThreadUtils.runOnUiThread(() -> {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        });
                    } else {
                        // Saved media use their own names: a _save audio file,
                        // SaveCurrentSettingThemeVideo.mp4 and SaveCurrentSettingThemeImage.png.
                        // They do not replace the current theme's audio or video, and this audio
                        // path is not recorded in preferences.
                        String audioPath = getCallShowAudioPath(AppInfoUtils.getAppName(context, context.getPackageName()) + "-" +
                                themeData.getTitle() + "_save");
                        String videoPath = getSaveVideoPath();
                        FileUtil.deleteFile(audioPath);
                        FileUtil.deleteFile(videoPath);
                        boolean success = MediaSplitter.splitAudioAndVideo(getCurrentVideoWithAudioPath(), audioPath, videoPath);
                        // On a failed split no row changes, and the earlier saved theme stays.
                        if (!success) {
                            ThreadUtils.runOnUiThread(() -> {
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            });
                        } else {
                            File videoFile = new File(videoPath);
                            // 修复视频名称
                            if (!videoFile.exists()) {
                                File callShowVideoDir = new File(getCallShowVideoDir());
                                if (callShowVideoDir.exists() && callShowVideoDir.isDirectory() && callShowVideoDir.listFiles() != null) {
                                    for (File candidate : callShowVideoDir.listFiles()) {
                                        if (candidate.getAbsolutePath().contains(videoPath)) {
                                            candidate.renameTo(videoFile);
                                            break;
                                        }
                                    }
                                }
                            }
                            // Only one saved theme is kept: earlier isSave rows are removed and a
                            // fresh copy with isSave set is added. The source row and its roles
                            // are left untouched.
                            themeBox.query().equalBool(ThemeData_.isSave, true)
                                    .build().remove();
                            ThemeData savedCopy = copyAsNewRow(themeData);
                            savedCopy.setSave(true);
                            savedCopy.setVideoDownloadSuccess(true);
                            saveTheme(savedCopy);
                            ThreadUtils.runOnUiThread(() -> {
                                if (callback != null) {
                                    callback.onResult(true);
                                }
                            });
                        }
                    }
                });
            } else {
                RequestUtil.downloadFile(themeData.getResourceUrl(), getSaveImagePath(), file -> {
                    if (file == null) {
                        ThreadUtils.runOnUiThread(() -> {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        });
                    } else {
                        // Same single-saved-row rule as the video branch, applied to the image
                        // download.
                        themeBox.query().equalBool(ThemeData_.isSave, true)
                                .build().remove();
                        ThemeData savedCopy = copyAsNewRow(themeData);
                        savedCopy.setSave(true);
                        savedCopy.setImageDownloadSuccess(true);
                        saveTheme(savedCopy);
                        ThreadUtils.runOnUiThread(() -> {
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 清除铃声缓存
     */
    public static void clearAudioCache() {
        // If the path is not a directory, nothing is deleted. Otherwise only files whose names end
        // with CURRENT_VIDEO_AUDIO_NAME are removed, and the other files in the folder stay.
        File audioDir = new File(getCallShowAudioDir());
        if (!audioDir.isDirectory()) {
            return;
        }
        for (File file : audioDir.listFiles(CallShowThemeManager::isCurrentAudioFile)) {
            file.delete();
        }
    }

    /**
     * Has the FilenameFilter shape, so it can be passed to listFiles as a method reference. dir is
     * not used, and a null name never matches.
     */
    public static boolean isCurrentAudioFile(File dir, String name) {
        return name != null && name.endsWith(CURRENT_VIDEO_AUDIO_NAME);
    }

    public static void saveShowItem(ShowItem showItem) {
        // Any stored item with the same id is removed before the new one is put, so this method
        // never leaves two items with one id.
        ShowItem oldShowItem = showItemBox.query().equalString(ShowItem_.id, showItem.getId()).build().findFirst();
        if (oldShowItem != null) {
            showItemBox.remove(oldShowItem);
        }
        showItemBox.put(showItem);
    }

    /**
     * 获取缓存视频的路径
     */
    public static String getCurrentVideoPath() {
        // A fixed name in the call-show video folder, so each all-calls video apply replaces the
        // file.
        return getCallShowVideoDir() + File.separator + "CurrentSettingThemeVideo.mp4";
    }

    /**
     * 缓存图片的路径
     */
    public static String getCurrentImagePath() {
        // Kept in the internal cache, unlike the video files under Downloads.
        return PathUtils.getInternalAppCachePath() + File.separator + "CurrentSettingThemeImage.png";
    }

    public static String getSaveImagePath() {
        // Kept apart from getCurrentImagePath, so saving a theme never overwrites the applied
        // image.
        return PathUtils.getInternalAppCachePath() + File.separator + "SaveCurrentSettingThemeImage.png";
    }

    public static String getLocalVideoWithAudioPath() {
        return getCallShowVideoDir() + File.separator + "LocalSettingThemeVideoWithAudio.mp4";
    }

    public static String getSaveVideoPath() {
        return getCallShowVideoDir() + File.separator + "SaveCurrentSettingThemeVideo.mp4";
    }

    public static String getContactVideoPath(String themeId) {
        // Named by theme id, so contact videos of different themes don't collide. fileName drops
        // any directory part of the id.
        return getCallShowVideoDir() + File.separator + "ContactThemeVideo_" + fileName(themeId) + ".mp4";
    }

    public static String getContactImagePath(String themeId) {
        return PathUtils.getInternalAppCachePath() + File.separator + "ContactThemeImage_" + fileName(themeId) + ".png";
    }

    public static String getLocalContactVideoWithAudioPath(String themeId) {
        return getCallShowVideoDir() + File.separator + "LocalContactThemeVideoWithAudio_" + fileName(themeId) + ".mp4";
    }

    public static String getCurrentVideoWithAudioPath() {
        // The downloaded file waits here before splitting. applyTheme, extractThemeAudio and
        // saveThemeLocally all share this one name.
        return PathUtils.getExternalAppCachePath() + File.separator + "CurrentSettingThemeVideoWithAudio.mp4";
    }

    public static String getContactVideoWithAudioPath(String themeId) {
        // Named per theme id, so a contact download does not replace the all-calls combined file.
        return PathUtils.getExternalAppCachePath() + File.separator + "ContactThemeVideoWithAudio_" + fileName(themeId) + ".mp4";
    }

    private static String fileName(String name) {
        // Keeps only the last segment of a path-like name, so "a/b/c" gives "c" and a plain name
        // comes back unchanged. Null stays null, and string concatenation in callers turns it into
        // "null", as in ContactThemeVideo_null.mp4.
        return name == null ? null : new File(name).getName();
    }

    /**
     * 获取当前主题的音频资源
     */
    public static String getCurrentAudioPath() {
        // Returns whatever setCurrentAudioPath stored last, from applyTheme, applyThemeAsync or
        // extractThemeAudio.
        return LocalPrefs.getString(CURRENT_AUDIO_PATH_KEY);
    }

    /**
     * Builds the mp3 path in the audio folder and stores it under CURRENT_AUDIO_PATH_KEY before
     * returning it.
     */
    public static String setCurrentAudioPath(String name) {
        String audioPath = getCallShowAudioPath(name);
        LocalPrefs.putString(CURRENT_AUDIO_PATH_KEY, audioPath);
        return audioPath;
    }

    public static String getContactAudioPath(String name) {
        // The ContactThemeAudio_ prefix keeps contact audio from colliding with an all-calls mp3
        // of the same name.
        return getCallShowAudioDir() + File.separator + "ContactThemeAudio_" + fileName(name) + ".mp3";
    }

    public static String getCallShowAudioPath(String name) {
        return getCallShowAudioDir() + File.separator + fileName(name) + ".mp3";
    }

    /**
     * 缓存声音路径
     */
    public static String getRingDir() {
        // Creates Downloads/ring when it is missing. If a plain file holds that name, mkdirs fails
        // and the path is returned anyway.
        File folder = new File(PathUtils.getExternalDownloadsPath() + File.separator + "ring");
        if (!folder.isDirectory() || !folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * 获取铃声路径
     *
     * @param name 铃声名字
     * @return 铃声路径
     */
    public static String getRingPath(String name) {
        File folder = new File(PathUtils.getExternalDownloadsPath() + File.separator + "ring");
        // mkdirs runs on every call and does nothing when the folder already exists.
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator + fileName(name) + ".mp3";
    }

    /**
     * 壁纸路径
     *
     * @param name 壁纸名字
     * @return 壁纸路径
     */
    public static String getWallpaperPath(String name) {
        File folder = new File(PathUtils.getExternalDownloadsPath() + File.separator + "wallpaper");
        folder.mkdirs();
        // applyRingtoneToContact downloads into this .mp4 path.
        return folder.getAbsolutePath() + File.separator + fileName(name) + ".mp4";
    }

    /**
     * 获取视讯秀音频的缓存目录, 每次制作视讯秀生成的过程音频都会被缓存
     */
    public static String getCallShowAudioDir() {
        // Each call creates the folder if it is missing, so callers can write into the returned
        // path without checking.
        String audioDir = PathUtils.getExternalDownloadsPath() + File.separator + ".callshowaudio";
        File dir = new File(audioDir);
        dir.mkdirs();
        return audioDir;
    }

    /**
     * 获取视讯秀视频的缓存目录, 每次制作视讯秀生成的过程视频都会被缓存
     */
    public static String getCallShowVideoDir() {
        // Each call creates the folder if it is missing. The split outputs and the rename search
        // in the apply methods all use it.
        String videoDir = PathUtils.getExternalDownloadsPath() + File.separator + ".callshowvideo";
        File dir = new File(videoDir);
        dir.mkdirs();
        return videoDir;
    }

    /**
     * 获取录制文件的本地缓存路径
     */
    public static String getRecordVideoDir() {
        // Each call creates the folder if it is missing, and getRecordVideoPath builds on it.
        String videoDir = PathUtils.getExternalDownloadsPath() + File.separator + ".recordvideo";
        File dir = new File(videoDir);
        dir.mkdirs();
        return videoDir;
    }

    /**
     * 获取录制文件的本地缓存路径
     */
    public static String getRecordAudioDir() {
        // Each call creates the folder if it is missing, and getRecordAudioPath builds on it.
        String audioDir = PathUtils.getExternalDownloadsPath() + File.separator + ".recordaudio";
        File dir = new File(audioDir);
        dir.mkdirs();
        return audioDir;
    }

    public static String getRecordVideoPath(String videoId) {
        // fileName strips directory parts from the id, so the file stays directly inside the
        // record folder.
        return getRecordVideoDir() + File.separator + fileName(videoId) + ".mp4";
    }

    public static String getRecordAudioPath(String audioName) {
        // As with getRecordVideoPath, only the last segment of the name is used.
        return getRecordAudioDir() + File.separator + fileName(audioName) + ".mp3";
    }

    /**
     * A call show is set but the app isn't the default phone app, which newer systems need for it.
     */
    public static boolean shouldShowDefaultDialer() {
        // Uses the application context, so it can run without an Activity. A missing
        // TelecomManager gives false.
        Context context = CallShowApplication.getCallShowApplication();
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return getCurrentTheme() != null && telecom != null
                && !context.getPackageName().equals(telecom.getDefaultDialerPackage());
    }
}
