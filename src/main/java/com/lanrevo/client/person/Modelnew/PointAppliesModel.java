/*
 * Response model for one page of point-apply records. page holds lastPage and the list. Each
 * PointAppliesItem describes one record: the car, the shop, the amount and rebate, the creation
 * time and the claim status. Page and list may be null, so check both before iterating.
 */
package com.lanrevo.client.person.Modelnew;

import com.lanrevo.client.base.Model;

import java.util.List;

/**
 * 我的积分--点数申请记录（消费返点）
 */
public class PointAppliesModel extends Model {

    private PointAppliesPage page;

    public PointAppliesPage getPage() {
        return page;
    }

    public void setPage(PointAppliesPage page) {
        this.page = page;
    }

    /**
     * 一页申请记录
     */
    public static class PointAppliesPage {
        /**
         * A primitive boolean, so it reads false unless set.
         */
        private boolean lastPage;
        /**
         * May be null when not set; check it before iterating.
         */
        private List<PointAppliesItem> list;

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public List<PointAppliesItem> getList() {
            return list;
        }

        public void setList(List<PointAppliesItem> list) {
            this.list = list;
        }
    }

    /**
     * 一条申请记录：userStatus 0 未领取，1 已领取
     */
    public static class PointAppliesItem {
        private String carNo;
        private String serieNam;
        private String bandNam;
        /**
         * amount is a String while rebate is an int, so convert before doing arithmetic that uses
         * both.
         */
        private String amount;
        private int rebate;
        private String shopNiNam;
        /**
         * Kept as text and never parsed here.
         */
        private String createTime;
        /**
         * A primitive int, so an unset status reads 0, the same as the not-claimed value in the
         * class comment.
         */
        private int userStatus;
        private String mentId;
        /**
         * A path, which the screens here join to a base URL before loading, as ChageInfoActivity
         * does.
         */
        private String imgPath;
        private int bandId;

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getSerieNam() {
            return serieNam;
        }

        public void setSerieNam(String serieNam) {
            this.serieNam = serieNam;
        }

        public String getBandNam() {
            return bandNam;
        }

        public void setBandNam(String bandNam) {
            this.bandNam = bandNam;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getRebate() {
            return rebate;
        }

        public void setRebate(int rebate) {
            this.rebate = rebate;
        }

        public String getShopNiNam() {
            return shopNiNam;
        }

        public void setShopNiNam(String shopNiNam) {
            this.shopNiNam = shopNiNam;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }

        public String getMentId() {
            return mentId;
        }

        public void setMentId(String mentId) {
            this.mentId = mentId;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getBandId() {
            return bandId;
        }

        public void setBandId(int bandId) {
            this.bandId = bandId;
        }
    }
}
