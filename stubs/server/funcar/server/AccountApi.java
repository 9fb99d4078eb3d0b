// Stand-in for the FunCar API server: accounts, SMS codes and image upload.
package funcar.server;

import com.google.gson.*;

import java.security.SecureRandom;
import java.util.UUID;

import static funcar.server.FunCarServer.*;

/**
 * Dispatches account paths to handlers that read and change the shared state (users, installs, SMS
 * codes, tokens, images), and route gives null for any other path. A phone must be 1 followed by
 * ten digits. sendCode stores a six-digit code for the phone. checkCode only compares that code,
 * while saveRegist and forgetPassword remove it once they accept it. login maps a fresh token to
 * the user's id. Its reply counts the user's settlements with userStatus 0, the shares to the
 * phone with isReceive 0, and the transfer requests on the user's cars. saveRegist creates the
 * first car through CarApi.newCar.
 */
final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static JsonObject route(String path, Req q) {
        switch (path) {
            case "sys/login": return login(q);
            case "sys/sms/sendCode": return sendCode(q);
            case "sys/user/checkCode": return checkCode(q);
            case "sys/user/whereToInstall": return whereToInstall(q);
            case "sys/user/isNeedCarPic": return isNeedCarPic(q);
            case "api/user/saveRegist": return saveRegist(q);
            case "api/user/forgetPassword": return forgetPassword(q);
            case "api/user/update": return update(q);
            case "api/image/upload": return upload(q);
            default: return null;
        }
    }

    // A new token per login; the old ones keep working.
    private static JsonObject login(Req q) {
        JsonObject u = need(find("users", "userPhone", q.s("user.userPhone")), "该手机号未注册");
        if (!q.s("user.password").equals(str(u, "password"))) return err(1, "密码错误");
        for (String k : new String[] {"phoneUuid", "mapX", "mapY"}) if (q.p.containsKey(k)) u.addProperty(k, q.s(k));
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, str(u, "userId"));
        return put(ok(), "user", userOut(u, token));
    }

    /** The user with the counters and transfer requests computed from the state. */
    private static JsonObject userOut(JsonObject u, String token) {
        String id = str(u, "userId"), phone = str(u, "userPhone");
        int apply = 0, share = 0;
        for (JsonElement e : list("settlements")) if (id.equals(str((JsonObject) e, "userId")) && num((JsonObject) e, "userStatus") == 0) apply++;
        for (JsonElement e : list("shares")) if (phone.equals(str((JsonObject) e, "toPhone")) && num((JsonObject) e, "isReceive") == 0) share++;
        JsonArray remove = new JsonArray();
        for (JsonElement e : list("transfers")) {
            JsonObject car = find("cars", "carId", str((JsonObject) e, "carId"));
            if (car != null && id.equals(str(car, "userId"))) {
                remove.add(put(pick(car, "carId", "carNo", "carVin"), "activaId", num((JsonObject) e, "activaId"), "fromUserPhone", str((JsonObject) e, "fromUserPhone")));
            }
        }
        JsonObject m = put(new JsonObject(), "priontSaveMess", apply, "shareMess", share, "removeCarMess", remove.size(), "removeCarList", remove);
        return put(pick(u, "userId", "userName", "userPhone", "imgPath"), "token", token, "expires_in", 7200L, "messagePriont", m);
    }

    // The SMS gateway's stand-in prints the code.
    private static JsonObject sendCode(Req q) {
        String phone = q.s("userPhone");
        if (!phone.matches("1\\d{10}")) return err(1, "手机号码格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(phone, code);
        System.out.println("[SMS] " + phone + " -> " + code);
        return ok();
    }

    private static boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(SMS.get(phone));
    }

    private static JsonObject checkCode(Req q) {
        String phone = q.s("user.userPhone");
        if (find("users", "userPhone", phone) != null) return err(1, "该手机号已注册");
        return codeOk(phone, q.s("user_code")) ? ok() : err(1, "验证码错误");
    }

    private static JsonObject whereToInstall(Req q) {
        JsonObject in = find("installs", "userPhone", q.s("user.userPhone"));
        return in == null ? ok() : put(ok(), "userWhere", pick(in, "mapX", "mapY"));
    }

    private static JsonObject isNeedCarPic(Req q) {
        JsonObject b = CarApi.brand(q.i("car.bandId", 0));
        return put(ok(), "isNeedCarPic", b != null && b.has("needCarPic") && b.get("needCarPic").getAsBoolean());
    }

    // The account and its first car; a phone with an installation record gets that car's VIN, active.
    private static JsonObject saveRegist(Req q) {
        String phone = q.s("user.userPhone");
        if (!phone.matches("1\\d{10}")) return err(1, "手机号码格式不正确");
        if (find("users", "userPhone", phone) != null) return err(1, "该手机号已注册");
        if (!codeOk(phone, q.s("user_code"))) return err(1, "验证码错误");
        if (q.s("user.password").isEmpty()) return err(1, "请输入密码");
        if (CarApi.brand(q.i("car.bandId", 0)) == null) return err(1, "请选择车辆品牌");
        SMS.remove(phone);
        String id = String.valueOf(nextId());
        list("users").add(put(new JsonObject(), "userId", id, "userPhone", phone, "password", q.s("user.password"), "userName", "", "imgId", 0,
                "imgPath", "", "userDistance", q.s("userDistance"), "createTime", now()));
        JsonObject car = CarApi.newCar(id, q), in = find("installs", "userPhone", phone);
        if (in != null) put(car, "carVin", str(in, "carVin"), "isUsed", 1);
        return ok();
    }

    private static JsonObject forgetPassword(Req q) {
        String phone = q.s("user.userPhone");
        JsonObject u = need(find("users", "userPhone", phone), "该手机号未注册");
        if (!codeOk(phone, q.s("user_code"))) return err(1, "验证码错误");
        if (q.s("user.password").isEmpty()) return err(1, "请输入新密码");
        SMS.remove(phone);
        u.addProperty("password", q.s("user.password"));
        return ok();
    }

    private static JsonObject update(Req q) {
        JsonObject u = auth(q);
        if (!q.s("passwordNew").isEmpty()) {
            if (!q.s("passwordOld").equals(str(u, "password"))) return err(1, "原密码错误");
            u.addProperty("password", q.s("passwordNew"));
        }
        for (String k : new String[] {"userName", "imgPath"}) if (!q.s("user." + k).isEmpty()) u.addProperty(k, q.s("user." + k));
        if (!q.s("user.imgId").isEmpty()) u.addProperty("imgId", q.i("user.imgId", 0));
        return ok();
    }

    // Kept in memory and served back under image.path.
    private static JsonObject upload(Req q) {
        if (!q.s("token").isEmpty()) auth(q);
        byte[] data = q.files.get("pic_file");
        if (data == null || data.length == 0) return err(1, "请选择图片");
        String path = "upload/" + UUID.randomUUID() + ".png";
        IMAGES.put(path, data);
        return put(ok(), "image", put(new JsonObject(), "id", String.valueOf(nextId()), "path", path, "picType", q.s("pic_type")));
    }
}
