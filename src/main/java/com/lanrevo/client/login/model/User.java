/*
 * Models user data: User wraps a UserItem that carries the session token, id, name, phone,
 * expires_in, image path and a MessagePriont block of reminders. MessagePriont holds three int
 * reminder values and a list of RemoveCarList entries describing the cars concerned. All types are
 * plain mutable beans with no checks, so unset strings and lists stay null and unset numbers stay
 * 0.
 */
package com.lanrevo.client.login.model;

import com.lanrevo.client.base.Model;

import java.util.List;

public class User extends Model {

    /**
     * Null until setUser is called, so callers of getUser must handle a missing user.
     */
    private UserItem user;

    public UserItem getUser() {
        return user;
    }

    public void setUser(UserItem user) {
        this.user = user;
    }

    public static class UserItem {
        private String token;
        private String userId;
        private String userName;
        private String userPhone;
        /**
         * Kept as a long and exposed through getExpires_in and setExpires_in, which follow the
         * field name as written; no unit or conversion is applied in this class.
         */
        private long expires_in;
        private String imgPath;

        /**
         * Nested under the user so reminders travel with the same object; null until
         * setMessagePriont is called.
         */
        private MessagePriont messagePriont;

        public MessagePriont getMessagePriont() {
            return messagePriont;
        }

        public void setMessagePriont(MessagePriont messagePriont) {
            this.messagePriont = messagePriont;
        }

        /**
         * No range is enforced on the reminder ints, so 0 is both the default and any zero the
         * caller stores.
         */
        public static class MessagePriont {
            /**
             * 保里续保提醒信息
             */
            private int priontSaveMess;

            /**
             * 用户身份升级提醒息
             */
            private int shareMess;

            /**
             * 车辆移除坐标提醒
             */
            private int removeCarMess;

            /**
             * 提醒车辆信息
             */
            private List<RemoveCarList> removeCarList;


            public int getPriontSaveMess() {
                return priontSaveMess;
            }

            public void setPriontSaveMess(int priontSaveMess) {
                this.priontSaveMess = priontSaveMess;
            }

            public int getShareMess() {
                return shareMess;
            }

            public void setShareMess(int shareMess) {
                this.shareMess = shareMess;
            }

            public int getRemoveCarMess() {
                return removeCarMess;
            }

            public void setRemoveCarMess(int removeCarMess) {
                this.removeCarMess = removeCarMess;
            }

            /**
             * Returns the stored list itself, not a copy, so changes made through it change this
             * object; null until setRemoveCarList is called.
             */
            public List<RemoveCarList> getRemoveCarList() {
                return removeCarList;
            }

            public void setRemoveCarList(List<RemoveCarList> removeCarList) {
                this.removeCarList = removeCarList;
            }
        }

        /**
         * Returned as stored; nothing here compares it against expires_in.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(long expires_in) {
            this.expires_in = expires_in;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        /**
         * One entry per car in removeCarList, pairing the car id, plate and carVin with activaId
         * and fromUserPhone; every field is set only through the setters below.
         */
        public static class RemoveCarList {

            /**
             * 车辆id
             */
            private int carId;
            /**
             * 活动id
             */
            private int activaId;
            /**
             * 车牌号码
             */
            private String carNo;
            /**
             * 分享好友账号
             */
            private String fromUserPhone;
            /**
             * 标示码
             */
            private String carVin;

            public int getCarId() {
                return carId;
            }

            public void setCarId(int carId) {
                this.carId = carId;
            }

            public int getActivaId() {
                return activaId;
            }

            public void setActivaId(int activaId) {
                this.activaId = activaId;
            }

            public String getCarNo() {
                return carNo;
            }

            public void setCarNo(String carNo) {
                this.carNo = carNo;
            }

            public String getFromUserPhone() {
                return fromUserPhone;
            }

            public void setFromUserPhone(String fromUserPhone) {
                this.fromUserPhone = fromUserPhone;
            }

            public String getCarVin() {
                return carVin;
            }

            public void setCarVin(String carVin) {
                this.carVin = carVin;
            }
        }
    }

}
