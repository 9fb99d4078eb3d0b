/*
 * Describes one Wash record in detail. The outer object holds a single Wash, which carries
 * strings, map coordinates, counts, an average score and a list of user entries. Everything is
 * stored as set. scoreNum and avgScore are separate fields, not computed from the list, so the
 * list size and scoreNum can differ.
 */
package com.lanrevo.client.person.Modelnew;

import com.lanrevo.client.base.Model;

import java.util.List;

public class WashDetialModel extends Model
{
    /**
     * Null until setWash runs, so readers must check it before reading any detail.
     */
    private Wash wash;

    public Wash getWash()
    {
        return wash;
    }

    public void setWash(Wash wash)
    {
        this.wash = wash;
    }

    /**
     * Neither Wash nor its nested UserScroe implements Serializable.
     */
    public static class Wash
    {
        private String washId;
        private String washNam;//  洗车行名称
        private String washNiNam;//  洗车行昵称
        private String adress;// 洗车行地址
        private String phone;//  电话
        private String services;//  服务项目
        private String imgPath;

        /**
         * Doubles default to 0.0, so an unset position reads as coordinates 0.0, 0.0 and cannot be
         * told apart from a real one.
         */
        private double mapX;//  经度
        private double mapY; // 纬度
        /**
         * The counts are ints with no check against negatives or against the size of userScroe.
         */
        private int washUserNum; // 用户数量
        private int scoreNum; // 评价人数
        /**
         * An int, so an average must arrive already whole: a mean such as 4.5 has to be rounded or
         * cut to 4 or 5 before setAvgScore can take it.
         */
        private int avgScore; // 平均分

        /**
         * Null until set; getUserScroe returns the stored list itself, so adding through it
         * changes this Wash.
         */
        private List<UserScroe> userScroe;

        public List<UserScroe> getUserScroe()
        {
            return userScroe;
        }

        public void setUserScroe(List<UserScroe> userScroe)
        {
            this.userScroe = userScroe;
        }

        public String getWashId()
        {
            return washId;
        }

        public void setWashId(String washId)
        {
            this.washId = washId;
        }

        public String getPhone()
        {
            return phone;
        }

        public void setPhone(String phone)
        {
            this.phone = phone;
        }

        public String getServices()
        {
            return services;
        }

        public void setServices(String services)
        {
            this.services = services;
        }

        public String getWashNiNam()
        {
            return washNiNam;
        }

        public void setWashNiNam(String washNiNam)
        {
            this.washNiNam = washNiNam;
        }

        public String getWashNam()
        {
            return washNam;
        }

        public void setWashNam(String washNam)
        {
            this.washNam = washNam;
        }

        public double getMapY() {
            return mapY;
        }

        public void setMapY(double mapY) {
            this.mapY = mapY;
        }

        public double getMapX() {
            return mapX;
        }

        public void setMapX(double mapX) {
            this.mapX = mapX;
        }

        public int getScoreNum() {
            return scoreNum;
        }

        public void setScoreNum(int scoreNum) {
            this.scoreNum = scoreNum;
        }

        public String getAdress()
        {
            return adress;
        }

        public void setAdress(String adress)
        {
            this.adress = adress;
        }

        public int getAvgScore()
        {
            return avgScore;
        }

        public void setAvgScore(int avgScore)
        {
            this.avgScore = avgScore;
        }

        public String getImgPath()
        {
            return imgPath;
        }

        public void setImgPath(String imgPath)
        {
            this.imgPath = imgPath;
        }

        public int getWashUserNum()
        {
            return washUserNum;
        }

        public void setWashUserNum(int washUserNum)
        {
            this.washUserNum = washUserNum;
        }


        /**
         * Four String fields, each null until set. It is static and nested two levels down, so
         * outside code names it WashDetialModel.Wash.UserScroe.
         */
        public static class UserScroe
        {
            private String createTime;
            private String userId;
            /**
             * Stored as a plain String with no format check.
             */
            private String userPhone;
            private String userSay;

            public String getCreateTime()
            {
                return createTime;
            }

            public void setCreateTime(String createTime)
            {
                this.createTime = createTime;
            }

            public String getUserId()
            {
                return userId;
            }

            public void setUserId(String userId)
            {
                this.userId = userId;
            }

            public String getUserSay()
            {
                return userSay;
            }

            public void setUserSay(String userSay)
            {
                this.userSay = userSay;
            }

            public String getUserPhone()
            {
                return userPhone;
            }

            public void setUserPhone(String userPhone)
            {
                this.userPhone = userPhone;
            }
        }
    }
}
