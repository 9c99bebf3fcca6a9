/*
 * Keeps process-wide state for guiding the user through special permissions such as a floating
 * window, auto start and notification access, mostly in static fields behind a lazily created
 * instance. setPermissions or init must run first, because they record the context, ROM version,
 * package name and the map of permissions by type; config-backed getters fall back to empty or
 * fixed defaults while config is null. The request overloads forward to PermissionLauncher and
 * choose its argument order by ROM type. One-key repair goes from requestAllPermissions, which
 * queues every ungranted type and runs the runtime permission handler, through requestNext, which
 * opens one settings page at a time; updateStatus continues the queue once needRefresh has been
 * set after a page returns.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.ArrayMap;

import androidx.fragment.app.Fragment;

import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.service.PermissionDownloadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PermissionManager {
    /**
     * Both stay empty until setPermissions runs with a usable context; getAppDetailsIntent builds
     * its package URI from packageName.
     */
    public static String romVersion = "";
    public static String packageName = "";
    /**
     * Permission type codes, used as keys in permissionNames and permissionMap and passed on as
     * the type to PermissionLauncher.
     */
    public static final int FLOAT_WINDOW = 1;
    public static final int AUTO_START = 3;
    public static final int NOTIFICATION = 2;
    public static final int MODIFY_SYSTEM_SETTINGS = 31;
    public static final int LOCK_SCREEN = 32;
    public static final int BACKGROUND_POPUP = 100;
    public static final int REQUEST_CODE_FIRST = 10;
    public static final int REQUEST_CODE_SECOND = 100;
    /**
     * Holds the same list object the caller passed to setPermissions, not a copy.
     */
    public static ArrayList<AutoPermission> permissions;
    public static PermissionManager instance = null;
    public static Context context;
    public static int popupHeight;
    public static int requestCodeCounter = 0;
    /**
     * A LinkedHashMap, so iteration follows the order of the list given to setPermissions; a
     * repeated type keeps its first position but takes the later value.
     */
    public static final HashMap<Integer, AutoPermission> permissionMap = new LinkedHashMap<>();
    /**
     * Display names by type code; the extra key -1 has a name of its own, and getPermissionName
     * returns null for any other unknown code.
     */
    public static ArrayMap<Integer, String> permissionNames = new ArrayMap<>();
    /**
     * Written and read through synchronized methods and also marked volatile; it starts true in
     * the static block.
     */
    public static volatile boolean serviceEnabled;
    public static boolean initialized;
    public PermissionConfig config;
    public PermissionRequest request;
    public String ownerName;
    public PermissionGroup permissionGroup;
    public boolean guideEnabled = true;

    static {
        // The floating-window name is chosen once, when the class loads, so a later change in
        // RomUtils' answer does not affect it.
        permissionNames.put(FLOAT_WINDOW,
                RomUtils.isFloatWindowStyleNew()
                ? "\u663e\u793a\u5728\u5176\u4ed6\u5e94\u7528\u4e0a\u5c42\u6216\u60ac\u6d6e\u7a97"
                : "\u60ac\u6d6e\u7a97");
        permissionNames.put(AUTO_START, "\u81ea\u542f\u52a8");
        permissionNames.put(NOTIFICATION, "\u901a\u77e5\u4f7f\u7528\u6743");
        permissionNames.put(MODIFY_SYSTEM_SETTINGS, "\u4fee\u6539\u7cfb\u7edf\u8bbe\u7f6e");
        permissionNames.put(LOCK_SCREEN, "\u9501\u5c4f\u663e\u793a");
        permissionNames.put(BACKGROUND_POPUP, "\u540e\u53f0\u5f39\u51fa\u754c\u9762");
        permissionNames.put(-1, "\u9ed8\u8ba4\u5e94\u7528");
        serviceEnabled = true;
        initialized = false;
    }

    public static String getRomVersion() {
        return romVersion;
    }

    // 第一次调用返回 REQUEST_CODE_FIRST，之后都返回 REQUEST_CODE_SECOND
    public static int nextRequestCode() {
        if (requestCodeCounter != 0) {
            return REQUEST_CODE_SECOND;
        }
        requestCodeCounter++;
        return REQUEST_CODE_FIRST;
    }

    public static synchronized void setServiceEnabled(boolean enabled) {
        serviceEnabled = enabled;
    }

    public static synchronized boolean isServiceEnabled() {
        return serviceEnabled;
    }

    public String getOwnerName() {
        return ownerName;
    }
    
    /**
     * The two branches cover every SDK value, so the intent always gets an action. If
     * setPermissions has not run, the package part is empty.
     */
    public Intent getAppDetailsIntent() {
        Intent intent = new Intent();

        int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion >= 9) { // 2.3（SDK 9）以上适用的代码
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
        } else if (sdkVersion <= 8) { // 2.3以下适用的代码
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
        }
        return intent;
    }

    public String getAppName() {
        // Like the other config-backed getters, this returns a fixed default while config is null:
        // an empty string here, 0 for getRequestCode, true for isShowGuide and false for
        // isForceGrant.
        return this.config != null ? this.config.getAppName() : "";
    }

    /**
     * Without a config, the map setPermissions filled is returned.
     */
    public Map<Integer, AutoPermission> getPermissionMap() {
        // The config's map wins only if both the config and its map are non-null; otherwise the
        // static map filled by setPermissions is returned, which can be empty.
        if (this.config != null && this.config.getPermissionMap() != null) {
            return this.config.getPermissionMap();
        } else {
            return permissionMap;
        }
    }
    
    public PermissionGroup getPermissionGroup() {
        return this.permissionGroup;
    }
    
    public String getDescription() {
        return this.config != null ? this.config.getDescription() : "";
    }
    
    public int getRequestCode() {
        return this.config != null ? this.config.getRequestCode() : 0;
    }
    
    public boolean isGranted() {
        // Delegates to static launcher state, so the answer does not depend on this instance or
        // its config.
        return PermissionLauncher.isGranted();
    }

    public boolean isGuideEnabled() {
        return guideEnabled;
    }

    /**
     * Separate from guideEnabled: this one comes from the config and defaults to true, while
     * guideEnabled is set only through setGuideEnabled.
     */
    public boolean isShowGuide() {
        return this.config != null ? this.config.isShowGuide() : true;
    }
    
    public boolean isForceGrant() {
        return this.config != null ? this.config.isForceGrant() : false;
    }
    
    public void closeRequest() {
        if (this.request != null) {
            this.request.close();
        }
    }
    
    /**
     * Context must be stored first, because updateDialogHeight reads it through getContext; the
     * launcher, download service and initializer then start in this order.
     */
    public void init(Context context, PermissionConfig config) {
        PermissionManager.context = context;
        this.config = config;
        PermissionLauncher.init(context);
        updateDialogHeight();
        PermissionDownloadService.start(context, null, null);
        PermissionInitializer.init();
    }
    
    public void updateDialogHeight() {
        // Any failure, such as a null context, is caught and printed, and popupHeight keeps its
        // previous value, which is 0 if it was never set. The steps below follow the same logic.
        try {
            ActivityManager activityManager = (ActivityManager)getContext().getSystemService(Context
                    .ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Example: with 900 MB available, this ROM branch gives 600 because 900 is at most
            // 1000, while the other branch gives 460 because 900 is above 800.
            if (RomUtils.isSpecialRom() && "V10".equals(RomUtils
                    .getRomVersion())) {
                popupHeight = availableMemoryMb(memoryInfo) <= 1000 ? 460 + 140 : 460;
            } else {
                //根据可用内存大小来决定弹窗高度
                popupHeight = availableMemoryMb(memoryInfo) <= 800 ? 460 + 140 : 460;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public Context getContext() {
        return context;
    }
    
    public static long availableMemoryMb(ActivityManager.MemoryInfo memoryInfo) {
        // Converts bytes to whole mebibytes with integer division, so 1,610,612,736 bytes gives
        // 1536 and any remainder is dropped.
        return memoryInfo.availMem / 1024L / 1024L;
    }
    
    /**
     * Creates the instance on the first call and returns that same object afterwards; most of its
     * data lives in static fields anyway.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        
        return  instance;
    }
    
    public static String getPackageName() {
        return packageName;
    }
    
    /**
     * A context that was already stored wins over the argument. If both are null, nothing changes
     * and this is returned. Otherwise the map is cleared and refilled, and a null list would then
     * throw in the loop.
     */
    public PermissionManager setPermissions(Context context, ArrayList<AutoPermission> permissionList ) {
        if (PermissionManager.context == null) {
            PermissionManager.context = context;
        }
        if (PermissionManager.context != null) {
            romVersion = RomInfoProvider.getRomVersion(PermissionManager.context.getApplicationContext(), PermissionManager.context
                    .getApplicationContext().getPackageName());
            packageName = PermissionManager.context.getApplicationContext().getPackageName();

            permissionMap.clear();

            permissions = permissionList;
            for (int i = 0; i < permissionList.size(); i++) {
                permissionMap.put(permissionList.get(i).getType(), permissionList.get(i));
            }

        }
        return  this;
    }
    
    public static void setContext(Context ctx) {
        PermissionManager.context = ctx;
    }

    public void requestPermission(Activity activity,int requestCode) {
        // The first two overloads show the dialog by default. The flag passed on is true when
        // RomUtils does not report a new ROM; it selects the launcher overload that takes
        // (requestCode, flag) rather than (flag, requestCode).
        requestPermissionInternal(activity, requestCode, true, !RomUtils.isNewRom());
    }

    public void requestPermission(Fragment fragment,int requestCode) {
        requestPermissionInternal(fragment, requestCode, true, !RomUtils.isNewRom());
    }

    public void requestPermission(Activity activity,int requestCode,boolean isNeedShowDialog) {
        requestPermissionInternal(activity, requestCode, isNeedShowDialog, !RomUtils.isNewRom());
    }

    public void requestPermission(Fragment fragment,int requestCode,boolean isNeedShowDialog) {
        requestPermissionInternal(fragment, requestCode, isNeedShowDialog, !RomUtils.isNewRom());
    }

    private void requestPermissionInternal(Activity activity,int requestCode,boolean isNeedShowDialog,boolean isLegacyRom) {
        if (isLegacyRom) {
            PermissionLauncher.request(activity, requestCode,isNeedShowDialog);
        } else {
            PermissionLauncher.request(activity, isNeedShowDialog,requestCode);
        }
    }

    private void requestPermissionInternal(Fragment fragment,int requestCode,boolean isNeedShowDialog,boolean isLegacyRom) {
        if (isLegacyRom) {
            PermissionLauncher.request(fragment, requestCode,isNeedShowDialog);
        } else {
            PermissionLauncher.request(fragment, isNeedShowDialog,requestCode);
        }
    }

    public void requestPermission(Activity activity,int requestCode,int type) {
        // The launcher takes the type first.
        PermissionLauncher.request(activity, type,requestCode);
    }

    /**
     * The type goes before the request code here too, as in the Activity overload above.
     */
    public void requestPermission(Fragment fragment,int requestCode,int type) {
        PermissionLauncher.request(fragment, type,requestCode);
    }

    /**
     * Does nothing while no context is stored, and the callback is then never called. Each call
     * replaces the previous request, so closeRequest closes only the latest one.
     */
    public void requestPermission(Activity activity, PageInfo pageInfo, RequestCallbacks.Callback callback) {
        if (context != null) {
            request = new PermissionRequest(40, 0);
            request.setCallback(callback);
            request.start(activity, pageInfo);
        }
    }

    public static String getPermissionName(int type) {
        return permissionNames.get(type);
    }

    public void setPermissionGroup(PermissionGroup permissionGroup) {
        this.permissionGroup = permissionGroup;
    }

    public void setGuideEnabled(boolean isGuideEnabled) {
        this.guideEnabled = isGuideEnabled;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Returns the intent of the first item whose id matches, or null if there is no group, no
     * items or no match.
     */
    public Intent getPermissionIntent(int permission) {
        if (this.permissionGroup != null && this.permissionGroup.getItems() != null) {
            for (PermissionItem permissionItem : this.permissionGroup.getItems()) {
                if (permissionItem.getId() == permission) {
                    return permissionItem.getPermission().getIntent();
                }
            }
        }

        return null;
    }

    public String getTitle() {
        return this.config != null ? this.config.getTitle() : "";
    }

    // whether a permission flow runs, so returning from its pages is not taken as a fresh start
    public static boolean active;

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    // a settings page came back: the states are to be read again
    public static boolean needRefresh;
    // the one-key repair: its page, its request code and the types still to ask for
    public Activity repairActivity;
    public int repairRequestCode;
    public final ArrayList<Integer> repairQueue = new ArrayList<>();

    public static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    /**
     * Asks for the missing runtime permissions the call show needs; the handler takes the answer
     * and tells the callback whether all were granted.
     */
    public void launch(Activity activity, PermissionHandler handler, ResultCallback callback) {
        handler.start(activity, callback);
    }

    /**
     * One-key repair: the runtime permissions first, then each missing settings permission in turn,
     * the next one once the page before has come back (updateStatus).
     */
    public void requestAllPermissions(Activity activity, int requestCode) {
        repairActivity = activity;
        repairRequestCode = requestCode;
        repairQueue.clear();
        // Queues each type whose state is false, in the order of the launcher's map, before any
        // page is opened.
        for (Map.Entry<Integer, Boolean> state : PermissionLauncher.getPermissionStates(activity).entrySet()) {
            if (!state.getValue()) {
                repairQueue.add(state.getKey());
            }
        }
        // The callback ignores whether the runtime permissions were granted; the settings queue
        // runs either way.
        launch(activity, new PermissionHandler(), granted -> requestNext());
    }

    public void updateStatus() {
        if (needRefresh) {
            // The flag is cleared before advancing, so a second updateStatus without a new page
            // return does not skip a queued type.
            needRefresh = false;
            requestNext();
        }
    }

    private void requestNext() {
        // Pops types from the front until one is still not granted, opens its page and returns,
        // leaving the rest queued. Example: with a queue of [1, 3, 2], if type 1 is now granted
        // and type 3 is not, type 1 is dropped, type 3 is requested and [2] remains. An empty
        // queue clears repairActivity, which ends the loop for later calls.
        while (repairActivity != null && !repairQueue.isEmpty()) {
            // remove(0) is the by-index overload of ArrayList, so it takes the head of the queue,
            // not an element equal to 0.
            int type = repairQueue.remove(0);
            if (PermissionFilter.getPermissionStatus(repairActivity, type, 2) != PermissionFilter.GRANTED) {
                PermissionLauncher.request(repairActivity, type, repairRequestCode);
                return;
            }
        }
        repairActivity = null;
    }
}
