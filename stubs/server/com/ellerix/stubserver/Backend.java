package com.ellerix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's backend: the state and the endpoints of its HTTP API. Replies are
 * {code,msg,data}; codes other than 200: 201 refused (text in msg), 203 unknown e-mail, 204 PIN
 * already set or a fourth reset e-mail, 205 e-mail already registered, 206 no device slot left, 207 no licence, 208 device
 * already bound, 401 unknown token, 404 device not bound to this account.
 * <p>
 * Seed file: {"devices":{"<device code>":{"accessibility":true,
 * "apps":[{"name","icon","category":"Games"|"Social Media"|absent,"package_name":optional}],
 * "appActivity":[{"name","icon","date":"yyyy-MM-dd HH:mm:ss","duration":seconds}],
 * "webActivity":[{"website","icon","date","duration"}], "geofenceReports":[{"destination","date"}],
 * "locations":[{"address","date","latitude","longitude"}]}}}. It is read when that device is bound.
 * A seeded device that names "account" (an e-mail) and "name" was bound by its phone before: it joins
 * that account, unpaid, when the account signs up.
 * The apps the phone uploads (device/upload_apps) join the seed's, also when sent before binding.
 * A geofence's reports are those whose destination is its name.
 */
final class Backend {
    /**
     * get() gives "" for a missing parameter and trims the rest, so absent and blank values count
     * the same. base is joined straight onto paths such as "app/icon/", so it should end with a
     * slash.
     */
    record Call(String path, Map<String, String> params, String token, String base) {
        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    /**
     * Thrown from any helper to stop a request; handle() returns its reply as the answer.
     */
    private static final class Refusal extends RuntimeException {
        final Object reply;

        Refusal(int code, String msg) {
            reply = reply(code, msg, null);
        }
    }

    private static final class Account {
        final String email;
        final String password;
        final int userId;
        final String token = UUID.randomUUID().toString();
        int userType = 1;
        /**
         * Starts at 0, so bind() answers 206 until addSlots() grants slots.
         */
        int slots;
        String pin = "";
        String childName = "";
        String childAge = "";
        String pushToken = "";
        String renewDevice = "";

        Account(String email, String password, int userId) {
            this.email = email;
            this.password = password;
            this.userId = userId;
        }
    }

    /** Field names are the JSON keys of the replies. */
    private static final class Category {
        int id;
        String category_name;
        int category_status = 1;
        int is_system;
        String weeks = "0,1,2,3,4,5,6";
        String category_start_time = "00:00";
        String category_end_time = "23:59";
        String category_duration = "23:59";
    }

    private static final class App {
        int id;
        String app_name;
        String m_icon;
        int status = 1;
        String weeks = "0,1,2,3,4,5,6";
        String start_time = "00:00";
        String end_time = "23:59";
        String time_allowance = "23:59";
        /**
         * transient, so Gson leaves it out of replies. 0 means no category; ids start at 1.
         */
        transient int category;
        String package_name;
    }

    private static final class Schedule {
        int id;
        int enable;
        String start_time;
        String end_time;
        /**
         * Day names (Sun..Sat) made from digits, unlike the digit strings that Category and App
         * keep.
         */
        List<String> weeks;
    }

    private static final class WebException {
        int id;
        String url;
        int enable;
    }

    private static final class Device {
        final String code;
        final String name;
        final String owner;
        final String monitorName;
        final JsonObject seed;
        /**
         * Bound unpaid: now(0) is not later than any later now(0), so device_status is 2 until
         * markPaid().
         */
        String expiredTime = now(0);
        /**
         * One counter for categories, apps, schedules, web exceptions and geofences, so an id is
         * unique across all kinds on a device.
         */
        int nextId = 1;
        int pause;
        int mode;
        final List<Category> categories = new ArrayList<>();
        final List<App> apps = new ArrayList<>();
        /**
         * Keyed by the first element of a Catalog.WEB_CATEGORIES row; a missing entry reads as
         * status 2.
         */
        final Map<Object, Integer> webStatus = new HashMap<>();
        final List<WebException> exceptions = new ArrayList<>();
        final List<Schedule> schedules = new ArrayList<>();
        final List<Map<String, String>> fences = new ArrayList<>();

        Device(String code, String name, String owner, String monitorName, JsonObject seed) {
            this.code = code;
            this.name = name;
            this.owner = owner;
            this.monitorName = monitorName;
            this.seed = seed;
            // These take ids 1 and 2. is_system keeps them out of deleteCategories().
            for (String system : new String[]{"Games", "Social Media"}) {
                Category k = new Category();
                k.id = nextId++;
                k.category_name = system;
                k.is_system = 1;
                categories.add(k);
            }
            for (JsonElement e : records("apps")) {
                JsonObject o = e.getAsJsonObject();
                App a = new App();
                a.id = nextId++;
                a.app_name = text(o, "name");
                a.m_icon = text(o, "icon");
                // Seed apps without package_name get null, so addApps() never matches them.
                a.package_name = o.has("package_name") ? text(o, "package_name") : null;
                // A category that names neither system category, or is absent, leaves the app at
                // 0.
                categories.stream().filter(k -> k.category_name.equals(text(o, "category")))
                        .findFirst().ifPresent(k -> a.category = k.id);
                apps.add(a);
            }
        }

        /** [{"app_name","package_name"}]; a package already listed is skipped. */
        void addApps(JsonArray list, String base) {
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                String pkg = text(o, "package_name");
                // Apps added earlier in the same list count too, so a package repeated in one
                // upload is added once.
                if (apps.stream().noneMatch(a -> pkg.equals(a.package_name))) {
                    App a = new App();
                    a.id = nextId++;
                    a.app_name = text(o, "app_name");
                    a.m_icon = base + "app/icon/" + pkg;
                    a.package_name = pkg;
                    apps.add(a);
                }
            }
        }

        JsonArray records(String key) {
            // An empty array when the device has no seed or the seed lacks the key.
            return seed != null && seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEK_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final Map<String, String> HISTORY_TYPES = Map.of("appActivity", "AppActivity",
            "webActivity", "WebActivity", "locations", "LocationHistory", "geofenceReports", "GeofenceReports");
    private static final Gson GSON = new Gson();

    private final JsonObject seedDevices;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /**
     * App lists uploaded before binding, by device code. They are merged when the code is bound,
     * by bind() or signUp().
     */
    private final Map<String, JsonArray> uploads = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    /**
     * Reset e-mails asked for, by address. Nothing here clears a count.
     */
    private final Map<String, Integer> resetMails = new HashMap<>();

    Backend(JsonObject seed) {
        seedDevices = seed.has("devices") ? seed.getAsJsonObject("devices") : new JsonObject();
    }

    /** The reply object, an HTML page as a String, or null for an unknown path. */
    synchronized Object handle(Call c) {
        try {
            return route(c);
        } catch (Refusal r) {
            return r.reply;
        }
    }

    private Object route(Call c) {
        switch (c.path()) {
            case "user/signup": return signUp(c);
            case "user/signin": return signIn(c);
            case "user/forgot_password":
                if (!accounts.containsKey(c.get("email"))) {
                    return reply(203, "This e-mail is not registered", null);
                }
                // merge() returns the new count, so requests 1 to 3 pass and every later one gets
                // 204. Refused requests still count.
                return resetMails.merge(c.get("email"), 1, Integer::sum) > 3
                        ? reply(204, "Too many reset e-mails today, try again tomorrow", null) : ok(null);
            case "user/set_pin": return setPin(c);
            case "user/info": return ok(session(account(c)));
            case "user/push_token":
                account(c).pushToken = c.get("push_token");
                return ok(null);
            case "user/feedback":
                // Kept as sent, all parameters included.
                feedback.add(c.params());
                return ok(null);
            case "app/collect_error":
                return ok(null);
            case "device/binding_kid": {
                Account a = account(c);
                a.childName = c.get("child_name");
                a.childAge = c.get("child_age");
                return ok(null);
            }
            case "device/binding": return bind(c);
            case "device/check_license": return reply(207, "This device has no valid licence", null);
            case "device/upload_apps": {
                JsonArray list = JsonParser.parseString(c.get("app_list")).getAsJsonArray();
                // For an unbound code only the token is checked. The list waits in uploads for
                // whichever account binds the code.
                if (devices.containsKey(c.get("device_id"))) {
                    device(c).addApps(list, c.base());
                } else {
                    account(c);
                    uploads.computeIfAbsent(c.get("device_id"), k -> new JsonArray()).addAll(list);
                }
                return ok(null);
            }
            case "device/set_renew":
                account(c).renewDevice = device(c).code;
                return ok(null);
            case "device/screen_time": {
                Device d = device(c);
                return ok(map("puse", d.pause, "screenList", d.schedules));
            }
            case "device/set_screen_time": return setScreenTime(c, device(c));
            case "device/delete_screen_time": {
                Set<String> ids = ids(c);
                device(c).schedules.removeIf(s -> ids.contains(String.valueOf(s.id)));
                return ok(null);
            }
            case "device/set_pause": {
                // This reply's msg is an object {"msg": text}, refusals included.
                try {
                    // Only "1" pauses; any other value, absent included, sets 0.
                    device(c).pause = "1".equals(c.get("enable")) ? 1 : 0;
                } catch (Refusal r) {
                    Map<?, ?> refused = (Map<?, ?>) r.reply;
                    return map("code", refused.get("code"), "msg", map("msg", refused.get("msg")));
                }
                return map("code", 200, "msg", map("msg", "ok"));
            }
            case "device/mode": return ok(Catalog.modes(device(c).mode));
            case "device/set_mode": {
                Device d = device(c);
                // Checked before parseInt, so an unknown or empty mode_id gets 201 and never
                // reaches it.
                if (Arrays.stream(Catalog.MODES).noneMatch(m -> String.valueOf(m[0]).equals(c.get("mode_id")))) {
                    return reply(201, "Unknown mode", null);
                }
                d.mode = Integer.parseInt(c.get("mode_id"));
                return ok(null);
            }
            case "device/app_blocker": return appBlocker(device(c));
            case "device/app_list": return appList(c, device(c));
            case "device/add_app_blocker_category": return saveCategory(c, device(c), null);
            case "device/read_app_blocker_category": {
                Device d = device(c);
                return ok(withApps(d, category(d, c.get("id"))));
            }
            case "device/update_app_blocker_category": {
                Device d = device(c);
                return saveCategory(c, d, category(d, c.get("id")));
            }
            case "device/update_app_blocker_status": {
                Device d = device(c);
                category(d, c.get("id")).category_status = Integer.parseInt(c.get("category_status"));
                return ok(null);
            }
            case "device/delete_app_blocker_category": return deleteCategories(c, device(c));
            case "device/update_blocker_app": return updateApp(c, device(c));
            case "device/web_blocker": {
                Device d = device(c);
                return ok(Arrays.stream(Catalog.WEB_CATEGORIES)
                        .map(k -> Catalog.webCategory(k, d.webStatus.getOrDefault(k[0], 2))).collect(Collectors.toList()));
            }
            case "device/set_web_blocker_status": {
                Device d = device(c);
                for (Object[] k : Catalog.WEB_CATEGORIES) {
                    // One status for every web category at once.
                    d.webStatus.put(k[0], Integer.parseInt(c.get("status")));
                }
                return ok(null);
            }
            case "device/set_web_blocker": {
                Device d = device(c);
                Object[] k = Arrays.stream(Catalog.WEB_CATEGORIES).filter(w -> String.valueOf(w[0]).equals(c.get("id")))
                        .findFirst().orElseThrow(() -> new Refusal(201, "Category not found"));
                d.webStatus.put(k[0], Integer.parseInt(c.get("category_status")));
                return ok(null);
            }
            case "device/web_exceptions": return ok(device(c).exceptions);
            case "device/set_web_exceptions": return setException(c, device(c));
            case "device/delete_web_exceptions": {
                Set<String> ids = ids(c);
                device(c).exceptions.removeIf(w -> ids.contains(String.valueOf(w.id)));
                return ok(null);
            }
            case "device/geofence": return ok(device(c).fences);
            case "device/set_geofence": return setGeofence(c, device(c));
            case "device/delete_geofence": {
                Set<String> ids = ids(c);
                device(c).fences.removeIf(f -> ids.contains(f.get("id")));
                return ok(null);
            }
            case "history/app": return history(c, "appActivity", "appActivity");
            case "history/web": return history(c, "webActivity", "webActivity");
            case "history/geofence_reports": return history(c, "geofenceReports", "geofenceReports");
            case "history/location": return history(c, "locations", "locationHistory");
            // A null seed key makes history() merge all kinds, each tagged with its type.
            case "history/summary": return history(c, null, "activitySummary");
            case "product/getproductdata":
                return ok(Catalog.products(c.base() + "pay/checkout", c.get("action")));
            case "pay/checkout":
                return "<html><body><h1>Checkout</h1><p>Payment is not available here. Nothing was charged;"
                        + " the order stays unpaid.</p></body></html>";
            default: return null;
        }
    }

    private Object signUp(Call c) {
        String email = c.get("email");
        if (email.isEmpty() || c.get("password").isEmpty()) {
            return reply(201, "E-mail and password are required", null);
        }
        if (accounts.containsKey(email)) {
            return reply(205, "This e-mail is already registered", null);
        }
        // Accounts are never removed, so user ids run 1, 2, 3… without repeats.
        Account a = new Account(email, c.get("password"), accounts.size() + 1);
        accounts.put(email, a);
        // Seeded devices that name this e-mail are bound here without spending a slot. A code
        // already bound elsewhere is skipped.
        for (String code : seedDevices.keySet()) {
            JsonObject seed = seedDevices.getAsJsonObject(code);
            if (seed.has("account") && seed.get("account").getAsString().equals(email) && !devices.containsKey(code)) {
                String name = seed.has("name") ? seed.get("name").getAsString() : code;
                Device d = new Device(code, name, email, name, seed);
                d.addApps(uploads.getOrDefault(code, new JsonArray()), c.base());
                devices.put(code, d);
            }
        }
        return ok(session(a));
    }

    private Object signIn(Call c) {
        Account a = accounts.get(c.get("email"));
        if (a == null) {
            return reply(203, "This e-mail is not registered", null);
        }
        // A wrong password gets 201; only an unknown e-mail gets 203.
        return a.password.equals(c.get("password")) ? ok(session(a)) : reply(201, "Wrong password", null);
    }

    private Object setPin(Call c) {
        Account a = account(c);
        // A PIN can be set once. The already-set check comes before the empty check.
        if (!a.pin.isEmpty()) {
            return reply(204, "A PIN is already set", null);
        }
        if (c.get("pin").isEmpty()) {
            return reply(201, "The PIN is empty", null);
        }
        a.pin = c.get("pin");
        return ok(null);
    }

    private Map<String, Object> session(Account a) {
        List<Object> list = new ArrayList<>();
        for (Device d : devices.values()) {
            if (d.owner.equals(a.email)) {
                list.add(map("device_code", d.code, "device_name", d.name, "monitor_name", d.monitorName,
                        "expired_time", d.expiredTime, "device_status", d.expiredTime.compareTo(now(0)) > 0 ? 1 : 2));
            }
        }
        return map("token", a.token, "user", map("user_id", a.userId, "user_type", a.userType,
                "deviceRemained", a.slots, "pin", a.pin), "devices", list);
    }

    /** A device is bound unpaid: its paid time ends at once. */
    private Object bind(Call c) {
        Account a = account(c);
        String code = c.get("device_id");
        // Checks run in this order, and a slot is spent only after all of them pass. 208 applies
        // whoever holds the code.
        if (code.isEmpty()) {
            return reply(201, "The device id is empty", null);
        }
        if (devices.containsKey(code)) {
            return reply(208, "This device is already bound", null);
        }
        if (a.slots <= 0) {
            return reply(206, "No device slot left", null);
        }
        a.slots--;
        JsonObject seed = seedDevices.has(code) ? seedDevices.getAsJsonObject(code) : null;
        Device d = new Device(code, c.get("device_name"), a.email,
                a.childName.isEmpty() ? c.get("device_name") : a.childName, seed);
        d.addApps(uploads.getOrDefault(code, new JsonArray()), c.base());
        devices.put(code, d);
        return ok(null);
    }

    private Object setScreenTime(Call c, Device d) {
        Schedule s = d.schedules.stream().filter(x -> String.valueOf(x.id).equals(c.get("id"))).findFirst().orElse(null);
        // An id that is missing or unknown creates a new schedule rather than being refused.
        if (s == null) {
            s = new Schedule();
            s.id = d.nextId++;
            d.schedules.add(s);
        }
        s.enable = Integer.parseInt(c.get("enable"));
        s.start_time = c.get("start_time");
        s.end_time = c.get("end_time");
        // "0,3,9" gives [Sun, Wed]; any entry that is not a single digit 0-6 is dropped.
        s.weeks = Arrays.stream(c.get("weeks").split(",")).filter(w -> w.matches("[0-6]"))
                .map(w -> WEEK_NAMES[Integer.parseInt(w)]).collect(Collectors.toList());
        return ok(null);
    }

    private Object appBlocker(Device d) {
        List<Object> categories = d.categories.stream().map(k -> withApps(d, k)).collect(Collectors.toList());
        // Apps in no category are listed under noCategory.
        List<App> loose = d.apps.stream().filter(a -> a.category == 0).collect(Collectors.toList());
        return ok(map("category", categories, "noCategory", loose));
    }

    /** Every app of the device; category_app_status 1 marks those in category "id". */
    private Object appList(Call c, Device d) {
        List<Object> list = new ArrayList<>();
        for (App a : d.apps) {
            // An app belongs to at most one category. Without an id parameter, every app in a
            // category is marked 2.
            list.add(map("id", a.id, "app_name", a.app_name, "m_icon", a.m_icon,
                    "category_app_status", String.valueOf(a.category).equals(c.get("id")) ? 1 : 2));
        }
        return ok(list);
    }

    private JsonObject withApps(Device d, Category k) {
        JsonObject o = GSON.toJsonTree(k).getAsJsonObject();
        o.add("appList", GSON.toJsonTree(d.apps.stream().filter(a -> a.category == k.id).collect(Collectors.toList())));
        return o;
    }

    /** Creates a category (k null) or updates k; its apps become exactly those of app_list. */
    private Object saveCategory(Call c, Device d, Category edited) {
        Category k = edited;
        // An update without category_name keeps the old name.
        String name = c.params().containsKey("category_name") ? c.get("category_name") : k.category_name;
        if (name.isEmpty()) {
            return reply(201, "The category name is empty", null);
        }
        // The check ignores case and covers the system names. The category being edited is
        // skipped, so it can keep its own name.
        if (d.categories.stream().anyMatch(x -> x != edited && x.category_name.equalsIgnoreCase(name))) {
            return reply(201, "A category with this name already exists", null);
        }
        if (k == null) {
            // The 12 include both system categories, which leaves room for 10 of the user's own.
            if (d.categories.size() >= 12) {
                return reply(201, "There are already 12 categories", null);
            }
            k = new Category();
            k.id = d.nextId++;
            d.categories.add(k);
        }
        k.category_name = name;
        // Missing fields keep their value. getOrDefault reads the raw value, untrimmed, unlike
        // c.get().
        k.weeks = c.params().getOrDefault("weeks", k.weeks);
        k.category_start_time = c.params().getOrDefault("category_start_time", k.category_start_time);
        k.category_end_time = c.params().getOrDefault("category_end_time", k.category_end_time);
        k.category_duration = c.params().getOrDefault("category_duration", k.category_duration);
        // Without app_list, membership stays as it was. With it, chosen apps move here from any
        // other category, and apps left out drop to 0. An empty list empties the category.
        if (c.params().containsKey("app_list")) {
            Set<String> chosen = appIds(c.get("app_list"));
            for (App a : d.apps) {
                if (chosen.contains(String.valueOf(a.id))) {
                    a.category = k.id;
                } else if (a.category == k.id) {
                    a.category = 0;
                }
            }
        }
        return ok(null);
    }

    private Object deleteCategories(Call c, Device d) {
        Set<String> ids = ids(c);
        if (ids.isEmpty()) {
            return reply(201, "请提供主键id!", null);
        }
        // All or nothing: a system id or an unknown id makes the sizes differ, and then nothing is
        // deleted.
        List<Category> doomed = d.categories.stream().filter(k -> k.is_system == 0 && ids.contains(String.valueOf(k.id)))
                .collect(Collectors.toList());
        if (doomed.size() != ids.size()) {
            return reply(201, "删除失败或此id不存在", null);
        }
        for (Category k : doomed) {
            // Apps of a deleted category fall back to no category.
            d.apps.stream().filter(a -> a.category == k.id).forEach(a -> a.category = 0);
        }
        d.categories.removeAll(doomed);
        return ok(null);
    }

    private Object updateApp(Call c, Device d) {
        App a = d.apps.stream().filter(x -> String.valueOf(x.id).equals(c.get("id"))).findFirst()
                .orElseThrow(() -> new Refusal(201, "App not found"));
        Map<String, String> p = c.params();
        a.status = p.containsKey("status") ? Integer.parseInt(c.get("status")) : a.status;
        a.weeks = p.getOrDefault("weeks", a.weeks);
        a.start_time = p.getOrDefault("start_time", a.start_time);
        a.end_time = p.getOrDefault("end_time", a.end_time);
        a.time_allowance = p.getOrDefault("time_allowance", a.time_allowance);
        return ok(null);
    }

    private Object setException(Call c, Device d) {
        // Stored in lower case, so the same address in any case updates the existing entry.
        String url = c.get("url").toLowerCase();
        if (url.isEmpty()) {
            return reply(201, "The address is empty", null);
        }
        WebException w = d.exceptions.stream().filter(x -> x.url.equals(url)).findFirst().orElse(null);
        if (w == null) {
            w = new WebException();
            w.id = d.nextId++;
            w.url = url;
            d.exceptions.add(w);
        }
        w.enable = Integer.parseInt(c.get("enable"));
        return ok(null);
    }

    private Object setGeofence(Call c, Device d) {
        // Every fence gets an "id" at creation. A missing or unknown id makes a new fence.
        Map<String, String> fence = d.fences.stream().filter(f -> f.get("id").equals(c.get("id"))).findFirst().orElse(null);
        if (fence == null) {
            fence = new LinkedHashMap<>();
            fence.put("id", String.valueOf(d.nextId++));
            d.fences.add(fence);
        }
        // Only these keys are copied; absent ones keep their earlier value.
        for (String key : new String[]{"name", "address", "latitude", "longitude", "radius", "is_email", "weeks",
                "start_time", "end_time"}) {
            if (c.params().containsKey(key)) {
                fence.put(key, c.get(key));
            }
        }
        return ok(null);
    }

    /** One page, newest first, of the seed records of "date"; all kinds, each with its type, for a null key. */
    private Object history(Call c, String seedKey, String replyKey) {
        Device d = device(c);
        // An empty date matches every record, since every text starts with "".
        String day = day(c.get("date"));
        List<JsonObject> records = new ArrayList<>();
        for (String key : seedKey == null ? HISTORY_TYPES.keySet() : Set.of(seedKey)) {
            for (JsonElement e : d.records(key)) {
                // A copy, so adding "type" leaves the seed as it was.
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (text(o, "date").startsWith(day)) {
                    if (seedKey == null) {
                        o.addProperty("type", HISTORY_TYPES.get(key));
                    }
                    records.add(o);
                }
            }
        }
        if (!c.get("geofence_id").isEmpty()) {
            String name = d.fences.stream().filter(f -> f.get("id").equals(c.get("geofence_id"))).map(f -> f.get("name"))
                    .findFirst().orElse("");
            // A geofence id that is not found gives the name "", which keeps only records without
            // a destination.
            records.removeIf(o -> !text(o, "destination").equals(name));
        }
        // Sorting by the date string is chronological only for dates in the fixed seed format.
        records.sort(Comparator.comparing((JsonObject o) -> text(o, "date")).reversed());
        // A page_size that is not all digits gives 10, and 0 becomes 1. A page below 1 counts as
        // 1. With 25 records and size 10, page 3 covers 20–24 and page 4 is empty.
        int size = Math.max(1, number(c.get("page_size"), 10));
        int from = Math.min(records.size(), (Math.max(1, number(c.get("page"), 1)) - 1) * size);
        return ok(map(replyKey, records.subList(from, Math.min(records.size(), from + size))));
    }

    synchronized Boolean accessibility(String deviceCode) {
        JsonObject seed = seedDevices.has(deviceCode) ? seedDevices.getAsJsonObject(deviceCode) : null;
        // Null when the device has no seed or the seed has no "accessibility" key.
        return seed != null && seed.has("accessibility") ? seed.get("accessibility").getAsBoolean() : null;
    }

    /**
     * deviceCode must be bound. This replaces the expiry with a date the given number of days from
     * now.
     */
    synchronized void markPaid(String deviceCode, int days) {
        devices.get(deviceCode).expiredTime = now(days);
    }

    /**
     * email must already be registered.
     */
    synchronized void addSlots(String email, int n) {
        accounts.get(email).slots += n;
    }

    private Account account(Call c) {
        // A missing or unknown token gets 401.
        return accounts.values().stream().filter(a -> a.token.equals(c.token())).findFirst()
                .orElseThrow(() -> new Refusal(401, "Please sign in again"));
    }

    private Device device(Call c) {
        Account a = account(c);
        Device d = devices.get(c.get("device_id"));
        // An unbound code and a code bound to another account both get 404.
        if (d == null || !d.owner.equals(a.email)) {
            throw new Refusal(404, "This device is not bound to the account");
        }
        return d;
    }

    private static Category category(Device d, String id) {
        return d.categories.stream().filter(k -> String.valueOf(k.id).equals(id)).findFirst()
                .orElseThrow(() -> new Refusal(201, "Category not found"));
    }

    /** "3,7," gives {"3","7"}. */
    private static Set<String> ids(Call c) {
        return Arrays.stream(c.get("id").split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /** Comma-separated ids, or a JSON array of ids or of objects with an "id". */
    private static Set<String> appIds(String appList) {
        if (!appList.startsWith("[")) {
            // Entries are trimmed and empty ones kept, so "" gives {""}, which matches no app.
            return Arrays.stream(appList.split(",")).map(String::trim).collect(Collectors.toSet());
        }
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : JsonParser.parseString(appList).getAsJsonArray()) {
            // An object gives its "id" as text; anything else gives its string value.
            ids.add(e.isJsonObject() ? text(e.getAsJsonObject(), "id") : e.getAsString());
        }
        return ids;
    }

    /** "2019-5-29" gives "2019-05-29". */
    private static String day(String date) {
        String[] p = date.split("-");
        // Only three all-digit parts are padded; any other text is used unchanged as the prefix.
        return p.length == 3 && date.matches("\\d+-\\d+-\\d+")
                ? String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])) : date;
    }

    private static int number(String s, int fallback) {
        // Only plain digits parse; "", "-1" and "2a" give the fallback.
        return s.matches("\\d+") ? Integer.parseInt(s) : fallback;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key and a JSON null both give "".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now(int days) {
        return LocalDateTime.now().plusDays(days).format(TIME);
    }

    private static Map<String, Object> ok(Object data) {
        return reply(200, "ok", data);
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate between a String key and its value. The LinkedHashMap keeps them in
        // the order given.
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }
}
