/*
 * The answers of the stand-in backend (see CallShowServer): each is computed from the data files
 * (tabs, categories with their themes, banners, update, config) and this object's state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

class CallShowApi {

    private final JsonArray tabs;
    private final JsonArray categories;
    private final JsonObject banners;
    private final JsonObject update;
    private final JsonObject config;
    private final JsonArray rings;
    /**
     * Every theme of every category, by id, filled once by the constructor. A duplicate id keeps
     * the later theme. All theme lookups and counts are keyed by these ids.
     */
    private final Map<String, JsonObject> themes = new LinkedHashMap<>();

    // State: who likes which theme, uses counted per theme, point balance per user.
    private final Map<String, Set<String>> likers = new HashMap<>();
    private final Map<String, Integer> uses = new HashMap<>();
    private final Map<String, Long> points = new HashMap<>();
    /**
     * Users who took the new-user award. Being in this set ends the red-envelope pop in
     * featureConfig and marks the new_three_award task done.
     */
    private final Set<String> awarded = new HashSet<>();
    private int nextRecordId = 1;
    // Sign-ins: the last day signed and the days in a row (1-7) up to it; points earned per user and day.
    private final Map<String, LocalDate> lastSigned = new HashMap<>();
    private final Map<String, Integer> signedInRow = new HashMap<>();
    private final Map<String, Long> earned = new HashMap<>();
    private final Set<String> exchanged = new HashSet<>();

    CallShowApi(File dir) throws IOException {
        tabs = read(dir, "tabs.json").getAsJsonArray();
        categories = read(dir, "categories.json").getAsJsonArray();
        banners = read(dir, "banners.json").getAsJsonObject();
        update = read(dir, "update.json").getAsJsonObject();
        config = read(dir, "config.json").getAsJsonObject();
        rings = read(dir, "rings.json").getAsJsonArray();
        for (JsonElement category : categories) {
            for (JsonElement theme : category.getAsJsonObject().getAsJsonArray("themes")) {
                themes.put(theme.getAsJsonObject().get("id").getAsString(), theme.getAsJsonObject());
            }
        }
    }

    private static JsonElement read(File dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    /**
     * The "data" of the answer to path (relative to /callshow-account/api/), or a Fail.
     */
    synchronized JsonElement answer(String path, Call call) {
        switch (path) {
            case "app/tab/list":
                return tabList(call);
            case "app/material/recommend/materialclassifyInfo":
                return themeList(call);
            case "app/material/detail":
                return themeView(theme(call.get("id")), call.user);
            case "app/material/addlikeorusecount":
                return likeOrUse(call);
            case "sys/app/update":
                return appUpdate(call);
            case "feature/config":
                return featureConfig(call);
            case "feature/roi_channel":
                // roiChannel: the param channel is one of config.json's roiChannels.
                return object("roiChannel", config.getAsJsonArray("roiChannels").contains(new JsonPrimitive(call.get("channel"))));
            case "feature/ad_module_config":
                return object("adModuleExcitationDto", config.get("adModuleExcitationDto").deepCopy());
            case "banner/list":
                return object("bannerConfigs", banners.get("bannerConfigs").deepCopy());
            case "banner/fprbFloatWindow":
                return banners.get("floatWindow").deepCopy();
            case "point/new_three_award":
                return award(call);
            case "redEnvelope/exchange":
                return exchange(call);
            case "ring/list":
                return ringList(call);
            // The task centre: the user's points, the sign-in week and the task lists.
            case "user/info":
                return userInfo(call.user);
            case "sign/state":
                return signState(call.user, 0);
            case "sign/in":
                return signIn(call.user);
            case "task/list":
                return taskList(call.user);
            default:
                throw new Fail(Fail.NO_SUCH_PATH, "no such path: " + path);
        }
    }

    // tabType 1: the bottom tabs as {tabList}; tabType 2: the home categories as {mainTab}.
    private JsonElement tabList(Call call) {
        String tabType = call.get("tabType");
        if ("1".equals(tabType)) {
            return object("tabList", tabs.deepCopy());
        } else if (!"2".equals(tabType)) {
            throw new Fail(Fail.BAD_PARAM, "unknown tabType: " + tabType);
        }
        JsonArray mainTabs = new JsonArray();
        for (JsonElement category : categories) {
            JsonObject tab = category.getAsJsonObject().deepCopy();
            tab.remove("themes");
            tab.add("redirectDto", object("refClassifyid", tab.get("id")));
            mainTabs.add(tab);
        }
        return object("mainTab", mainTabs);
    }

    // The themes of classifyId (the first category when absent), page 1-based, size default 18.
    private JsonElement themeList(Call call) {
        JsonObject category = null;
        String classifyId = call.get("classifyId");
        for (JsonElement c : categories) {
            String id = c.getAsJsonObject().get("id").getAsString();
            if (category == null && (classifyId.isEmpty() || classifyId.equals(id))) {
                category = c.getAsJsonObject();
            }
        }
        if (category == null) {
            throw new Fail(Fail.NOT_FOUND, "no such classifyId: " + classifyId);
        }
        return page(call, category.getAsJsonArray("themes"), 18, theme -> themeView(theme.getAsJsonObject(), call.user));
    }

    // One page (1-based, size default defaultSize) of all, each item as view shows it.
    private static JsonObject page(Call call, JsonArray all, int defaultSize, Function<JsonElement, JsonElement> view) {
        int page = call.getInt("page", 1);
        int size = call.getInt("size", defaultSize);
        if (page < 1 || size < 1) {
            throw new Fail(Fail.BAD_PARAM, "page and size start at 1");
        }
        JsonArray list = new JsonArray();
        // The arithmetic is done in long, so page times size can't overflow int. For example, page
        // 2 and size 18 over 40 themes gives items 18-35 and hasNext true (36 < 40). Page 3 gives
        // items 36-39 and hasNext false.
        long from = (long) (page - 1) * size;
        for (long i = from; i < Math.min(all.size(), from + size); i++) {
            list.add(view.apply(all.get((int) i)));
        }
        JsonObject data = object("list", list);
        data.addProperty("hasNext", from + size < all.size());
        data.addProperty("page", page);
        data.addProperty("size", size);
        data.addProperty("total", all.size());
        return data;
    }

    // actionType 1 likes, or unlikes when this user already likes it; actionType 2 counts a use.
    private JsonElement likeOrUse(Call call) {
        String id = call.get("templateId").isEmpty() ? call.get("id") : call.get("templateId");
        JsonObject theme = theme(id);
        int actionType = call.getInt("actionType", 0);
        if (actionType == 1) {
            Set<String> users = likers.computeIfAbsent(id, k -> new HashSet<>());
            // remove returns false when the user was absent, so one call either adds the like or
            // takes it back.
            if (!users.remove(call.user)) {
                users.add(call.user);
            }
        } else if (actionType == 2) {
            uses.merge(id, 1, Integer::sum);
        } else {
            throw new Fail(Fail.BAD_PARAM, "actionType is 1 (like) or 2 (use)");
        }
        JsonObject view = themeView(theme, call.user);
        JsonObject data = object("templateId", view.get("id"));
        data.add("isLike", view.get("isLike"));
        data.add("likeCount", view.get("likeCount"));
        data.add("useCount", view.get("useCount"));
        return data;
    }

    /*
     * The client's version is the param versionCode or the header X-Version-Code. Unknown: taken
     * as older than the latest but still supported (an optional update). Below minVersionCode the
     * update is forced.
     */
    private JsonElement appUpdate(Call call) {
        int latest = update.get("versionCode").getAsInt();
        // With no version given, client is latest - 1. For example, a latest of 12 gives 11, so
        // updateFlag is true, and the update is forced only when minVersionCode is above 11.
        int client = call.getInt("versionCode", call.headerInt("X-Version-Code", latest - 1));
        JsonObject config = object("forceUpdate", client < update.get("minVersionCode").getAsInt());
        config.add("downUrl", update.get("downUrl"));
        config.add("versionName", update.get("versionName"));
        config.addProperty("versionCode", latest);
        JsonObject data = object("updateFlag", client < latest);
        data.add("config", config);
        return data;
    }

    // The new-user red envelope pops until this user has taken the new-user award; it names the award and
    // its worth in yuan (10000 points a yuan, to two decimals, as the task centre shows points).
    private JsonElement featureConfig(Call call) {
        JsonObject pop = object("pop", !awarded.contains(call.user));
        long award = config.get("newThreeAwardPoints").getAsLong();
        pop.addProperty("reward", award);
        // For example, 3000 points gives 约0.30元. Locale.ROOT keeps a dot as the decimal separator.
        pop.addProperty("rewardTip", String.format(Locale.ROOT, "约%.2f元", award / 10000.0));
        JsonObject data = object("newUserRedEnvelopePop", pop);
        data.add("ringSetAdSwitch", config.get("ringSetAdSwitch"));
        data.add("ringSearchAdSwitch", config.get("ringSearchAdSwitch"));
        return data;
    }

    private JsonElement award(Call call) {
        long award = config.get("newThreeAwardPoints").getAsLong();
        awarded.add(call.user);
        earn(call.user, award);
        JsonObject data = object("points", award);
        data.addProperty("balance", balance(call.user));
        return data;
    }

    // rewardDetailId names a reward in config.json; its points are taken from the balance.
    private JsonElement exchange(Call call) {
        String rewardId = call.get("rewardDetailId");
        JsonObject reward = null;
        for (JsonElement r : config.getAsJsonArray("rewards")) {
            if (r.getAsJsonObject().get("id").getAsString().equals(rewardId)) {
                reward = r.getAsJsonObject();
            }
        }
        if (reward == null) {
            throw new Fail(Fail.NOT_FOUND, "no such reward: " + rewardId);
        }
        long cost = reward.get("points").getAsLong();
        long balance = balance(call.user);
        if (cost > balance) {
            throw new Fail(Fail.NOT_ENOUGH_POINTS, "not enough points: " + balance + " < " + cost);
        }
        points.put(call.user, balance - cost);
        exchanged.add(call.user);
        JsonObject data = object("exchangeRecordId", "EX" + nextRecordId++);
        data.add("cash", reward.get("cash"));
        data.addProperty("points", cost);
        data.addProperty("balance", balance - cost);
        return data;
    }

    // The ring list (rings.json: rings, and ad slots of type 1), page 1-based, size default 10.
    private JsonElement ringList(Call call) {
        return page(call, rings, 10, JsonElement::deepCopy);
    }

    private void earn(String user, long award) {
        points.put(user, balance(user) + award);
        // The key is the user, "@" and today's ISO date, so todayPoint starts again at zero when
        // the server's local day changes.
        earned.merge(user + "@" + LocalDate.now(), award, Long::sum);
    }

    private JsonElement userInfo(String user) {
        JsonObject data = object("point", balance(user));
        Long today = earned.get(user + "@" + LocalDate.now());
        data.addProperty("todayPoint", today != null ? today : 0);
        return data;
    }

    // Days signed in a row this week: a missed day or a full week starts a new week.
    private int signDays(String user) {
        LocalDate last = lastSigned.get(user);
        LocalDate today = LocalDate.now();
        if (last == null || last.isBefore(today.minusDays(1))) {
            return 0;
        }
        int days = signedInRow.get(user);
        // Signed yesterday with 3 in a row gives 3, so the next sign-in is day 4. Signed yesterday
        // with 7 gives 0, which starts a new week. Signed today with 7 keeps 7 until tomorrow.
        return last.equals(today) || days < 7 ? days : 0;
    }

    private JsonElement signState(String user, long point) {
        boolean signToday = today(lastSigned.get(user));
        int days = signDays(user);
        JsonArray week = config.getAsJsonArray("signPoints");
        JsonArray list = new JsonArray();
        for (int i = 0; i < week.size(); i++) {
            JsonObject item = object("day", i + 1);
            item.add("point", week.get(i));
            item.addProperty("state", i < days ? 1 : 0);
            list.add(item);
        }
        JsonObject data = object("signToday", signToday);
        data.addProperty("canSign", !signToday);
        data.addProperty("signDays", days);
        data.addProperty("point", point);
        data.add("signList", list);
        return data;
    }

    // One sign-in a day; it gives the points of its day in the week.
    private JsonElement signIn(String user) {
        if (today(lastSigned.get(user))) {
            throw new Fail(Fail.ALREADY_SIGNED, "already signed in today");
        }
        int day = signDays(user) + 1;
        // day runs from 1 to 7, so signPoints needs seven entries; a shorter array makes get
        // throw, and the server answers 500.
        long point = config.getAsJsonArray("signPoints").get(day - 1).getAsLong();
        lastSigned.put(user, LocalDate.now());
        signedInRow.put(user, day);
        earn(user, point);
        return signState(user, point);
    }

    // Each task in config.json's tasks, by type, with whether this user has done it.
    private JsonElement taskList(String user) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> type : config.getAsJsonObject("tasks").entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement t : type.getValue().getAsJsonArray()) {
                JsonObject task = t.getAsJsonObject().deepCopy();
                String id = task.get("id").getAsString();
                task.addProperty("done", "new_three_award".equals(id) ? awarded.contains(user)
                        : "sign".equals(id) ? today(lastSigned.get(user)) : exchanged.contains(user));
                list.add(task);
            }
            data.add(type.getKey(), list);
        }
        return data;
    }

    private static boolean today(LocalDate day) {
        return LocalDate.now().equals(day);
    }

    private long balance(String user) {
        Long balance = points.get(user);
        // A user seen for the first time starts at initialPoints without being stored. The first
        // earn or exchange stores the sum.
        return balance != null ? balance : config.get("initialPoints").getAsLong();
    }

    private JsonObject theme(String id) {
        JsonObject theme = themes.get(id);
        if (theme == null) {
            throw new Fail(Fail.NOT_FOUND, "no such theme: " + id);
        }
        return theme;
    }

    // A theme as the app reads it (ThemeData's Gson names), with this server's counts, the
    // asking user's like and its share link.
    private JsonObject themeView(JsonObject theme, String user) {
        String id = theme.get("id").getAsString();
        Set<String> users = likers.get(id);
        Integer used = uses.get(id);
        JsonObject view = theme.deepCopy();
        // The counts are the file's base counts plus this server's likes and uses. Changes go to a
        // deep copy, so the stored theme stays as read.
        view.addProperty("likeCount", theme.get("likeCount").getAsInt() + (users != null ? users.size() : 0));
        view.addProperty("useCount", theme.get("useCount").getAsInt() + (used != null ? used : 0));
        view.addProperty("isLike", users != null && users.contains(user));
        view.addProperty("shareUrl", "${base}/share/" + id);
        return view;
    }

    private static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof JsonElement) {
            object.add(key, (JsonElement) value);
        } else if (value instanceof Boolean) {
            object.addProperty(key, (Boolean) value);
        } else if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else {
            object.addProperty(key, String.valueOf(value));
        }
        return object;
    }

    /**
     * One request: its params (query and body merged), its headers and the user it comes from
     * (param deviceId, else header X-Device-Id, else the client's address).
     */
    static class Call {
        final Map<String, String> params;
        final Headers headers;
        final String user;

        Call(Map<String, String> params, Headers headers, String remoteAddress) {
            this.params = params;
            this.headers = headers;
            // An empty deviceId counts as absent. The header stands in, then the remote address,
            // so devices sending neither share one state per address.
            String device = get("deviceId").isEmpty() ? headers.getFirst("X-Device-Id") : get("deviceId");
            this.user = device != null && !device.isEmpty() ? device : remoteAddress;
        }

        String get(String key) {
            String value = params.get(key);
            return value != null ? value.trim() : "";
        }

        int getInt(String key, int fallback) {
            return toInt(get(key), fallback, key);
        }

        int headerInt(String name, int fallback) {
            String value = headers.getFirst(name);
            return toInt(value != null ? value.trim() : "", fallback, name);
        }

        private static int toInt(String value, int fallback, String name) {
            if (value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new Fail(Fail.BAD_PARAM, name + " is not a number: " + value);
            }
        }
    }

    static class Fail extends RuntimeException {
        static final int NOT_FOUND = 1;
        static final int BAD_PARAM = 2;
        static final int NOT_ENOUGH_POINTS = 3;
        static final int ALREADY_SIGNED = 4;
        static final int NO_SUCH_PATH = 404;

        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
