package com.lanrevo.client.net.callback;

import android.content.Context;

import com.loopj.android.http.RequestParams;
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

/**
 * @Description: 接口调用
 * @FileName: com.lanrevo.client.net.callback.FunCarInterface.java
 */
public interface FunCarInterface {
    /**
     * 登录
     *
     * @param context
     * @param loginTokenRequest
     * @param uiHanderInterface
     */
    void getLoginByPsd(Context context, LoginTokenRequest loginTokenRequest, UIHanderInterface uiHanderInterface);

    /**
     * 注册
     *
     * @param context
     * @param registerRequest
     * @param uiHanderInterface
     */
    void getRegister(Context context, RegisterRequest registerRequest, UIHanderInterface uiHanderInterface);

    /**
     * 修改用户基本信息
     *
     * @param context
     * @param changeInfoRequest
     * @param uiHanderInterface
     */
    void changeInfo(Context context, ChangeInfoRequest changeInfoRequest, UIHanderInterface uiHanderInterface);

    /**
     * 添加用用户车辆
     *
     * @param context
     * @param addCarsRequest
     * @param uiHanderInterface
     */
    void addCars(Context context, AddCarsRequest addCarsRequest, UIHanderInterface uiHanderInterface);

    /**
     * 绑定车辆
     *
     * @param context
     * @param bindCarsRequest
     * @param uiHanderInterface
     */
    void bindCars(Context context, BindCarsRequest bindCarsRequest, UIHanderInterface uiHanderInterface);

    /**
     * 取消车辆绑定
     *
     * @param context
     * @param cancleUnBindCarsRequest
     * @param uiHanderInterface
     */
    void updateCarIfUsed(Context context, CancleUnBindCarsRequest cancleUnBindCarsRequest, UIHanderInterface uiHanderInterface);

    /**
     * 获取车辆信息列表
     *
     * @param context
     * @param url
     * @param uiHanderInterface
     */
    void getList(Context context, String url, UIHanderInterface uiHanderInterface);

    /**
     * 获取用户车辆品牌
     *
     * @param context
     * @param params
     * @param uiHanderInterface
     * @param url
     */
    void getbandinfo(Context context, RequestParams params, UIHanderInterface uiHanderInterface, String url);

    /**
     * 删除车辆
     *
     * @param context
     * @param deteleCarsRequest
     * @param uiHanderInterface
     */
    void detele(Context context, DeteleCarsRequest deteleCarsRequest, UIHanderInterface uiHanderInterface);

    /**
     * 确认车辆洗车信息
     *
     * @param context
     * @param updateSharePriontByKeyRequest
     * @param uiHanderInterface
     */
    void updateSharePriontByKey(Context context, UpdateSharePriontByKeyRequest updateSharePriontByKeyRequest, UIHanderInterface uiHanderInterface);

    /**
     * 获取自己车辆是否需要图片参数
     *
     * @param context
     * @param isNeedCarPicRequest
     * @param uiHanderInterface
     */
    void isNeedCarPic(Context context, IsNeedCarPicRequest isNeedCarPicRequest, UIHanderInterface uiHanderInterface);

    /**
     * 更新车信息
     *
     * @param context
     * @param updateCarInfoRequest
     * @param uiHanderInterface
     */
    void updateCarInfo(Context context, UpdateCarInfoRequest updateCarInfoRequest, UIHanderInterface uiHanderInterface);

    /**
     * 保存分享车辆积分信息
     *
     * @param context
     * @param saveSharePriontRequest
     * @param uiHanderInterface
     */
    void SaveSharePriont(Context context, SaveSharePriontRequest saveSharePriontRequest, UIHanderInterface uiHanderInterface);

    /**
     * 支付
     *
     * @param context
     * @param paySuccessRequest
     * @param uiHanderInterface
     */
    void pay(Context context, PayRequest paySuccessRequest, UIHanderInterface uiHanderInterface);

    /**
     * 忘记密码
     * @param context
     * @param forgetPasswordRequest
     * @param uiHanderInterface
     */
    void forgetPassword(Context context, ForgetPasswordRequest forgetPasswordRequest, UIHanderInterface uiHanderInterface);

    /**
     * 校验安装位置
     * @param context
     * @param params
     * @param url
     * @param uiHanderInterface
     */
    void getWhereToInstall(Context context, RequestParams params, String url, UIHanderInterface uiHanderInterface);

    /**
     * 用户 抵扣积分，调起支付接口
     * @param context
     * @param pay_UseRequest
     * @param uiHanderInterface
     */
    void savePriontUsed(Context context, SavePriontUsedRequest pay_UseRequest, UIHanderInterface uiHanderInterface);

    /**
     * 让朋友帮忙抵扣积分
     * @param context
     * @param updateSharePriontRequest
     * @param uiHanderInterface
     */
    void updateSharePriontUsed(Context context, UpdateSharePriontRequest updateSharePriontRequest, UIHanderInterface uiHanderInterface);

    /**
     * 朋友帮我抵扣积分，点击评价接口
     * @param context
     * @param saveUserEvalRequest
     * @param uiHanderInterface
     */
    void eva(Context context, SaveUserEvalRequest saveUserEvalRequest, UIHanderInterface uiHanderInterface);

    /**
     * 车辆取消绑定
     * @param context
     * @param unBindCarsRequest
     * @param uiHanderInterface
     */
    void unBindCars(Context context,UnBindCarsRequest unBindCarsRequest, UIHanderInterface uiHanderInterface);
}
