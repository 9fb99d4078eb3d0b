/*
 * A flat holder for one point entry, with seven fields behind plain getters and setters. It
 * extends nothing and does not implement Serializable. Its fields match
 * MyCarPointListItem.PointItem, except that it names the shop id shopId instead of shopID.
 */
package com.lanrevo.client.person.Modelnew;

public class SharePointItem
{
    private String createTime;
    private String fromUser;
    private String shopId;
    private String priontId;
    /**
     * Unset values read 0 and 0.0, which look the same as a stored zero; the setters accept any
     * value.
     */
    private int priontType;
    private double sruplusNum;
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

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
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
