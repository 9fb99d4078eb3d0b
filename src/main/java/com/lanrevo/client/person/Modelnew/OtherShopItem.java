/*
 * Response model with a list of car wash entries, each reusing the WashDetialModel.Wash fields.
 */
package com.lanrevo.client.person.Modelnew;

import com.lanrevo.client.base.Model;

import java.util.List;

/**
 * 可以领取返点的洗车行列表
 */
public class OtherShopItem extends Model {

    private List<OtherWashItem> otherWash;

    public List<OtherWashItem> getOtherWash() {
        return otherWash;
    }

    public void setOtherWash(List<OtherWashItem> otherWash) {
        this.otherWash = otherWash;
    }

    /**
     * An empty subclass: it adds nothing and only gives the list its own element type.
     */
    public static class OtherWashItem extends WashDetialModel.Wash {
    }
}
