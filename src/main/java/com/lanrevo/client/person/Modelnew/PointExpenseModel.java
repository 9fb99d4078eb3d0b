/*
 * Describes one page of a paged list. The outer object holds a single page object, which carries
 * the paging counters and the entries for that page. Every value, including firstPage and
 * lastPage, is stored exactly as set and never computed from the counters, so the code filling it
 * must keep them consistent. None of the types declared here implement Serializable.
 */
package com.lanrevo.client.person.Modelnew;

import com.lanrevo.client.base.Model;

import java.util.List;

/**
 * 我的积分--积分支出
 */
public class PointExpenseModel extends Model
{
    /**
     * Null until setPage runs, so readers must check it before asking for counters or the list.
     */
    private PointExpenseData page;

    public PointExpenseData getPage()
    {
        return page;
    }

    public void setPage(PointExpenseData page)
    {
        this.page = page;
    }

    public static class PointExpenseData
    {
        /**
         * Both flags default to false and are not tied to pageNumber. For example, a page with
         * pageNumber 3 and totalPage 3 still reports isLastPage false unless setLastPage(true) was
         * called.
         */
        private boolean firstPage, lastPage;
        /**
         * The four counters are ints that default to 0, and nothing relates them to one another.
         * For example, totalPage is 3 for totalRow 45 and pageSize 20 (45 / 20 rounded up) only if
         * the filler sets it that way.
         */
        private int pageNumber, pageSize, totalPage, totalRow;
        /**
         * The entries for this page as given; null until set, and getList returns the stored
         * reference, so edits through it change this object.
         */
        private List<PointExpenseItem> list;

        public boolean isLastPage()
        {
            return lastPage;
        }

        public void setLastPage(boolean lastPage)
        {
            this.lastPage = lastPage;
        }

        public int getPageSize()
        {
            return pageSize;
        }

        public void setPageSize(int pageSize)
        {
            this.pageSize = pageSize;
        }

        public int getPageNumber()
        {
            return pageNumber;
        }

        public void setPageNumber(int pageNumber)
        {
            this.pageNumber = pageNumber;
        }

        public List<PointExpenseItem> getList()
        {
            return list;
        }

        public void setList(List<PointExpenseItem> list)
        {
            this.list = list;
        }

        public boolean isFirstPage()
        {
            return firstPage;
        }

        public void setFirstPage(boolean firstPage)
        {
            this.firstPage = firstPage;
        }

        public int getTotalRow()
        {
            return totalRow;
        }

        public void setTotalRow(int totalRow)
        {
            this.totalRow = totalRow;
        }

        public int getTotalPage()
        {
            return totalPage;
        }

        public void setTotalPage(int totalPage)
        {
            this.totalPage = totalPage;
        }

        /**
         * Nested inside the page type, so outside code names it
         * PointExpenseModel.PointExpenseData.PointExpenseItem; being static, it needs no enclosing
         * instance.
         */
        public static class PointExpenseItem
        {
            /**
             * Eleven String fields from one declaration, each null until set, so each needs a null
             * check before use.
             */
            private String createTime, carNo, washNiNam, carPro, washlogId, userId,
                    washId, serieNam, bandNam, imgPath, fromUser;
            /**
             * usedPriont is an int, while sruplusNum in the other types is a double, so a
             * fractional amount cannot be stored here; all three ints read 0 when unset.
             */
            private int usedPriont, priontType, bandId;

            public String getFromUser() {
                return fromUser;
            }

            public void setFromUser(String fromUser) {
                this.fromUser = fromUser;
            }

            public int getUsedPriont()
            {
                return usedPriont;
            }

            public int getBandId()
            {
                return bandId;
            }

            public void setBandId(int bandId)
            {
                this.bandId = bandId;
            }

            public void setUsedPriont(int usedPriont)
            {
                this.usedPriont = usedPriont;
            }

            public String getWashId()
            {
                return washId;
            }

            public void setWashId(String washId)
            {
                this.washId = washId;
            }

            public String getCreateTime()
            {
                return createTime;
            }

            public void setCreateTime(String createTime)
            {
                this.createTime = createTime;
            }

            public String getCarNo()
            {
                return carNo;
            }

            public void setCarNo(String carNo)
            {
                this.carNo = carNo;
            }

            public String getBandNam()
            {
                return bandNam;
            }

            public void setBandNam(String bandNam)
            {
                this.bandNam = bandNam;
            }

            public String getImgPath()
            {
                return imgPath;
            }

            public void setImgPath(String imgPath)
            {
                this.imgPath = imgPath;
            }

            public int getPriontType()
            {
                return priontType;
            }

            public void setPriontType(int priontType)
            {
                this.priontType = priontType;
            }

            public String getUserId()
            {
                return userId;
            }

            public void setUserId(String userId)
            {
                this.userId = userId;
            }

            public String getSerieNam()
            {
                return serieNam;
            }

            public void setSerieNam(String serieNam)
            {
                this.serieNam = serieNam;
            }

            public String getWashNiNam()
            {
                return washNiNam;
            }

            public void setWashNiNam(String washNiNam)
            {
                this.washNiNam = washNiNam;
            }

            public String getCarPro()
            {
                return carPro;
            }

            public void setCarPro(String carPro)
            {
                this.carPro = carPro;
            }

            public String getWashlogId()
            {
                return washlogId;
            }

            public void setWashlogId(String washlogId)
            {
                this.washlogId = washlogId;
            }
        }
    }
}
