// Stand-in for the FunCar API server: washes, shops, paying with points and reviews.
package funcar.server;

import com.google.gson.*;

import java.util.Map;

import static funcar.server.FunCarServer.*;

final class WashApi {
    static JsonObject route(String path, Req q) {
        switch (path) {
            case "api/wash/getWashBase":
            case "api/wash/getWash": return getWash(q);
            case "api/priont/getPriontCanUser": return canUse(q);
            case "api/priontUsed/savePriontUsed": return pay(q);
            case "api/priontUsed/saveUserEval": return eval(q);
            case "api/wash/findWashListByCarVin": return byCarVin(q);
            case "api/wash/findWashListByPriontId": return byPriontId(q);
            case "api/wash/getWashScroe": return scores(q);
            case "api/shop/getShapBase": return shop(q);
            case "api/shop/getShapImgs": return shopImgs(q);
            default: return null;
        }
    }

    static JsonArray reviews(JsonObject w) {
        if (!w.has("reviews")) w.add("reviews", new JsonArray());
        return w.getAsJsonArray("reviews");
    }

    /** The wash as WashDetialModel and OtherShopItem read it; counts and average from its reviews. */
    static JsonObject washOut(JsonObject w) {
        JsonObject o = pick(w, "washId", "washNam", "washNiNam", "adress", "phone", "services", "imgPath", "mapX", "mapY", "washUserNum", "shopID");
        JsonArray rv = reviews(w), us = new JsonArray();
        int sum = 0;
        for (JsonElement e : reversed(rv)) {
            sum += num((JsonObject) e, "userScore");
            us.add(pick((JsonObject) e, "createTime", "userId", "userPhone", "userSay"));
        }
        return put(o, "scoreNum", rv.size(), "avgScore", rv.size() == 0 ? 0 : Math.round(sum / (float) rv.size()), "userScroe", us);
    }

    private static JsonObject getWash(Req q) {
        auth(q);
        JsonObject w = need(find("washes", "washId", q.s("washId")), "洗车店不存在");
        return put(ok(), "wash", washOut(w));
    }

    // The cars' and received shares' points at this wash's shop.
    private static JsonObject canUse(Req q) {
        JsonObject u = auth(q);
        JsonObject w = need(find("washes", "washId", q.s("washId")), "洗车店不存在");
        String shop = str(w, "shopID");
        JsonArray cars = new JsonArray();
        for (JsonElement e : list("cars")) {
            JsonObject c = (JsonObject) e;
            if (!str(u, "userId").equals(str(c, "userId"))) continue;
            for (JsonElement b : CarApi.balances(c)) {
                if (!shop.equals(str((JsonObject) b, "shopID"))) continue;
                JsonObject o = CarApi.carOut(c);
                for (Map.Entry<String, JsonElement> k : ((JsonObject) b).entrySet()) o.add(k.getKey(), k.getValue());
                cars.add(o);
            }
        }
        return put(ok(), "cars", cars, "sharePrionts", PointApi.received(u, shop));
    }

    // The login password is the payment password (wrong: code 200).
    private static JsonObject pay(Req q) {
        JsonObject u = auth(q);
        JsonObject w = need(find("washes", "washId", q.s("washId")), "洗车店不存在");
        if (!q.s("password").equals(str(u, "password"))) return err(200, "支付密码错误,请重试");
        int used = amount(q, "usedPriont");
        if (used < 0) return err(1, "请输入正确的消费点数(正整数)");
        JsonObject log = new JsonObject();
        int type = q.i("priontType", 1);
        if (type == 1) {
            JsonObject car = need(CarApi.activeCar(u, q.s("carVin")), "车辆不存在或未激活");
            String shop = q.s("shopID").isEmpty() ? str(w, "shopID") : q.s("shopID");
            JsonObject p = CarApi.points(q.s("carVin"), shop, false);
            if (p == null || dbl(p, "num") < used) return err(1, "点数余额不足");
            p.addProperty("num", dbl(p, "num") - used);
            put(log, "carId", num(car, "carId"), "shopID", shop);
        } else {
            JsonObject s = need(PointApi.receivedShare(u, q.s("priontId")), "分享点数不存在");
            if (dbl(s, "sruplusNum") < used) return err(1, "点数余额不足");
            s.addProperty("sruplusNum", dbl(s, "sruplusNum") - used);
            put(log, "priontId", str(s, "shareId"), "shopID", str(s, "shopId"));
        }
        String id = "L" + nextId();
        list("washlogs").add(put(log, "washlogId", id, "userId", str(u, "userId"), "washId", str(w, "washId"), "usedType", q.i("usedType", 1),
                "priontType", type == 1 ? 1 : 2, "usedPriont", used, "createTime", now()));
        w.addProperty("washUserNum", num(w, "washUserNum") + 1);
        return put(ok(), "washlogId", id);
    }

    // One review per payment.
    private static JsonObject eval(Req q) {
        JsonObject u = auth(q);
        JsonObject log = find("washlogs", "washlogId", q.s("washlogId"));
        if (log == null || !str(u, "userId").equals(str(log, "userId"))) return err(1, "消费记录不存在");
        if (log.has("eval")) return err(1, "您已经评价过了");
        int score = q.i("userScore", 5);
        if (score < 0 || score > 5) return err(1, "评分无效");
        reviews(find("washes", "washId", str(log, "washId"))).add(put(new JsonObject(), "userId", str(u, "userId"), "userPhone", str(u, "userPhone"),
                "userSay", q.s("userSay"), "userScore", score, "createTime", now(), "washlogId", str(log, "washlogId")));
        log.addProperty("eval", true);
        return ok();
    }

    private static JsonArray washList(String shop, double points) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list("washes")) {
            JsonObject w = (JsonObject) e;
            if (shop.equals(str(w, "shopID"))) a.add(put(pick(w, "adress", "washId", "washNiNam"), "sruplusNum", points));
        }
        return a;
    }

    private static JsonObject byCarVin(Req q) {
        JsonObject u = auth(q);
        JsonObject car = need(CarApi.activeCar(u, q.s("carVin")), "车辆不存在或未激活");
        JsonArray a = new JsonArray();
        for (JsonElement b : CarApi.balances(car)) a.addAll(washList(str((JsonObject) b, "shopID"), dbl((JsonObject) b, "sruplusNum")));
        return put(ok(), "washList", a);
    }

    private static JsonObject byPriontId(Req q) {
        JsonObject u = auth(q);
        JsonObject s = need(PointApi.receivedShare(u, q.s("priontId")), "分享点数不存在");
        return put(ok(), "washList", washList(str(s, "shopId"), dbl(s, "sruplusNum")));
    }

    // The array under both list and llist.
    private static JsonObject scores(Req q) {
        auth(q);
        JsonObject w = need(find("washes", "washId", q.s("washId")), "洗车店不存在");
        JsonArray rows = new JsonArray();
        for (JsonElement e : reversed(reviews(w))) rows.add(pick((JsonObject) e, "userPhone", "createTime", "userSay", "userScore"));
        JsonObject p = page(rows, q, 20);
        return put(ok(), "page", put(p, "llist", p.get("list")));
    }

    // The superset of ShopBaseModel and StoreInfoItem.
    private static JsonObject shop(Req q) {
        auth(q);
        JsonObject s = need(find("shops", "shopId", q.s("shopId")), "商家不存在");
        return put(ok(), "shop", pick(s, "shopId", "shop", "shopNiNam", "bandId", "bandNam", "mapX", "mapY", "phone", "adress", "imgPath"));
    }

    private static JsonObject shopImgs(Req q) {
        auth(q);
        JsonObject s = need(find("shops", "shopId", q.s("shopId")), "商家不存在");
        JsonArray a = new JsonArray();
        JsonArray imgs = s.has("imgs") ? s.getAsJsonArray("imgs") : new JsonArray();
        for (int i = 0; i < imgs.size(); i++) {
            a.add(put(new JsonObject(), "id", str(s, "shopId") + "-" + (i + 1), "shopId", str(s, "shopId"), "imgType", "1",
                    "imgPath", imgs.get(i).getAsString(), "imgId", String.valueOf(i + 1)));
        }
        return put(ok(), "shopImg", a);
    }
}
