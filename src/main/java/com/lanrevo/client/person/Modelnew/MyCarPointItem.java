/*
 * Pairs one car entry with one point entry from MyCarPointListItem, plus a flag. The flag is its
 * own field, and setCar does not change it, so whoever fills the object must set both so they
 * agree.
 */
package com.lanrevo.client.person.Modelnew;

public class MyCarPointItem
{
    private MyCarPointListItem.CarItem car;
    private MyCarPointListItem.PointItem sharePoint;

    private boolean hasCarData;

    public boolean isHasCarData() {
        return hasCarData;
    }

    public void setHasCarData(boolean hasCarData) {
        this.hasCarData = hasCarData;
    }

    public MyCarPointListItem.CarItem getCar() {
        return car;
    }

    public void setCar(MyCarPointListItem.CarItem car) {
        this.car = car;
    }

    public MyCarPointListItem.PointItem getSharePoint() {
        return sharePoint;
    }

    public void setSharePoint(MyCarPointListItem.PointItem sharePoint) {
        this.sharePoint = sharePoint;
    }
}
