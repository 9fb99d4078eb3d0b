/*
 * Wraps one list of selectable entries, each holding three strings and a double balance behind
 * plain getters and setters. Nothing is validated or derived, and the list stays null until
 * setWashList is called.
 */
package com.lanrevo.client.person.Modelnew;

import com.lanrevo.client.base.Model;

import java.util.List;

/**
 * 我的积分--选择洗车行的model
 */
public class MyCarShopCanUsed extends Model
{
    private List<MyCarShopCanWashList> washList;

    public List<MyCarShopCanWashList> getWashList()
    {
        return washList;
    }

    public void setWashList(List<MyCarShopCanWashList> washList)
    {
        this.washList = washList;
    }

    /**
     * Static, and it does not implement Serializable, unlike the nested types in
     * SharePointSeleceCar.
     */
    public static class MyCarShopCanWashList
    {
        /**
         * One declaration gives all three String fields, each null until set; the double reads 0.0
         * when unset.
         */
        private String adress, washId, washNiNam;
        private double sruplusNum;

        public String getWashId()
        {
            return washId;
        }

        public void setWashId(String washId)
        {
            this.washId = washId;
        }

        public String getAdress()
        {
            return adress;
        }

        public void setAdress(String adress)
        {
            this.adress = adress;
        }

        public String getWashNiNam()
        {
            return washNiNam;
        }

        public void setWashNiNam(String washNiNam)
        {
            this.washNiNam = washNiNam;
        }

        public double getSruplusNum()
        {
            return sruplusNum;
        }

        public void setSruplusNum(double sruplusNum)
        {
            this.sruplusNum = sruplusNum;
        }
    }
}
