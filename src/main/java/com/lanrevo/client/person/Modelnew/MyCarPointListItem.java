/*
 * Holds two separate lists that arrive together: cars and point entries, each a Serializable
 * nested type with plain getters and setters. The outer class also implements Serializable, so the
 * whole object can be written with Java serialization as long as the List implementations are
 * serializable too. Nothing links a car to a point entry. Both lists are kept as handed in, and a
 * list that is never set stays null.
 */
package com.lanrevo.client.person.Modelnew;

import com.lanrevo.client.base.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Fields inherited from Model are written only if Model is itself Serializable. Otherwise they are
 * skipped, and Model needs an accessible no-argument constructor to read the object back.
 */
public class MyCarPointListItem extends Model implements Serializable
{
    /**
     * Both lists are null until their setters run, and each getter returns the stored reference,
     * so edits through it change this object.
     */
    private List<CarItem> cars;
    private List<PointItem> sharePrionts;

    public List<CarItem> getCars() {
        return cars;
    }

    public void setCars(List<CarItem> cars) {
        this.cars = cars;
    }

    public List<PointItem> getSharePrionts() {
        return sharePrionts;
    }

    public void setSharePrionts(List<PointItem> sharePrionts) {
        this.sharePrionts = sharePrionts;
    }

    /**
     * Implements Serializable because the outer class serializes its cars list; an element type
     * without it would make writing the outer object throw NotSerializableException.
     */
    public static class CarItem implements Serializable
    {
        /**
         * The id fields are ints here, while SharePointSeleceCars declares versionId and imgId as
         * Strings, so copying a car between the two types needs a conversion.
         */
        private int bandId;
        private String bandNam;
        private int carId;
        private String carNo;
        private String carPro;
        private String carVin;
        private String createTime;
        private int imgId;
        private String imgPath;
        private int isUsed;
        private int serieId;
        private String serieNam;
        private String userId;
        private int versionId;
        /**
         * Named shopID with a capital ID, unlike shopId in SharePointItem, so any code that maps
         * fields by name treats them as different keys.
         */
        private String shopID;//商家id
        private String shopNiNam;//商家昵称

        /**
         * A double, so it can hold fractional values; it reads 0.0 until set, the same as a real
         * zero.
         */
        private double sruplusNum;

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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getBandNam() {
            return bandNam;
        }

        public void setBandNam(String bandNam) {
            this.bandNam = bandNam;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getCarVin() {
            return carVin;
        }

        public void setCarVin(String carVin) {
            this.carVin = carVin;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getSerieNam() {
            return serieNam;
        }

        public void setSerieNam(String serieNam) {
            this.serieNam = serieNam;
        }

        public String getCarPro() {
            return carPro;
        }

        public void setCarPro(String carPro) {
            this.carPro = carPro;
        }

        public int getCarId() {
            return carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }

        public int getBandId() {
            return bandId;
        }

        public void setBandId(int bandId) {
            this.bandId = bandId;
        }

        public int getIsUsed() {
            return isUsed;
        }

        public void setIsUsed(int isUsed) {
            this.isUsed = isUsed;
        }

        public int getSerieId() {
            return serieId;
        }

        public void setSerieId(int serieId) {
            this.serieId = serieId;
        }

        public int getImgId() {
            return imgId;
        }

        public void setImgId(int imgId) {
            this.imgId = imgId;
        }

        public int getVersionId() {
            return versionId;
        }

        public void setVersionId(int versionId) {
            this.versionId = versionId;
        }

        public double getSruplusNum() {
            return sruplusNum;
        }

        public void setSruplusNum(double sruplusNum) {
            this.sruplusNum = sruplusNum;
        }
    }


    /**
     * Same field names and types as SharePointSeleceSharePrionts, and the same as SharePointItem
     * apart from its shopId. The three share no supertype, so moving data between them means
     * copying field by field. Implements Serializable for the outer sharePrionts list.
     */
    public static class PointItem implements Serializable
    {
        private String createTime;
        private String fromUser;
        private String shopID;
        private String priontId;
        /**
         * An int with no range check; the setter keeps any value it receives.
         */
        private int priontType;// 分享积分类型
        /**
         * A double, unlike the float in SharePointSeleceCarShop, so narrowing it into that float
         * can lose precision.
         */
        private double sruplusNum;//剩余积分
        private String shopNiNam;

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
}
