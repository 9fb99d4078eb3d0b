/*
 * Holds a brand list as a Model, with one nested item type per brand. CarBrandData copies each
 * item's id, name and image into new items and fills sortLetters, and CarBrandView later shows the
 * name, image and letter.
 */
package com.lanrevo.client.login.model;

import com.lanrevo.client.base.Model;

import java.util.List;

public class CarBrand extends Model {
    private List<CarBrandItem> carBand;

    public List<CarBrandItem> getCarBand() {
        return carBand;
    }

    public void setCarBand(List<CarBrandItem> carBand) {
        this.carBand = carBand;
    }

    /**
     * Plain bean with no validation: the int id defaults to 0 and the strings stay null until set.
     */
    public static class CarBrandItem {

        private String sortLetters;  //显示数据拼音的首字母
        private int bandId;
        private String bandNam;
        private String bandImg;

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        public int getBandId() {
            return bandId;
        }

        public void setBandId(int bandId) {
            this.bandId = bandId;
        }

        public String getBandNam() {
            return bandNam;
        }

        public void setBandNam(String bandNam) {
            this.bandNam = bandNam;
        }

        public String getBandImg() {
            return bandImg;
        }

        public void setBandImg(String bandImg) {
            this.bandImg = bandImg;
        }
    }
}
