/*
 * Wraps one list of flat records, each holding an int, a double and six strings behind plain
 * getters and setters. The outer object keeps only the list reference it is given, so the code
 * that filled it and the code that reads it share the same list instance.
 */
package com.lanrevo.client.person.Modelnew;

import com.lanrevo.client.base.Model;

import java.util.List;

public class GetSharePointListItem extends Model
{
    /**
     * Null until setShare runs; getShare returns the stored reference itself, so any edit made
     * through it changes this object's list.
     */
    private List<SharePointListItemData> share;

    public List<SharePointListItemData> getShare()
    {
        return share;
    }

    public void setShare(List<SharePointListItemData> share)
    {
        this.share = share;
    }

    /**
     * Static, so it can be created without an outer instance; unlike the item types in
     * MyCarPointListItem and SharePointSeleceCar, it does not implement Serializable.
     */
    public static class SharePointListItemData
    {
        /**
         * Primitive fields read 0 or 0.0 until set, so an unset value looks the same as a real
         * zero.
         */
        private int isReceive;
        private double sharePriont;
        private String activeTime;
        private String createTime;

        private String fromUser;
        private String shareId;
        private String shopId;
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

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public int getIsReceive() {
            return isReceive;
        }

        public void setIsReceive(int isReceive) {
            this.isReceive = isReceive;
        }

        public double getSharePriont() {
            return sharePriont;
        }

        public void setSharePriont(double sharePriont) {
            this.sharePriont = sharePriont;
        }

        public String getActiveTime() {
            return activeTime;
        }

        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }
    }
}
