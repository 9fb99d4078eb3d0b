// Stand-in for the FunCar API server: point history, rebates and sharing.
package funcar.server;

import com.google.gson.*;

import java.security.SecureRandom;

import static funcar.server.FunCarServer.*;

final class PointApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static JsonObject route(String path, Req q) {
        switch (path) {
            case "api/priontUsed/getList": return history(q);
            case "api/settlement/getList": return applies(q);
            case "api/priont/otherWash": return otherWash(q);
            case "api/priont/savePriont": return savePriont(q);
            case "api/share/getCarsToShare": return carsToShare(q);
            case "api/share/saveSharePriont": return share(q);
            case "api/share/getShare": return getShare(q);
            case "api/share/updateSharePriontUsed": return claim(q);
            case "api/share/updateSharePriontByKey": return claimByKey(q);
            default: return null;
        }
    }

    // ---- helpers shared with the other areas ----

    /** A share this user has claimed, or null. */
    static JsonObject receivedShare(JsonObject u, String shareId) {
        JsonObject s = find("shares", "shareId", shareId);
        return s != null && num(s, "isReceive") == 1 && str(u, "userId").equals(str(s, "receiverId")) ? s : null;
    }

    /** The user's claimed shares with points left (at one shop when shop is set), as sharePrionts. */
    static JsonArray received(JsonObject u, String shop) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list("shares")) {
            JsonObject s = (JsonObject) e;
            if (receivedShare(u, str(s, "shareId")) == null || dbl(s, "sruplusNum") <= 0 || (shop != null && !shop.equals(str(s, "shopId")))) continue;
            a.add(put(pick(s, "createTime", "fromUser", "sruplusNum"), "shopID", str(s, "shopId"), "shopNiNam", CarApi.shopName(str(s, "shopId")),
                    "priontId", str(s, "shareId"), "priontType", 2));
        }
        return a;
    }

    static JsonObject settlement(JsonObject u, String mentId) {
        JsonObject m = find("settlements", "mentId", mentId);
        return m != null && str(u, "userId").equals(str(m, "userId")) ? m : null;
    }

    private static JsonObject carFields(JsonObject o, int carId) {
        JsonObject car = find("cars", "carId", carId);
        JsonObject c = car == null ? new JsonObject() : CarApi.carOut(car);
        for (String k : new String[] {"carNo", "carPro", "serieNam", "bandNam", "imgPath"}) o.addProperty(k, str(c, k));
        return put(o, "bandId", num(c, "bandId"));
    }

    // ---- point history, applications and rebates ----

    private static JsonObject history(Req q) {
        JsonObject u = auth(q);
        JsonArray rows = new JsonArray();
        for (JsonElement e : reversed(list("washlogs"))) {
            JsonObject log = (JsonObject) e;
            if (!str(u, "userId").equals(str(log, "userId"))) continue;
            JsonObject o = carFields(pick(log, "createTime", "washlogId", "userId", "washId"), num(log, "priontType") == 1 ? num(log, "carId") : 0);
            rows.add(put(o, "washNiNam", str(find("washes", "washId", str(log, "washId")), "washNiNam"), "usedPriont", num(log, "usedPriont"),
                    "priontType", num(log, "priontType"), "fromUser", str(find("shares", "shareId", str(log, "priontId")), "fromUser")));
        }
        return put(ok(), "page", page(rows, q, 10));
    }

    private static JsonObject applies(Req q) {
        JsonObject u = auth(q);
        JsonArray rows = new JsonArray();
        for (JsonElement e : reversed(list("settlements"))) {
            JsonObject m = (JsonObject) e;
            if (!str(u, "userId").equals(str(m, "userId"))) continue;
            JsonObject o = carFields(pick(m, "mentId", "amount", "createTime"), num(m, "carId"));
            rows.add(put(o, "carNo", str(o, "carPro") + str(o, "carNo"), "rebate", num(m, "rebate"), "userStatus", num(m, "userStatus"),
                    "shopNiNam", CarApi.shopName(str(m, "shopId"))));
        }
        return put(ok(), "page", page(rows, q, 10));
    }

    // otherWash is sent even on failure (the screen does not check code).
    private static JsonObject otherWash(Req q) {
        JsonObject m = settlement(auth(q), q.s("mentId"));
        JsonObject r = m == null ? err(1, "点数申请不存在") : num(m, "userStatus") != 0 ? err(1, "该返点已领取") : ok();
        JsonArray a = new JsonArray();
        if (num(r, "code") == 0) {
            for (JsonElement e : list("washes")) {
                a.add(pick(WashApi.washOut((JsonObject) e), "washId", "washNiNam", "adress", "phone", "scoreNum", "washUserNum", "avgScore", "imgPath", "mapX", "mapY"));
            }
        }
        return put(r, "otherWash", a);
    }

    // The rebate goes to the application's car at the chosen wash's shop.
    private static JsonObject savePriont(Req q) {
        JsonObject u = auth(q);
        JsonObject m = need(settlement(u, q.s("mentId")), "点数申请不存在");
        if (num(m, "userStatus") != 0) return err(1, "该返点已领取");
        JsonObject w = need(find("washes", "washId", q.s("washId")), "洗车店不存在");
        String vin = str(find("cars", "carId", num(m, "carId")), "carVin");
        if (vin.isEmpty()) return err(1, "该车辆尚未安装设备");
        JsonObject p = CarApi.points(vin, str(w, "shopID"), true);
        p.addProperty("num", dbl(p, "num") + num(m, "rebate"));
        put(m, "userStatus", 1, "washId", str(w, "washId"), "collectTime", now());
        return ok();
    }

    // ---- sharing ----

    private static JsonObject carsToShare(Req q) {
        JsonObject u = auth(q);
        JsonArray cars = new JsonArray();
        for (JsonElement e : list("cars")) {
            JsonObject c = (JsonObject) e;
            if (!str(u, "userId").equals(str(c, "userId")) || num(c, "isUsed") != 1 || str(c, "carVin").isEmpty()) continue;
            cars.add(put(CarApi.carOut(c), "shopList", CarApi.balances(c)));
        }
        return put(ok(), "cars", cars, "sharePrionts", received(u, null));
    }

    // The login password confirms (wrong: code 200); the points move into a new share.
    private static JsonObject share(Req q) {
        JsonObject u = auth(q);
        if (!q.s("password").equals(str(u, "password"))) return err(200, "支付密码错误");
        String to = q.s("toUserPhone").replaceAll("[^0-9]", "");
        if (to.length() == 13 && to.startsWith("86")) to = to.substring(2);
        if (!to.matches("1\\d{10}")) return err(1, "请输入正确的手机号码");
        if (to.equals(str(u, "userPhone"))) return err(1, "不能分享给自己");
        int n = amount(q, "sharePriont");
        if (n < 0) return err(1, "请输入正确的分享点数(正整数)");
        String shop;
        if (q.i("priontType", 1) == 1) {
            need(CarApi.activeCar(u, q.s("carVin")), "车辆不存在或未激活");
            shop = q.s("shopId");
            JsonObject p = CarApi.points(q.s("carVin"), shop, false);
            if (p == null || dbl(p, "num") < n) return err(1, "点数余额不足");
            p.addProperty("num", dbl(p, "num") - n);
        } else {
            JsonObject s = need(receivedShare(u, q.s("priontId")), "分享点数不存在");
            if (dbl(s, "sruplusNum") < n) return err(1, "点数余额不足");
            s.addProperty("sruplusNum", dbl(s, "sruplusNum") - n);
            shop = str(s, "shopId");
        }
        String key = "";
        for (int i = 0; i < 6; i++) key += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32));
        list("shares").add(put(new JsonObject(), "shareId", "SP" + nextId(), "fromUser", str(u, "userPhone"), "fromUserId", str(u, "userId"),
                "toPhone", to, "shopId", shop, "sharePriont", n, "isReceive", 0, "activeTime", now().substring(0, 10), "createTime", now(),
                "shareKey", key, "priontType", q.i("priontType", 1)));
        System.out.println("[SMS] " + to + " -> " + str(u, "userPhone") + "给您分享了" + n + "点洗车点数,领取秘钥 " + key);
        return ok();
    }

    private static JsonObject getShare(Req q) {
        JsonObject u = auth(q);
        JsonArray a = new JsonArray();
        for (JsonElement e : reversed(list("shares"))) {
            JsonObject s = (JsonObject) e;
            if (!str(u, "userPhone").equals(str(s, "toPhone")) && !str(u, "userId").equals(str(s, "receiverId"))) continue;
            a.add(put(pick(s, "shareId", "fromUser", "sharePriont", "activeTime", "createTime", "shopId"), "isReceive", num(s, "isReceive"),
                    "shopNiNam", CarApi.shopName(str(s, "shopId"))));
        }
        return put(ok(), "share", a);
    }

    private static JsonObject receive(JsonObject s, JsonObject u) {
        put(s, "isReceive", 1, "receiverId", str(u, "userId"), "sruplusNum", dbl(s, "sharePriont"), "receiveTime", now());
        return ok();
    }

    private static JsonObject claim(Req q) {
        JsonObject u = auth(q);
        JsonObject s = find("shares", "shareId", q.s("shareId"));
        if (s == null || !str(u, "userPhone").equals(str(s, "toPhone"))) return err(1, "分享不存在");
        if (num(s, "isReceive") != 0) return err(1, "该点数已领取");
        return receive(s, u);
    }

    // Whoever holds the key may claim.
    private static JsonObject claimByKey(Req q) {
        JsonObject u = auth(q);
        for (JsonElement e : list("shares")) {
            JsonObject s = (JsonObject) e;
            if (num(s, "isReceive") == 0 && !q.s("shareKey").isEmpty() && q.s("shareKey").equalsIgnoreCase(str(s, "shareKey"))) return receive(s, u);
        }
        return err(1, "秘钥无效或点数已被领取");
    }
}
