/*
 * Holds one response of a store's reviews. The Model subclass carries a page, and the page carries
 * the total count, a last-page flag and the list of reviews under llist. Each review has the
 * reviewer's phone, creation time, text and score, all kept as plain fields with getters and
 * setters.
 */
package com.lanrevo.client.person.evaluation;

import com.lanrevo.client.base.Model;

import java.util.List;

/**
 * 洗车行的全部评价
 */
public class GetAllStoreEvaluateModel extends Model {

    /**
     * Null until it is set, so readers must check it before reading the page.
     */
    private GetAllStoreEvaluatePage page;

    public GetAllStoreEvaluatePage getPage() {
        return page;
    }

    public void setPage(GetAllStoreEvaluatePage page) {
        this.page = page;
    }

    /**
     * 一页评价；列表的键是 llist
     */
    public static class GetAllStoreEvaluatePage {
        /**
         * totalRow and lastPage keep the Java defaults, 0 and false, when they are not set.
         */
        private int totalRow;
        private boolean lastPage;
        private List<GetAllStoreEvaluateItem> llist;

        public int getTotalRow() {
            return totalRow;
        }

        public void setTotalRow(int totalRow) {
            this.totalRow = totalRow;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public List<GetAllStoreEvaluateItem> getLlist() {
            return llist;
        }

        public void setLlist(List<GetAllStoreEvaluateItem> llist) {
            this.llist = llist;
        }
    }

    /**
     * 一条评价
     */
    public static class GetAllStoreEvaluateItem {
        private String userPhone;
        /**
         * Kept as the raw string; no date parsing happens here.
         */
        private String createTime;
        private String userSay;
        /**
         * A float, so fractional scores keep their fraction; it is 0 when not set.
         */
        private float userScore;

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserSay() {
            return userSay;
        }

        public void setUserSay(String userSay) {
            this.userSay = userSay;
        }

        public float getUserScore() {
            return userScore;
        }

        public void setUserScore(float userScore) {
            this.userScore = userScore;
        }
    }
}
