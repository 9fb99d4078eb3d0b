/*
 * Turns request objects into form-encoded HTTP calls sent through the shared HttpUtil instance,
 * and relays each reply to a UI handler supplied by the caller. Each endpoint method builds a
 * RequestParams set to UTF-8, copies the request's fields under the server's field names, and
 * posts to the URL the request object carries. Optional fields are added only when non-empty. Each
 * call wraps its handler in a new APIService adapter, which forwards the success or failure
 * result. init and getInstance hold one lazily created shared instance, which keeps the Context
 * from the first call that creates it.
 */
package com.lanrevo.client.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.lanrevo.client.net.callback.FunCarInterface;
import com.lanrevo.client.net.callback.HttpServiceInterface;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.httputils.HttpUtil;
import com.lanrevo.client.net.resquest.AddCarsRequest;
import com.lanrevo.client.net.resquest.BindCarsRequest;
import com.lanrevo.client.net.resquest.CancleUnBindCarsRequest;
import com.lanrevo.client.net.resquest.ChangeInfoRequest;
import com.lanrevo.client.net.resquest.DeteleCarsRequest;
import com.lanrevo.client.net.resquest.ForgetPasswordRequest;
import com.lanrevo.client.net.resquest.IsNeedCarPicRequest;
import com.lanrevo.client.net.resquest.LoginTokenRequest;
import com.lanrevo.client.net.resquest.PayRequest;
import com.lanrevo.client.net.resquest.RegisterRequest;
import com.lanrevo.client.net.resquest.SavePriontUsedRequest;
import com.lanrevo.client.net.resquest.SaveSharePriontRequest;
import com.lanrevo.client.net.resquest.SaveUserEvalRequest;
import com.lanrevo.client.net.resquest.UnBindCarsRequest;
import com.lanrevo.client.net.resquest.UpdateCarInfoRequest;
import com.lanrevo.client.net.resquest.UpdateSharePriontByKeyRequest;
import com.lanrevo.client.net.resquest.UpdateSharePriontRequest;

public class FunCarApiService implements FunCarInterface {
    /**
     * Shared instance, created on the first init or getInstance call and never cleared in this
     * class.
     */
    private static FunCarApiService sInstance;

    /**
     * Creates the instance only when none exists yet. A later call with a different Context is
     * ignored, so the shared instance keeps the Context it was first built with.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new FunCarApiService(context);
        }

    }

    /**
     * Falls back to init, so callers that never called init still get an instance built from this
     * Context.
     */
    public static FunCarApiService getInstance(Context context) {
        if (null == sInstance) {
            init(context);
        }
        return sInstance;
    }


    /**
     * Kept for the instance, but the endpoint methods below pass their own Context argument c to
     * HttpUtil rather than this field.
     */
    protected Context context;
    private final String TAG = "FunCarApiService";

    public FunCarApiService(Context context) {
        this.context = context;
    }

    @Override
    public void getList(Context c, String URL, UIHanderInterface uiHanderInterface) {
        Log.i("url", "" + URL);
        try {

            HttpUtil.getInstance().get(URL, new APIService(uiHanderInterface));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getWhereToInstall(Context c, RequestParams params, String URL, UIHanderInterface uiHanderInterface) {
        try {
            // Changes the caller's RequestParams object in place to UTF-8 before posting it
            // unchanged to URL.
            params.setContentEncoding("UTF-8");
            HttpUtil.getInstance().post(c, URL, params, new APIService(uiHanderInterface));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getLoginByPsd(Context c, LoginTokenRequest loginTokenRequest, UIHanderInterface uiHanderInterface) {
        try {
            RequestParams params = new RequestParams();
            params.setContentEncoding("UTF-8");
            // Phone and password are always sent, while phoneUuid, mapX and mapY are added only
            // when TextUtils.isEmpty is false (neither null nor zero length). For example, mapX ""
            // with mapY "31.2" sends only mapY.
            params.put("user.userPhone", loginTokenRequest.getUserPhone());
            params.put("user.password", loginTokenRequest.getPassword());
            if (!TextUtils.isEmpty(loginTokenRequest.getPhoneUuid())) {
                params.put("phoneUuid", loginTokenRequest.getPhoneUuid());
            }
            if (!TextUtils.isEmpty(loginTokenRequest.getMapX())) {
                params.put("mapX", loginTokenRequest.getMapX());
            }
            if (!TextUtils.isEmpty(loginTokenRequest.getMapY())) {
                params.put("mapY", loginTokenRequest.getMapY());
            }
            HttpUtil.getInstance().post(c, loginTokenRequest.getUrl(), params, new APIService(uiHanderInterface));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getRegister(Context c, RegisterRequest request, UIHanderInterface uiHanderInterface) {
        // Unlike getList, getWhereToInstall and getLoginByPsd, this method and all the ones after
        // it have no try/catch, so an exception while building or sending the request reaches the
        // caller.
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("user.userPhone", request.getUserPhone());
        params.put("user.password", request.getPassword());
        params.put("car.bandId", request.getBandId());
        params.put("car.serieId", request.getSerieId());
        params.put("car.carPro", request.getCarPro());
        params.put("car.carNo", request.getCarNo());
        params.put("user_code", request.getUser_code());
        params.put("userDistance", request.getUserDistance());
        // The image pair is gated on imgPath alone. A non-empty imgPath sends both car.imgId and
        // car.imgPath, even if imgId is empty. An empty imgPath sends neither.
        if (!TextUtils.isEmpty(request.getImgPath())) {
            params.put("car.imgId", request.getImgId());
            params.put("car.imgPath", request.getImgPath());
        }
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void addCars(Context c, AddCarsRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // The token and userId go next to the car.* fields that getRegister also sends. No user
        // phone, password or image is included here.
        params.put("token", request.getToken());


        params.put("userId", request.getUserId());
        params.put("car.bandId", request.getBandId());
        params.put("car.serieId", request.getSerieId());
        params.put("car.carPro", request.getCarPro());
        params.put("car.carNo", request.getCarNo());
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void bindCars(Context c, BindCarsRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // bindCars and unBindCars send the same two fields, token and carId. Which action the
        // server takes depends only on the URL carried by the request object.
        params.put("token", request.getToken());
        params.put("carId", request.getCarId());
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void unBindCars(Context c, UnBindCarsRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("token", request.getToken());
        params.put("carId", request.getCarId());
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void changeInfo(Context c, ChangeInfoRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // Only the token and user.userId are required. Each of the five remaining fields is added
        // on its own when non-empty, so one request can change any mix of image, name and
        // password. For example, only passwordOld and passwordNew set sends just those two plus
        // the required fields.
        params.put("token", request.getToken());
        params.put("user.userId", request.getUserId());
        if (!TextUtils.isEmpty(request.getImgId())) {
            params.put("user.imgId", request.getImgId());
        }
        if (!TextUtils.isEmpty(request.getUserName())) {
            params.put("user.userName", request.getUserName());
        }
        if (!TextUtils.isEmpty(request.getImgPath())) {
            params.put("user.imgPath", request.getImgPath());
        }
        if (!TextUtils.isEmpty(request.getPasswordOld())) {
            params.put("passwordOld", request.getPasswordOld());
        }
        if (!TextUtils.isEmpty(request.getPasswordNew())) {
            params.put("passwordNew", request.getPasswordNew());
        }

        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void SaveSharePriont(Context c, SaveSharePriontRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // The token, sender id, recipient phone, type, amount and password are always sent.
        // shopId, carVin and priontId are each added only when non-empty.
        params.put("token", request.getToken());
        params.put("fromUserId", request.getFromUserId());
        params.put("toUserPhone", request.getToUserPhone());
        params.put("priontType", request.getPriontType());
        params.put("sharePriont", request.getSharePriont());
        params.put("password", request.getPassword());
        if (!TextUtils.isEmpty(request.getShopId())) {
            params.put("shopId", request.getShopId());
        }
        if (!TextUtils.isEmpty(request.getCarVin())) {
            params.put("carVin", request.getCarVin());
        }
        if (!TextUtils.isEmpty(request.getPriontId())) {
            params.put("priontId", request.getPriontId());
        }
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void updateSharePriontUsed(Context c, UpdateSharePriontRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // Sends the token, shareId and userId, with no optional fields.
        params.put("token", request.getToken());
        params.put("shareId", request.getShareId());
        params.put("userId", request.getUserId());
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void savePriontUsed(Context c, SavePriontUsedRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // The token, userId, washId, usedType and priontType are always sent, and usedPriont and
        // password are added after the branch below.
        params.put("token", request.getToken());
        params.put("userId", request.getUserId());
        params.put("washId", request.getWashId());
        params.put("usedType", request.getUsedType());
        params.put("priontType", request.getPriontType());

        // priontType picks the identifying fields. A value of 1 sends carVin and shopID, and any
        // other value sends priontId instead. For example, priontType 2 sends priontId and omits
        // carVin. The key here is "shopID", while SaveSharePriont uses "shopId", and the server
        // matches each exactly.
        if (request.getPriontType() == 1) {
            params.put("carVin", request.getCarVin());
            params.put("shopID", request.getShopID());
        } else {
            params.put("priontId", request.getPriontId());
        }
        params.put("usedPriont", request.getUsedPriont());
        params.put("password", request.getPassword());
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void forgetPassword(Context c, ForgetPasswordRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // Same phone, password and user_code keys as getRegister. No token is sent, and the URL on
        // the request object decides which action runs.
        params.put("user.userPhone", request.getUserPhone());
        params.put("user.password", request.getPassword());
        params.put("user_code", request.getUser_code());
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void updateCarInfo(Context c, UpdateCarInfoRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // The carId and token are always sent, and every other car field is added only when
        // present.
        params.put("car.carId", request.getCarId());
        params.put("token", request.getToken());
        // For a numeric id, concatenating with "" never gives an empty string, so both string
        // tests pass. Only the != 0 comparison decides whether car.bandId is sent: bandId 0 is
        // omitted and bandId 7 is sent. The serieId check below works the same way.
        if (!TextUtils.isEmpty(request.getBandId() + "") && !"".equals(request.getBandId() + "") && request.getBandId() != 0) {
            params.put("car.bandId", request.getBandId());
        }
        if (!TextUtils.isEmpty(request.getSerieId() + "") && !"".equals(request.getSerieId() + "") && request.getSerieId() != 0) {
            params.put("car.serieId", request.getSerieId());
        }
        if (!TextUtils.isEmpty(request.getCarNo())) {
            params.put("car.carNo", request.getCarNo());
        }
        if (!TextUtils.isEmpty(request.getImgId())) {
            params.put("car.imgId", request.getImgId());
        }
        if (!TextUtils.isEmpty(request.getImgPath())) {
            params.put("car.imgPath", request.getImgPath());
        }
        if (!TextUtils.isEmpty(request.getCarPro())) {
            params.put("car.carPro", request.getCarPro());
        }
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void pay(Context c, PayRequest request, UIHanderInterface uiHanderInterface) {
        // Sends the same keys as savePriontUsed. Here carVin, shopID and priontId are each sent
        // whenever non-empty, instead of being chosen by priontType, so several can appear in one
        // request.
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("userId", request.getUserId());
        params.put("washId", request.getWashId());
        params.put("usedType", request.getUsedType());
        params.put("priontType", request.getPriontType());
        if (!TextUtils.isEmpty(request.getCarVin())) {
            params.put("carVin", request.getCarVin());
        }
        if (!TextUtils.isEmpty(request.getShopID())) {
            params.put("shopID", request.getShopID());
        }
        if (!TextUtils.isEmpty(request.getPriontId())) {
            params.put("priontId", request.getPriontId());
        }
        params.put("usedPriont", request.getUsedPriont());
        // The password and token come last, and their order in RequestParams does not change what
        // the server receives as form fields.
        params.put("password", request.getPassword());
        params.put("token", request.getToken());
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void eva(Context c, SaveUserEvalRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // Sends a rating for one wash log, as the user's text in userSay and the score in
        // userScore, with userId and token. Neither is checked here.
        params.put("userId", request.getUserId());
        params.put("token", request.getToken());
        params.put("washlogId", request.getWashlogId());
        params.put("userSay", request.getUserSay());
        params.put("userScore", request.getUserScore());
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void updateSharePriontByKey(Context c, UpdateSharePriontByKeyRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // Claims a share by its key for the given user. All three fields are sent unconditionally.
        params.put("userId", request.getUserId());
        params.put("shareKey", request.getShareKey());
        params.put("token", request.getToken());
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void isNeedCarPic(Context c, IsNeedCarPicRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // car.bandId is always sent. The phone, province and plate number are added only when
        // non-empty, so this method can be called before the user has a phone on record.
        if (!TextUtils.isEmpty(request.getUserPhone())) {
            params.put("user.userPhone", request.getUserPhone());
        }
        params.put("car.bandId", request.getBandId());
        if (!TextUtils.isEmpty(request.getCarPro())) {
            params.put("car.carPro", request.getCarPro());
        }
        if (!TextUtils.isEmpty(request.getCarNo())) {
            params.put("car.carNo", request.getCarNo());
        }
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void updateCarIfUsed(Context c, CancleUnBindCarsRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // Sends activaId and isRemove with the carId and token. isRemove is passed through as
        // given, and the server decides what it means.
        params.put("activaId", request.getActivaId());
        params.put("isRemove", request.getIsRemove());
        params.put("carId", request.getCarId());
        params.put("token", request.getToken());
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void detele(Context c, DeteleCarsRequest request, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // Identifies the car to remove by userId and carId together with the token.
        params.put("userId", request.getUserId());
        params.put("carId", request.getCarId());
        params.put("token", request.getToken());
        HttpUtil.getInstance().post(c, request.getUrl(), params, new APIService(uiHanderInterface));
    }

    @Override
    public void getbandinfo(Context c, RequestParams params, UIHanderInterface uiHanderInterface, String getbandinfourl) {
        // Like getWhereToInstall, it sets the caller's params to UTF-8 and posts them, but the URL
        // comes as the last argument, and there is no try/catch.
        params.setContentEncoding("UTF-8");
        HttpUtil.getInstance().post(c, getbandinfourl, params, new APIService(uiHanderInterface));
    }

    /**
     * Adapter created once per request, so each HTTP callback reaches only the handler given to
     * the call that started it.
     */
    private class APIService implements HttpServiceInterface {
        private UIHanderInterface uiHanderInterface;

        public APIService(UIHanderInterface uiHanderInterface) {
            this.uiHanderInterface = uiHanderInterface;
        }

        @Override
        public void onSuccess(Object object) {
            try {
                // Exceptions thrown by the UI handler are caught and printed here, so they do not
                // propagate back into HttpUtil's callback code.
                uiHanderInterface.onSuccess(object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFaile(String msg) {
            // Unlike onSuccess, this call is not wrapped, so an exception from the handler's
            // onFaile propagates to whatever invoked this callback.
            uiHanderInterface.onFaile(msg);
        }
    }
}
