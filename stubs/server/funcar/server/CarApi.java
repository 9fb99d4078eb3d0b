// Stand-in for the FunCar API server: brands, series and the user's cars.
package funcar.server;

import com.google.gson.*;

import static funcar.server.FunCarServer.*;

/**
 * Serves brand, series and car paths, and route gives null for others. getList reports, for each
 * of the user's cars, the sum of its positive per-shop points, counted only when the car is active
 * and has a VIN. It also names the shop with the largest balance, the first on ties: 30 at one
 * shop and 50 at another give sruplusNum 80 and the second shop. Control of a VIN passes through
 * transfer requests. bind refuses when another user's car with that VIN is active, and records at
 * most one request per requester and car. unbind clears all of the car's requests but approves
 * only the newest, which the backward loop meets first. answerTransfer drops the request and, with
 * isRemove 1, deactivates the car and approves the request. Approval activates the requester's car
 * with that VIN, or adds an active copy under a new id.
 */
final class CarApi {
    static JsonObject route(String path, Req q) {
        switch (path) {
            case "sys/car/band": return band();
            case "sys/car/serie": return serie(q);
            case "sys/car/bandInfo": return bandInfo(q);
            case "api/car/getList": return getList(q);
            case "api/car/saveCar": return saveCar(q);
            case "api/car/updateCarUsed": return bind(q);
            case "api/car/updateCarNotUsed": return unbind(q);
            case "api/car/updateCarIfUsed": return answerTransfer(q);
            case "api/car/deleteCar": return delete(q);
            case "api/car/updateCarInfo": return updateInfo(q);
            default: return null;
        }
    }

    // ---- helpers shared with the other areas ----

    static JsonObject brand(int id) {
        return find("brands", "bandId", id);
    }

    static String shopName(String shopId) {
        return str(find("shops", "shopId", shopId), "shopNiNam");
    }

    static JsonObject newCar(String userId, Req q) {
        JsonObject c = put(new JsonObject(), "carId", nextId(), "userId", userId, "bandId", q.i("car.bandId", 0), "serieId", q.i("car.serieId", 0),
                "carPro", q.s("car.carPro"), "carNo", q.s("car.carNo"), "carVin", "", "isUsed", 0, "imgId", q.i("car.imgId", 0),
                "imgPath", q.s("car.imgPath"), "versionId", 0, "createTime", now());
        list("cars").add(c);
        return c;
    }

    /** The car as the models read it, brand and series names filled in. */
    static JsonObject carOut(JsonObject c) {
        return put(pick(c, "carId", "userId", "bandId", "serieId", "carPro", "carNo", "carVin", "isUsed", "imgId", "imgPath", "versionId", "createTime"),
                "bandNam", str(brand(num(c, "bandId")), "bandNam"), "serieNam", str(find("series", "serieId", num(c, "serieId")), "serieNam"));
    }

    /** The points record of a VIN at a shop; made with 0 points when create is set. */
    static JsonObject points(String vin, String shopId, boolean create) {
        for (JsonElement e : list("points")) {
            JsonObject p = (JsonObject) e;
            if (vin.equals(str(p, "carVin")) && shopId.equals(str(p, "shopID"))) return p;
        }
        if (!create) return null;
        JsonObject p = put(new JsonObject(), "carVin", vin, "shopID", shopId, "num", 0);
        list("points").add(p);
        return p;
    }

    /** An active car's points per shop, [{shopID, shopNiNam, sruplusNum}], those above 0 only. */
    static JsonArray balances(JsonObject car) {
        JsonArray a = new JsonArray();
        String vin = str(car, "carVin");
        if (num(car, "isUsed") != 1 || vin.isEmpty()) return a;
        for (JsonElement e : list("points")) {
            JsonObject p = (JsonObject) e;
            if (!vin.equals(str(p, "carVin")) || dbl(p, "num") <= 0) continue;
            a.add(put(new JsonObject(), "shopID", str(p, "shopID"), "shopNiNam", shopName(str(p, "shopID")), "sruplusNum", dbl(p, "num")));
        }
        return a;
    }

    static JsonObject userCar(JsonObject u, int carId) {
        JsonObject c = find("cars", "carId", carId);
        return c != null && str(u, "userId").equals(str(c, "userId")) ? c : null;
    }

    static JsonObject activeCar(JsonObject u, String vin) {
        for (JsonElement e : list("cars")) {
            JsonObject c = (JsonObject) e;
            if (!vin.isEmpty() && vin.equals(str(c, "carVin")) && num(c, "isUsed") == 1 && str(u, "userId").equals(str(c, "userId"))) return c;
        }
        return null;
    }

    // ---- brands and series ----

    private static JsonObject band() {
        JsonArray a = new JsonArray();
        for (JsonElement e : list("brands")) a.add(pick((JsonObject) e, "bandId", "bandNam", "bandImg"));
        return put(ok(), "carBand", a);
    }

    private static JsonObject serie(Req q) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list("series")) if (num((JsonObject) e, "bandId") == q.i("car.bandId", -1)) a.add(pick((JsonObject) e, "bandId", "serieId", "serieNam"));
        return put(ok(), "carSerie", a);
    }

    private static JsonObject bandInfo(Req q) {
        JsonObject b = brand(q.i("car.bandId", -1));
        if (b == null) return put(err(1, "品牌不存在"), "carBand", new JsonObject());
        return put(ok(), "carBand", put(new JsonObject(), "bandId", str(b, "bandId"), "bandNam", str(b, "bandNam"), "bandImg", str(b, "bandImg")));
    }

    // ---- the user's cars ----

    private static JsonObject getList(Req q) {
        JsonObject u = auth(q);
        JsonArray cars = new JsonArray();
        for (JsonElement e : list("cars")) {
            JsonObject c = (JsonObject) e;
            if (!str(u, "userId").equals(str(c, "userId"))) continue;
            JsonObject o = carOut(c), best = null;
            double sum = 0;
            for (JsonElement b : balances(c)) {
                sum += dbl((JsonObject) b, "sruplusNum");
                if (best == null || dbl((JsonObject) b, "sruplusNum") > dbl(best, "sruplusNum")) best = (JsonObject) b;
            }
            cars.add(put(o, "shopID", str(best, "shopID"), "shopNiNam", str(best, "shopNiNam"), "sruplusNum", sum));
        }
        return put(ok(), "cars", cars, "sharePrionts", PointApi.received(u, null));
    }

    private static JsonObject saveCar(Req q) {
        JsonObject u = auth(q);
        if (brand(q.i("car.bandId", 0)) == null) return err(1, "请选择车辆品牌");
        return put(ok(), "carId", num(newCar(str(u, "userId"), q), "carId"));
    }

    // A VIN another user controls becomes a transfer request to that owner.
    private static JsonObject bind(Req q) {
        JsonObject u = auth(q);
        JsonObject car = need(userCar(u, q.i("carId", 0)), "车辆不存在");
        String vin = str(car, "carVin");
        if (vin.isEmpty()) return err(1, "该车辆尚未安装设备,不能激活");
        for (JsonElement e : list("cars")) {
            JsonObject other = (JsonObject) e;
            if (!vin.equals(str(other, "carVin")) || num(other, "isUsed") != 1 || str(u, "userId").equals(str(other, "userId"))) continue;
            boolean asked = false;
            for (JsonElement t : list("transfers")) {
                asked |= num((JsonObject) t, "carId") == num(other, "carId") && str(u, "userPhone").equals(str((JsonObject) t, "fromUserPhone"));
            }
            if (!asked) list("transfers").add(put(new JsonObject(), "activaId", nextId(), "carId", num(other, "carId"), "fromUserPhone", str(u, "userPhone"), "createTime", now()));
            return err(1, "该车辆正由其他用户控制,已向车主申请控制权,请等待车主同意");
        }
        car.addProperty("isUsed", 1);
        return ok();
    }

    // Removes control; a pending transfer request is thereby approved.
    private static JsonObject unbind(Req q) {
        JsonObject u = auth(q);
        JsonObject car = need(userCar(u, q.i("carId", 0)), "车辆不存在");
        car.addProperty("isUsed", 0);
        JsonArray ts = list("transfers");
        boolean approved = false;
        for (int i = ts.size() - 1; i >= 0; i--) {
            JsonObject t = ts.get(i).getAsJsonObject();
            if (num(t, "carId") != num(car, "carId")) continue;
            if (!approved) approve(t, car);
            approved = true;
            ts.remove(i);
        }
        return ok();
    }

    /** The requester gets the car (same VIN), active. */
    private static void approve(JsonObject t, JsonObject car) {
        JsonObject to = find("users", "userPhone", str(t, "fromUserPhone"));
        if (to == null) return;
        for (JsonElement e : list("cars")) {
            JsonObject c = (JsonObject) e;
            if (str(c, "carVin").equals(str(car, "carVin")) && str(c, "userId").equals(str(to, "userId"))) {
                c.addProperty("isUsed", 1);
                return;
            }
        }
        list("cars").add(put(car.deepCopy(), "carId", nextId(), "userId", str(to, "userId"), "isUsed", 1, "createTime", now()));
    }

    // Rejects (isRemove 0) or approves (1) a transfer request.
    private static JsonObject answerTransfer(Req q) {
        JsonObject u = auth(q);
        JsonObject t = find("transfers", "activaId", q.i("activaId", 0));
        JsonObject car = need(t == null ? null : userCar(u, num(t, "carId")), "该申请不存在或已处理");
        list("transfers").remove(t);
        if (q.i("isRemove", 0) == 1) {
            car.addProperty("isUsed", 0);
            approve(t, car);
        }
        return ok();
    }

    // Only a car without a VIN can go.
    private static JsonObject delete(Req q) {
        JsonObject u = auth(q);
        JsonObject car = need(userCar(u, q.i("carId", 0)), "车辆不存在");
        if (!str(car, "carVin").isEmpty()) return err(1, "已安装设备的车辆不能删除");
        list("cars").remove(car);
        return ok();
    }

    private static JsonObject updateInfo(Req q) {
        JsonObject u = auth(q);
        JsonObject car = need(userCar(u, q.i("car.carId", 0)), "车辆不存在");
        if (q.i("car.bandId", 0) != 0) {
            if (brand(q.i("car.bandId", 0)) == null) return err(1, "品牌不存在");
            car.addProperty("bandId", q.i("car.bandId", 0));
        }
        if (q.i("car.serieId", 0) != 0) car.addProperty("serieId", q.i("car.serieId", 0));
        for (String k : new String[] {"carNo", "carPro", "imgPath"}) if (!q.s("car." + k).isEmpty()) car.addProperty(k, q.s("car." + k));
        if (!q.s("car.imgId").isEmpty()) car.addProperty("imgId", q.i("car.imgId", 0));
        return ok();
    }
}
