/*
 * Stands in for the app's backend server, which can't be had: a small working replacement that
 * serves the endpoints of net/services (and the update package) on 127.0.0.1, speaking the protocol
 * of net/interceptors/veldalinRequestHeaderWrapInterceptor (x-tid, x-inf, x-arg; AES bodies under
 * an RSA-wrapped key when encryption is on, plain JSON otherwise) with the envelope
 * {code, msg, data}. State is real and per user, kept in memory; the content (dramas, tasks,
 * withdraw templates, sign-in coins, the configured ads, the latest version) comes from data.json
 * beside this class.
 * Start: Backend.start() in-process (sets the app's base-URL setting), or main [port] as a command.
 */
package com.veldalin.baofu.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class Backend {

    /** The setting ZhuanYuApp reads for mBaseUrl. */
    public static final String BASE_URL_PROPERTY = "baofu.baseUrl";
    /** The setting that puts the channel under store review ("True"), as the real server's switch does. */
    public static final String REVIEW_MODE_PROPERTY = "baofu.reviewMode";

    private static Backend inProcess;

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final byte[] pkg;
    private final String baseUrl;
    private final Map<String, User> usersByKey = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final List<Map<String, Object>> withdrawals = new ArrayList<>();
    private long nextUserId = 10001;

    /** Starts the stand-in once per process on a free port and points the app's setting at it. */
    public static synchronized String start() throws IOException {
        if (inProcess == null) {
            inProcess = new Backend(0);
            System.setProperty(BASE_URL_PROPERTY, inProcess.baseUrl);
        }
        return inProcess.baseUrl;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Backend stand-in on " + new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 7777).baseUrl);
    }

    private Backend(int port) throws IOException {
        try (Reader reader = new InputStreamReader(Backend.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        pkg = str(data.getAsJsonObject("latestVersion"), "packageContent").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    // ---- transport -------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] reply;
        int status = 200;
        try {
            if (path.equals("download/" + str(data.getAsJsonObject("latestVersion"), "package"))) {
                reply = pkg;
            } else {
                String key = exchange.getRequestHeaders().getFirst("x-arg");
                key = key == null ? null : BackendCrypto.openKey(key);
                String inf = exchange.getRequestHeaders().getFirst("x-inf");
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                if (key != null) {
                    inf = inf == null ? null : BackendCrypto.open(inf, key);
                    body = body.isEmpty() ? body : BackendCrypto.open(str(parse(body), "data"), key);
                }
                String json = gson.toJson(dispatch(path, parse(inf), parse(body)));
                reply = (key == null ? json : BackendCrypto.seal(json, key)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized Map<String, Object> dispatch(String path, JsonObject device, JsonObject form) {
        try {
            return envelope(200, "success", serve(path, sessions.get(str(device, "sessionId")), device, form));
        } catch (Fail fail) {
            return envelope(fail.code, fail.getMessage(), null);
        }
    }

    // ---- endpoints -------------------------------------------------------------------------

    private Object serve(String path, User u, JsonObject device, JsonObject form) {
        switch (path) {
            case "api/user/acct/login": return login(form);
            case "api/user/app/start":
            case "api/log/stat/data/report":
            case "api/log/blackHole":
            case "api/log/video/adReport":
            case "api/video/ad/report/sdkError":
            case "api/video/syncSdkList":
            case "user/acct/info/agreement":
                return null;
            case "api/user/app/checkChannel": {
                JsonObject channel = data.getAsJsonObject("checkChannel").deepCopy();
                channel.addProperty("reviewMode", System.getProperty(REVIEW_MODE_PROPERTY, str(channel, "reviewMode")));
                return channel;
            }
            case "api/user/app/appConfig": return linked(data.get("appConfig").deepCopy());
            case "api/user/app/adConfig": return gson.toJson(data.get("adConfig"));
            case "api/user/ad/radicalConfig": return data.get("radicalConfig");
            case "api/user/app/online": return map("onlineId", UUID.randomUUID().toString());
            case "api/user/app/alive": return data.get("fullScreen");
            case "user/app/findStartAds": return map("startAds", new ArrayList<>(), "latestStartAdsVersion", data.get("startAdsVersion"));
            case "api/user/app/findNews": return map("version", update(device), "refreshStartAds", "False");
            case "api/video/videoList": return videoList(u, form);
            case "api/video/nextVideo": return nextVideo(u, form);
            case "api/video/getShortPlayUrls": {
                List<String> urls = new ArrayList<>();
                for (JsonElement url : data.getAsJsonArray("shortPlayUrls")) urls.add(baseUrl + url.getAsString());
                return urls;
            }
            case "api/video/getPlayToken":
                return map("accessKeyId", "stand-in", "securityToken", UUID.randomUUID().toString(),
                        "accessKeySecret", UUID.randomUUID().toString(), "region", "local", "expiration", "3600");
            case "api/video/playInfo": return playInfo(u, form);
            case "api/user/acct/logout":
                sessions.remove(str(device, "sessionId"), need(u));
                return null;
            default: return serveUser(path, need(u), form);
        }
    }

    private Object serveUser(String path, User u, JsonObject form) {
        switch (path) {
            case "api/user/acct/destroyAcctWarning": return data.get("closeAccount");
            case "api/user/acct/destroyAcct":
                sessions.values().removeAll(Collections.singleton(u));
                usersByKey.values().remove(u);
                return null;
            case "api/user/withdraw/bean": return map("beanNum", u.beans, "money", money(u.beans), "showWithdrawGuide", "False");
            case "api/user/info/myInfo": {
                Map<String, Object> info = gson.fromJson(linked(data.get("myInfo").deepCopy()), Map.class);
                info.put("baseInfoVO", map("headPic", "", "inviteCode", "I" + u.id, "nickname", u.nickname, "userId", u.id));
                return info;
            }
            case "api/user/signIn/info": return signInInfo(u);
            case "api/user/signIn/sign": return signIn(u);
            case "api/user/award/double/query": return map("doubleCount", u.doubles.getOrDefault(str(form, "doubleType"), 0));
            case "api/user/task/info": return tasks(u);
            case "api/user/task/receive": return receiveTask(u, str(form, "taskCode"));
            case "api/user/share/addLog":
                u.progress.merge("Share", 1, Integer::sum);
                return null;
            case "api/user/box/info": return map("hasBox", "True", "awardCount", str(data.getAsJsonObject("box"), "awardCount"), "coolingTime", cooling(u));
            case "api/user/box/cooling":
                u.boxReadyAt = System.currentTimeMillis() + 1000L * num(data.getAsJsonObject("box"), "coolingSeconds");
                return map("coolingTime", cooling(u));
            case "api/user/task/redpacket/query": return redPacket(u);
            case "api/user/task/redpacket/receive": {
                if (u.redPacket) throw new Fail(501, "新人红包已经领取过了");
                u.redPacket = true;
                u.beans += num(data.getAsJsonObject("newUserRedPacket"), "awardCount");
                return redPacket(u);
            }
            case "api/user/withdraw/info": return withdrawInfo(u);
            case "api/user/withdraw/apply": return withdraw(u, form);
            case "api/user/withdraw/history": {
                List<Map<String, Object>> list = new ArrayList<>(u.withdrawals);
                Collections.reverse(list);
                return page(list, form);
            }
            case "api/user/danmu/withdraw": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = withdrawals.size() - 1; i >= 0 && list.size() < 20; i--) list.add(withdrawals.get(i));
                return list;
            }
            case "api/user/withdraw/realName":
                if (str(form, "realName").isEmpty() || str(form, "idCard").isEmpty()) throw new Fail(501, "请填写真实姓名和身份证号");
                u.realName = true;
                return null;
            case "api/user/withdraw/agreeProtocol":
                u.protocolAgreed = true;
                return null;
            case "api/user/info/alipayAuthInfo": return map("authInfo", "apiname=com.alipay.account.auth&app_id=stand-in&target_id=" + u.id);
            case "api/user/info/bindAlipay":
                u.alipayBound = true;
                return null;
            case "user/share/sharePoster": return map("inviteCode", "I" + u.id, "posterList", new ArrayList<>());
            case "api/video/user/hisList": return history(u, form);
            case "api/video/user/playStart": return playStart(u, form);
            case "api/video/user/playEnd":
                if (u.playLogs.remove(str(form, "playLogId")) != null) u.progress.merge("Episode", 1, Integer::sum);
                return null;
            case "api/video/user/playStop":
                u.playLogs.remove(str(form, "playLogId"));
                return null;
            case "api/video/user/userVideoInfo": return videoInfo(u, str(form, "videoId"));
            case "api/video/ad/adAward": return adAward(u, form);
            case "api/video/ad/report/sdkCallback":
            case "api/video/ad/refuseAward":
                return null;
            default: throw new Fail(404, "no such api: " + path);
        }
    }

    private Object login(JsonObject form) {
        boolean mobile = "Mobile".equals(str(form, "loginType"));
        // Any non-empty wxCode serves as the WeChat identity itself, and the code is never
        // exchanged with WeChat's OAuth service for an openid as a WeChat login backend does; the
        // same code always maps to the same user.
        String id = str(form, mobile ? "mobile" : "wxCode");
        if (id.isEmpty()) throw new Fail(501, mobile ? "请输入手机号" : "微信授权失败");
        if (mobile && data.getAsJsonArray("bannedMobiles").contains(new JsonPrimitive(id))) throw new Fail(1113, "该账号因违规已被封禁");
        String key = (mobile ? "m:" : "wx:") + id;
        User u = usersByKey.get(key);
        if (u == null) {
            u = new User(nextUserId++);
            usersByKey.put(key, u);
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, u);
        return map("openId", "o" + u.id, "sessionId", sessionId, "userId", u.id, "nickname", u.nickname,
                "headPic", "", "weChatHeadPic", "", "sex", "");
    }

    private Object update(JsonObject device) {
        JsonObject latest = data.getAsJsonObject("latestVersion");
        if (num(device, "versionCode") >= num(latest, "versionCode")) return null;
        return map("installUrl", baseUrl + "download/" + str(latest, "package"), "md5Code", md5(pkg),
                "newVersion", str(latest, "newVersion"), "updateContent", str(latest, "updateContent"),
                "updateType", str(latest, "updateType"), "versionType", str(latest, "versionType"));
    }

    // sign-in: a 7-day cycle; a missed day starts it over

    private int streak(User u) {
        LocalDate today = LocalDate.now();
        if (u.lastSign == null || u.lastSign.isBefore(today.minusDays(1))) return 0;
        return u.signDays == 7 && !u.lastSign.equals(today) ? 0 : u.signDays;
    }

    private Object signInInfo(User u) {
        int days = streak(u);
        boolean signed = LocalDate.now().equals(u.lastSign);
        int nowDayIndex = signed ? days : days + 1;
        JsonArray coins = data.getAsJsonArray("signInCoins");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            list.add(map("awardName", "金币", "count", coins.get(day - 1).getAsString(), "dayIndex", day, "hasSigned", day <= days,
                    "isWaitSigned", !signed && day == nowDayIndex, "pic", "", "currentIndex", false));
        }
        return map("daysNum", days, "nowDayIndex", nowDayIndex, "nowDaySigned", signed,
                "interrupted", u.lastSign != null && days == 0 && !signed, "signDetailList", list,
                "taskInfo", "看视频金币翻倍", "taskAwards", "", "signTitle", "连续签到7天");
    }

    private Object signIn(User u) {
        if (LocalDate.now().equals(u.lastSign)) throw new Fail(501, "今天已经签到过了");
        u.signDays = streak(u) + 1;
        u.lastSign = LocalDate.now();
        long coins = data.getAsJsonArray("signInCoins").get(u.signDays - 1).getAsLong();
        u.beans += coins;
        grantDouble(u, "SignIn", coins);
        return null;
    }

    private void grantDouble(User u, String type, long coins) {
        u.doubles.put(type, (int) num(data, "doublesPerAward"));
        u.lastAward.put(type, coins);
    }

    // tasks: NotFinish until their touchType's count reaches finishCount, then Finished, then Received

    private String status(User u, JsonObject task) {
        if (u.receivedTasks.contains(str(task, "taskCode"))) return "Received";
        return u.progress.getOrDefault(str(task, "touchType"), 0) >= num(task, "finishCount") ? "Finished" : "NotFinish";
    }

    private Object tasks(User u) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            String status = status(u, task);
            long finish = num(task, "finishCount");
            Map<String, Object> group = groups.computeIfAbsent(str(task, "itemName"),
                    name -> map("itemName", name, "taskList", new ArrayList<>(), "autoSwitch", false));
            ((List<Object>) group.get("taskList")).add(map("awardInfo", "+" + str(task, "awardCount") + "金币", "awardPic", "",
                    "buttonText", status.equals("NotFinish") ? str(task, "buttonText") : status.equals("Finished") ? "领取" : "已领取",
                    "coolingTime", 0, "taskStatus", status, "taskDesc", str(task, "taskDesc"), "taskName", str(task, "taskName"),
                    "currentCount", Math.min(finish, u.progress.getOrDefault(str(task, "touchType"), 0)), "finishCount", finish,
                    "taskPic", "", "touchType", str(task, "touchType"), "touchValue", "", "taskCode", str(task, "taskCode"),
                    "touchToast", "", "buttonWhiteColor", status.equals("Received") ? "False" : "True", "watchAgain", "False"));
        }
        return new ArrayList<>(groups.values());
    }

    private Object receiveTask(User u, String taskCode) {
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (!str(task, "taskCode").equals(taskCode)) continue;
            String status = status(u, task);
            if (!status.equals("Finished")) throw new Fail(501, status.equals("Received") ? "奖励已经领取过了" : "任务还没有完成");
            u.receivedTasks.add(taskCode);
            long coins = num(task, "awardCount");
            u.beans += coins;
            grantDouble(u, "Task", coins);
            return map("awardCount", coins, "awardPic", "");
        }
        throw new Fail(501, "任务不存在");
    }

    private long cooling(User u) {
        return Math.max(0, (u.boxReadyAt - System.currentTimeMillis() + 999) / 1000);
    }

    private Object redPacket(User u) {
        JsonObject packet = data.getAsJsonObject("newUserRedPacket");
        return map("hasRedPacket", u.redPacket ? "False" : "True", "awardCount", str(packet, "awardCount"),
                "awardPic", str(packet, "awardPic"), "awardName", str(packet, "awardName"));
    }

    // ad awards: each order is granted once; a repeated order gets the same answer

    private Object adAward(User u, JsonObject form) {
        String order = str(form, "adOrderNo");
        if (!order.isEmpty() && u.adOrders.containsKey(order)) return u.adOrders.get(order);
        Map<String, Object> detail = new LinkedHashMap<>();
        String awardType;
        long coins = 0;
        String scene = str(form, "sceneType");
        if (!str(form, "sourceOrderNo").isEmpty()) {
            awardType = "WatchAgain";
            coins = num(data, "watchAgainBeans");
        } else if (scene.equals("UNLOCK_EPISODE")) {
            String videoId = str(form, "videoId");
            JsonObject drama = drama(videoId);
            int before = unlocked(u, drama);
            int after = (int) Math.min(num(drama, "totalEpisode"), before + num(data.getAsJsonObject("unlock"), "unlockNum"));
            u.unlocked.put(videoId, after);
            awardType = "Episode";
            coins = num(data.getAsJsonObject("unlock"), "awardBeans");
            detail.putAll(map("currentUnlock", after - before, "unlockEpisode", after, "videoPlatform", str(drama, "videoPlatform"), "videoId", Integer.parseInt(videoId)));
        } else if (scene.equals("VIDEO_BOX")) {
            if (cooling(u) > 0) throw new Fail(501, "宝箱还在冷却中");
            awardType = "TreasureBox";
            coins = num(data.getAsJsonObject("box"), "awardCount");
            u.boxReadyAt = System.currentTimeMillis() + 1000L * num(data.getAsJsonObject("box"), "coolingSeconds");
            u.progress.merge("TreasureBox", 1, Integer::sum);
            detail.put("coolingTime", cooling(u));
        } else if (scene.equals("TASK_BEANS")) {
            awardType = "Beans";
            coins = num(data, "adBeans");
            u.progress.merge("BeansTask", 1, Integer::sum);
        } else if (scene.equals("SIGN_DOUBLE") || scene.equals("TASK_DOUBLE")) {
            String type = scene.equals("SIGN_DOUBLE") ? "SignIn" : "Task";
            int left = u.doubles.getOrDefault(type, 0);
            if (left <= 0) throw new Fail(501, "没有可以翻倍的奖励");
            u.doubles.put(type, left - 1);
            awardType = "AwardDouble";
            coins = u.lastAward.get(type);
        } else {
            throw new Fail(501, "未知的奖励场景");
        }
        u.beans += coins;
        detail.put("awardBeans", coins);
        Map<String, Object> award = map("awardType", awardType, "beanNum", u.beans, "money", money(u.beans), "detail", detail);
        if (!order.isEmpty()) u.adOrders.put(order, award);
        return award;
    }

    // withdraw

    private Object withdrawInfo(User u) {
        JsonObject withdraw = data.getAsJsonObject("withdraw");
        List<Map<String, Object>> templates = new ArrayList<>();
        for (JsonElement element : withdraw.getAsJsonArray("templates")) {
            JsonObject tpl = element.getAsJsonObject();
            templates.add(map("tplId", num(tpl, "tplId"), "times", num(tpl, "times") - u.tplUsed.getOrDefault((int) num(tpl, "tplId"), 0),
                    "money", str(tpl, "money"), "check", templates.isEmpty()));
        }
        return map("tplList", templates, "typeList", withdraw.get("typeList"), "withdrawTips", str(withdraw, "withdrawTips"),
                "OpenInvite", false, "alipayAuthorized", u.alipayBound, "needRealName", !u.realName,
                "protocolUrl", u.protocolAgreed ? "" : baseUrl + str(withdraw, "protocolUrl"), "protocolName", str(withdraw, "protocolName"),
                "helpUrl", baseUrl + str(withdraw, "helpUrl"), "actUrl", "", "actPic", "", "showWithdrawGuide", "False");
    }

    private Object withdraw(User u, JsonObject form) {
        JsonObject withdraw = data.getAsJsonObject("withdraw");
        for (JsonElement element : withdraw.getAsJsonArray("templates")) {
            JsonObject tpl = element.getAsJsonObject();
            int tplId = (int) num(tpl, "tplId");
            if (tplId != num(form, "tplId")) continue;
            if (u.tplUsed.getOrDefault(tplId, 0) >= num(tpl, "times")) throw new Fail(501, "该档位的提现次数已用完");
            long cost = new BigDecimal(str(tpl, "money")).multiply(BigDecimal.valueOf(num(data, "coinsPerYuan"))).longValue();
            if (u.beans < cost) throw new Fail(1005, str(withdraw, "balanceShortMsg"));
            u.beans -= cost;
            u.tplUsed.merge(tplId, 1, Integer::sum);
            String type = str(form, "type");
            Map<String, Object> record = map("title", "提现" + str(tpl, "money") + "元", "type", type,
                    "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "money", str(tpl, "money"),
                    "status", "Auditing", "orderNo", "W" + u.id + "-" + (withdrawals.size() + 1), "statusText", "审核中",
                    "typeText", type.equals("Alipay") ? "支付宝" : "微信", "headPic", "", "nickname", u.nickname, "amount", str(tpl, "money"));
            u.withdrawals.add(record);
            withdrawals.add(record);
            return map("award", 0, "money", str(tpl, "money"), "nickname", u.nickname, "tips", "提现申请已提交", "headPic", "");
        }
        throw new Fail(501, "提现档位不存在");
    }

    // dramas: the first freeEpisodes are open, each unlock ad opens unlockNum more

    private JsonObject drama(String videoId) {
        for (JsonElement element : data.getAsJsonArray("dramas")) {
            if (str(element.getAsJsonObject(), "videoId").equals(videoId)) return element.getAsJsonObject();
        }
        throw new Fail(501, "短剧不存在");
    }

    private int unlocked(User u, JsonObject drama) {
        int free = (int) Math.min(num(drama, "totalEpisode"), num(data.getAsJsonObject("unlock"), "freeEpisodes"));
        return u == null ? free : u.unlocked.getOrDefault(str(drama, "videoId"), free);
    }

    private Map<String, Object> playlet(User u, JsonObject drama) {
        String videoId = str(drama, "videoId");
        return map("videoId", videoId, "videoName", str(drama, "videoName"), "videoPlatform", str(drama, "videoPlatform"),
                "cover", baseUrl + "media/cover/" + videoId + ".jpg", "totalEpisode", num(drama, "totalEpisode"),
                "finishStatus", str(drama, "finishStatus"), "current", u == null ? 1 : u.watched.getOrDefault(videoId, 1),
                "unlockEpisode", unlocked(u, drama), "playLogId", "", "ad", false, "corner", str(drama, "corner"), "desc", str(drama, "desc"),
                "adInfo", drama.get("adInfo"));
    }

    private Object videoList(User u, JsonObject form) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement drama : data.getAsJsonArray("dramas")) list.add(playlet(u, drama.getAsJsonObject()));
        return page(list, form);
    }

    /** The page of [items] that the form's offset and limit (12 when not given) ask for. */
    private static Object page(List<?> items, JsonObject form) {
        int offset = (int) num(form, "offset");
        int limit = form.has("limit") ? (int) num(form, "limit") : 12;
        List<?> list = items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()));
        return map("isPull", offset == 0, "list", list, "hasMore", offset + list.size() < items.size());
    }

    private Object nextVideo(User u, JsonObject form) {
        JsonArray dramas = data.getAsJsonArray("dramas");
        JsonObject asked = drama(str(form, "videoId"));
        int index = 0;
        while (dramas.get(index) != asked) index++;
        // the next drama of the platform asked for (the player plays one platform only)
        JsonObject next;
        do next = dramas.get(++index % dramas.size()).getAsJsonObject();
        while (next != asked && !str(next, "videoPlatform").equals(str(form, "videoPlatform")));
        return playlet(u, next);
    }

    private String playUrl(String videoId, long episode) {
        return baseUrl + "media/" + videoId + "/" + episode + ".mp4";
    }

    private Object playInfo(User u, JsonObject form) {
        String videoId = str(form, "videoId");
        JsonObject drama = drama(videoId);
        int last = unlocked(u, drama);
        long first = Math.max(1, num(form, "episode"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (long episode = first; episode <= last && episode < first + num(form, "count"); episode++) {
            list.add(map("videoPlatform", str(drama, "videoPlatform"), "episode", episode, "playAuth", "", "playUrl", playUrl(videoId, episode), "mediaId", videoId + "-" + episode));
        }
        return list;
    }

    private Object videoInfo(User u, String videoId) {
        JsonObject unlock = data.getAsJsonObject("unlock");
        JsonObject drama = drama(videoId);
        int last = u.watched.getOrDefault(videoId, 1);
        return map("videoPlatform", str(drama, "videoPlatform"), "videoId", videoId, "lastWatchEpisode", last,
                "lastWatchTime", u.history.containsKey(videoId) ? String.valueOf(u.history.get(videoId)) : "",
                "unlockEpisode", unlocked(u, drama),
                "playInfo", map("videoPlatform", str(drama, "videoPlatform"), "videoId", videoId, "episode", last, "playAuth", "", "playUrl", playUrl(videoId, last)),
                "unlockNum", num(unlock, "unlockNum"), "maxBeansNum", num(unlock, "maxBeansNum"), "autoSwitch", false);
    }

    private Object playStart(User u, JsonObject form) {
        String videoId = str(form, "videoId");
        JsonObject drama = drama(videoId);
        int episode = (int) num(form, "current");
        String playLogId = UUID.randomUUID().toString();
        u.playLogs.put(playLogId, videoId);
        u.watched.put(videoId, episode);
        u.history.remove(videoId);
        u.history.put(videoId, System.currentTimeMillis());
        return map("playLogId", playLogId, "playInfo",
                map("videoPlatform", str(drama, "videoPlatform"), "videoId", videoId, "episode", episode, "playAuth", "", "playUrl", playUrl(videoId, episode)));
    }

    private Object history(User u, JsonObject form) {
        List<String> ids = new ArrayList<>(u.history.keySet());
        Collections.reverse(ids);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> record = playlet(u, drama(id));
            list.add(map("videoPlatform", record.get("videoPlatform"), "videoId", id, "videoName", record.get("videoName"), "cover", record.get("cover"),
                    "finishStatus", record.get("finishStatus"), "lastWatchEpisode", record.get("current"), "category", "",
                    "totalEpisode", record.get("totalEpisode"), "recordTime", u.history.get(id)));
        }
        return page(list, form);
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** [json] with its links and pictures (the values of keys ending in Url, Link or pic) made URLs on this server. */
    private JsonElement linked(JsonElement json) {
        if (json.isJsonArray()) json.getAsJsonArray().forEach(this::linked);
        if (!json.isJsonObject()) return json;
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (entry.getKey().matches(".*(Url|Link|pic)") && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
                entry.setValue(new JsonPrimitive(baseUrl + value.getAsString()));
            } else {
                linked(value);
            }
        }
        return json;
    }

    private static User need(User u) {
        if (u == null) throw new Fail(500, "登录已失效，请重新登录");
        return u;
    }

    private String money(long beans) {
        return BigDecimal.valueOf(beans).divide(BigDecimal.valueOf(num(data, "coinsPerYuan")), 2, RoundingMode.DOWN).toPlainString();
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static JsonObject parse(String json) {
        return json == null || json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read = in.read(buffer); read > 0; read = in.read(buffer)) out.write(buffer, 0, read);
        return out.toByteArray();
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class User {
        final long id;
        final String nickname;
        long beans;
        int signDays;
        LocalDate lastSign;
        boolean redPacket;
        boolean realName;
        boolean alipayBound;
        boolean protocolAgreed;
        long boxReadyAt;
        final Map<String, Integer> doubles = new HashMap<>();
        final Map<String, Long> lastAward = new HashMap<>();
        final Map<String, Integer> progress = new HashMap<>();
        final Set<String> receivedTasks = new HashSet<>();
        final Map<String, Integer> unlocked = new HashMap<>();
        final Map<String, Integer> watched = new HashMap<>();
        final Map<String, Long> history = new LinkedHashMap<>();
        final Map<String, String> playLogs = new HashMap<>();
        final Map<String, Object> adOrders = new HashMap<>();
        final Map<Integer, Integer> tplUsed = new HashMap<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();

        User(long id) {
            this.id = id;
            this.nickname = "用户" + id;
        }
    }
}
