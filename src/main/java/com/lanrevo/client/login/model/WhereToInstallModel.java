/*
 * Response model holding at most one install location as a longitude and latitude pair, read
 * through getUserWhere.
 */
package com.lanrevo.client.login.model;

import com.lanrevo.client.base.Model;

/**
 * 车辆设备的安装位置；userWhere 可能为 null
 */
public class WhereToInstallModel extends Model {

    /**
     * Null when the response has no location, so check it before reading coordinates.
     */
    private UserWhere userWhere;

    public UserWhere getUserWhere() {
        return userWhere;
    }

    public void setUserWhere(UserWhere userWhere) {
        this.userWhere = userWhere;
    }

    public static class UserWhere {
        /**
         * Plain doubles with no range check; an unset value reads as 0.0.
         */
        private double mapX;// 经度
        private double mapY;// 纬度

        public double getMapX() {
            return mapX;
        }

        public void setMapX(double mapX) {
            this.mapX = mapX;
        }

        public double getMapY() {
            return mapY;
        }

        public void setMapY(double mapY) {
            this.mapY = mapY;
        }
    }
}
