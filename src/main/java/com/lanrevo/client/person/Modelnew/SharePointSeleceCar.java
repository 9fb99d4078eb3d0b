/*
 * Carries two lists that arrive together: point entries and cars, where each car also holds its
 * own list of shop entries with a balance. Every type here implements Serializable, so the
 * three-level graph of outer object, car and shop entry can be written with Java serialization,
 * provided the List implementations are serializable too. Values are stored as given, with no
 * validation or derived fields, and each list is null until its setter runs.
 */
package com.lanrevo.client.person.Modelnew;

import com.lanrevo.client.base.Model;

import java.io.Serializable;
import java.util.List;

/**
 *获取平台洗车店积分选择Model
 */
public class SharePointSeleceCar extends Model implements Serializable
{
    /**
     * The two lists are independent: nothing here ties a point entry to a car or to a car's shops,
     * and each getter returns the stored reference.
     */
    private List<SharePointSeleceSharePrionts> sharePrionts;
    private List<SharePointSeleceCars> cars;

    public List<SharePointSeleceSharePrionts> getSharePrionts()
    {
        return sharePrionts;
    }

    public void setSharePrionts(List<SharePointSeleceSharePrionts> sharePrionts)
    {
        this.sharePrionts = sharePrionts;
    }

    public List<SharePointSeleceCars> getCars()
    {
        return cars;
    }

    public void setCars(List<SharePointSeleceCars> cars)
    {
        this.cars = cars;
    }

    /**
     * Same field names and types as MyCarPointListItem.PointItem, but the two classes share no
     * supertype, so one cannot be assigned to the other and data must be copied field by field.
     */
    public static class SharePointSeleceSharePrionts implements Serializable
    {
        private String createTime;
        private String fromUser;
        private String priontId;
        /**
         * An int with no range check; unset, it reads 0.
         */
        private int priontType;
        private String shopNiNam;
        private String shopID;
        private double sruplusNum;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getShopNiNam() {
            return shopNiNam;
        }

        public void setShopNiNam(String shopNiNam) {
            this.shopNiNam = shopNiNam;
        }

        public String getFromUser() {
            return fromUser;
        }

        public void setFromUser(String fromUser) {
            this.fromUser = fromUser;
        }

        public String getShopID() {
            return shopID;
        }

        public void setShopID(String shopID) {
            this.shopID = shopID;
        }

        public String getPriontId() {
            return priontId;
        }

        public void setPriontId(String priontId) {
            this.priontId = priontId;
        }

        public int getPriontType() {
            return priontType;
        }

        public void setPriontType(int priontType) {
            this.priontType = priontType;
        }

        public double getSruplusNum() {
            return sruplusNum;
        }

        public void setSruplusNum(double sruplusNum) {
            this.sruplusNum = sruplusNum;
        }
    }

    /**
     * Implements Serializable, as does its nested shop type, since shopList is written as part of
     * this object; a non-serializable element there would make writing throw
     * NotSerializableException.
     */
    public static class SharePointSeleceCars implements Serializable
    {
        /**
         * versionId and imgId are Strings here but ints in MyCarPointListItem.CarItem, so moving a
         * car between the two needs parsing or formatting, and a non-numeric String would make
         * Integer.parseInt throw.
         */
        private String bandNam, carNo, carVin, userId, imgPath, serieNam, carPro, createTime,
                versionId, imgId;
        /**
         * The ints default to 0, so an unset carId or isUsed looks the same as a 0 that was
         * actually sent.
         */
        private int carId, bandId, isUsed, serieId;
        /**
         * Each car's own list of shops; null until setShopList runs, which is not the same as an
         * empty list, so callers that loop over it must check for null.
         */
        private List<SharePointSeleceCarShop> shopList;

        public List<SharePointSeleceCarShop> getShopList()
        {
            return shopList;
        }

        public void setShopList(List<SharePointSeleceCarShop> shopList)
        {
            this.shopList = shopList;
        }

        public String getCreateTime()
        {
            return createTime;
        }

        public void setCreateTime(String createTime)
        {
            this.createTime = createTime;
        }

        public String getBandNam()
        {
            return bandNam;
        }

        public void setBandNam(String bandNam)
        {
            this.bandNam = bandNam;
        }

        public String getImgId()
        {
            return imgId;
        }

        public void setImgId(String imgId)
        {
            this.imgId = imgId;
        }

        public String getCarNo()
        {
            return carNo;
        }

        public void setCarNo(String carNo)
        {
            this.carNo = carNo;
        }

        public String getCarVin()
        {
            return carVin;
        }

        public void setCarVin(String carVin)
        {
            this.carVin = carVin;
        }

        public String getUserId()
        {
            return userId;
        }

        public void setUserId(String userId)
        {
            this.userId = userId;
        }

        public String getImgPath()
        {
            return imgPath;
        }

        public void setImgPath(String imgPath)
        {
            this.imgPath = imgPath;
        }

        public String getSerieNam()
        {
            return serieNam;
        }

        public void setSerieNam(String serieNam)
        {
            this.serieNam = serieNam;
        }

        public String getVersionId()
        {
            return versionId;
        }

        public void setVersionId(String versionId)
        {
            this.versionId = versionId;
        }

        public String getCarPro()
        {
            return carPro;
        }

        public void setCarPro(String carPro)
        {
            this.carPro = carPro;
        }

        public int getCarId()
        {
            return carId;
        }

        public void setCarId(int carId)
        {
            this.carId = carId;
        }

        public int getBandId()
        {
            return bandId;
        }

        public void setBandId(int bandId)
        {
            this.bandId = bandId;
        }

        public int getIsUsed()
        {
            return isUsed;
        }

        public void setIsUsed(int isUsed)
        {
            this.isUsed = isUsed;
        }

        public int getSerieId()
        {
            return serieId;
        }

        public void setSerieId(int serieId)
        {
            this.serieId = serieId;
        }

        /**
         * Nested two levels deep, so outside code names it
         * SharePointSeleceCar.SharePointSeleceCars.SharePointSeleceCarShop; being static, it needs
         * no car instance.
         */
        public static class SharePointSeleceCarShop implements Serializable
        {
            private String shopID;
            /**
             * A float, while every other sruplusNum in these models is a double. Assigning a
             * double here needs a cast and can round; for example, 0.1 reads back as
             * 0.10000000149011612 once widened to double.
             */
            private float sruplusNum;
            private String shopNiNam;

            public String getShopNiNam() {
                return shopNiNam;
            }

            public void setShopNiNam(String shopNiNam) {
                this.shopNiNam = shopNiNam;
            }

            public String getShopID() {
                return shopID;
            }

            public void setShopID(String shopID) {
                this.shopID = shopID;
            }

            public float getSruplusNum()
            {
                return sruplusNum;
            }

            public void setSruplusNum(float sruplusNum)
            {
                this.sruplusNum = sruplusNum;
            }
        }
    }
}
