/*
 * Carries one boolean flag, read through isNeedCarPic and written through setNeedCarPic; it
 * defaults to false.
 */
package com.lanrevo.client.login.model;

import com.lanrevo.client.base.Model;

/**
 * 添加车辆时判断是否需要添加车辆图片
 */
public class IsNeedCarPic extends Model {
    private boolean isNeedCarPic;

    public boolean isNeedCarPic() {
        return isNeedCarPic;
    }

    public void setNeedCarPic(boolean needCarPic) {
        isNeedCarPic = needCarPic;
    }
}
