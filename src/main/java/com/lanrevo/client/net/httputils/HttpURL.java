/*
 * Holds the endpoint addresses the client calls, each a string constant formed by appending a path
 * to BASE_PASSPORT_URL. Many end in "?" or "=" so callers append the query text directly. For
 * example, GET_MYCAR_LIST followed by a user id gives "api/car/getList?userId=" plus that id.
 * Constants ending in "=" expect the value for the one named parameter, while those ending in "?"
 * expect name=value pairs. Constants with neither suffix are used as they are, with parameters
 * sent separately, as HttpUtil does with RequestParams for GET_UPDATECARINFO.
 */
package com.lanrevo.client.net.httputils;

/**
 * @Description: 一些列常用字符串类
 * @FileName: com.lanrevo.client.net.httputils.HttpURL.java
 */
@SuppressWarnings("unused")
public class HttpURL {

    /**
     * Every other constant is this value plus a path, so changing it moves all endpoints at once;
     * it ends in a slash because the appended paths start without one. All of them are
     * compile-time constants, so other classes compile the full strings into their own code and
     * only pick up a change here when recompiled. HttpUtil's stripQuery cuts at the first "?", so
     * a token placed after it in these URLs stays out of the request log.
     */
    public final static String BASE_PASSPORT_URL = "https://api.carwash.example/funcar/";
    // 登陆接口
    public final static String LOGIN = BASE_PASSPORT_URL + "sys/login?";
    // 获取验证码
    public final static String GET_SEND_CODE = BASE_PASSPORT_URL
            + "sys/sms/sendCode?userPhone=";
    // 查询手机号是否存在接口
    public final static String GET_CHECK_CODE = BASE_PASSPORT_URL
            + "sys/user/checkCode?user.userPhone=";
    // 注册接口
    public final static String REGISTER = BASE_PASSPORT_URL
            + "api/user/saveRegist?";

    /**
     * Has no trailing "?", unlike LOGIN or REGISTER, so a caller adding query parameters must
     * supply the "?" itself; appending name=value directly would produce a different path.
     */
    public final static String FORGETPASSWORD = BASE_PASSPORT_URL
            + "api/user/forgetPassword";

    /**
     * Same string as FORGETPASSWORD, but a separate constant, so editing one leaves the other
     * pointing at the old path.
     */
    public final static String GET_FORGET_PASSWORD = BASE_PASSPORT_URL
            + "api/user/forgetPassword";

    // 获取车辆品牌带首字母
    public final static String GET_BAND_LIST = BASE_PASSPORT_URL
            + "sys/car/band";

    // 获取车辆车系列
    public final static String GET_SERIE_LIST = BASE_PASSPORT_URL
            + "sys/car/serie?car.bandId=";

    // 获取logo
    public final static String BANDID_LOGO = BASE_PASSPORT_URL
            + "sys/car/bandInfo?car.bandId=";

    // 修改用户基本信息
    public final static String GET_CHANGE_INFO = BASE_PASSPORT_URL
            + "api/user/update?";

    // 下载最新版本接口
    public final static String GETAPPVERSION = BASE_PASSPORT_URL
            + "app/version/getAppVersion?appType=android&verType=u";

    // 添加车辆接口
    public final static String GET_ADD_CARS = BASE_PASSPORT_URL
            + "api/car/saveCar?";

    // 绑定车辆接口
    public final static String GET_BING_CARS = BASE_PASSPORT_URL
            + "api/car/updateCarUsed?";

    // 取消绑定车辆接口
    public final static String GET_UN_BAND_CARS = BASE_PASSPORT_URL
            + "api/car/updateCarNotUsed?";

    // 获取自己车辆列表
    public final static String GET_MYCAR_LIST = BASE_PASSPORT_URL
            + "api/car/getList?userId=";

    // 获取是否是要图片接口
    public final static String GET_isNeedCarPic = BASE_PASSPORT_URL
            + "sys/user/isNeedCarPic";

    // 修改车辆信息，完善车辆信息接口
    public final static String GET_UPDATECARINFO = BASE_PASSPORT_URL
            + "api/car/updateCarInfo";

    // 图片上传
    public final static String GET_PUSH_IMG = BASE_PASSPORT_URL
            + "api/image/upload?";

    // 积分可以查询接口
    public final static String GET_POINT_CAN_USER = BASE_PASSPORT_URL
            + "api/priont/getPriontCanUser?userId=";

    // 积分抵扣接口
    public final static String GET_POINT_EXPENSE = BASE_PASSPORT_URL
            + "api/priontUsed/getList?userId=";

    // 积分支付总额度支付调起支付宝或者微信支付接口
    public final static String GET_PAY = BASE_PASSPORT_URL
            + "api/priontUsed/savePriontUsed";

    // 分享积分列表查询
    public final static String GET_CARS_TO_SAVE = BASE_PASSPORT_URL
            + "api/share/getCarsToShare?userId=";

    // 保存填写分享积分信息
    public final static String GET_SAVE_SHARE_POINT = BASE_PASSPORT_URL
            + "api/share/saveSharePriont?";

    // 用户选择积分朋友信息(未验证)
    public final static String GET_SAVE_POINT = BASE_PASSPORT_URL
            + "api/priont/savePriont?token=";

    // 获取自己的积分抵扣申请列表
    public final static String GET_MY_POINT_APPLIES_LIST = BASE_PASSPORT_URL
            + "api/settlement/getList?userId=";

    // 获取自己选择洗车列表 ,完成按钮上传参数成功
    public final static String GET_CHOICE_WASH = BASE_PASSPORT_URL
            + "api/priont/choiceWash?userId=";

    // 推荐洗车，选择积分数量页面
    public final static String GET_OTHER_WASH = BASE_PASSPORT_URL
            + "api/priont/otherWash?token=";

    // 更新帮用户洗车成功数据（未验证）
    public final static String GET_UPDATA_SHARE_POINT_USER = BASE_PASSPORT_URL
            + "api/share/updateSharePriontUsed";

    // 刷新车辆状态
    public final static String GET_updateCarIfUsed = BASE_PASSPORT_URL
            + "api/car/updateCarIfUsed?";


    // 积分支付
    public final static String GET_SAVE_PRIONT_USED = BASE_PASSPORT_URL
            + "api/priontUsed/savePriontUsed:";

    // 积分支付链接
    public final static String GET_GETSHARE = BASE_PASSPORT_URL
            + "api/share/getShare?token=";

    // 根据分享id 确认车辆洗车信息链接
    public final static String GET_updateSharePriontByKey = BASE_PASSPORT_URL
            + "api/share/updateSharePriontByKey";

    // 洗车成功页面点击评价价接口
    public final static String GET_saveUserEval = BASE_PASSPORT_URL
            + "api/priontUsed/saveUserEval";

    // 获取车辆实际安装位置
    public final static String WHERETOINSTALL = BASE_PASSPORT_URL
            + "sys/user/whereToInstall";

    // 洗车结算里面人以下页面查询接口
    public final static String GETWASHSCROE = BASE_PASSPORT_URL
            + "api/wash/getWashScroe?token=";

    // 洗车结算页面点击抵扣积分接口
    public final static String GET_WASH_BASE = BASE_PASSPORT_URL
            + "api/wash/getWashBase?token=";

    // 洗车结算页面进入积分接口
    public final static String GET_WASH = BASE_PASSPORT_URL
            + "api/wash/getWash?token=";
    //根据积分id和车辆vin码查询洗车记录
    public final static String GET_findWashListByPriontId = BASE_PASSPORT_URL
            + "api/wash/findWashListByPriontId?token=";
    //查找车最新的三次洗车记录
    public final static String GET_findWashListByCarVin = BASE_PASSPORT_URL
            + "api/wash/findWashListByCarVin?token=";

    //商家列表
    public final static String SHAPBASE = BASE_PASSPORT_URL
            + "api/shop/getShapBase?token=";

    //商家图片
    public final static String GETSHAPIMGS = BASE_PASSPORT_URL
            + "api/shop/getShapImgs?token=";


}
