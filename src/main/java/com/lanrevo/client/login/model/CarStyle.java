/*
 * Holds a list of series items, each tied to a brand by bandId; CarBrandData rebuilds them with a
 * section letter and CarStyleView shows each series name.
 */
package com.lanrevo.client.login.model;

import com.lanrevo.client.base.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 车系
 */
public class CarStyle extends Model implements Serializable {
    private List<CarStyleItem> carSerie;

    public List<CarStyleItem> getCarSerie() {
        return carSerie;
    }

    public void setCarSerie(List<CarStyleItem> carSerie) {
        this.carSerie = carSerie;
    }

    /**
     * Implements Serializable too, because serializing a CarStyle writes every element of
     * carSerie, and a non-serializable element would make that fail with NotSerializableException.
     */
    public static class CarStyleItem implements Serializable {
        private String sortLetters;  //显示数据拼音的首字母
        private int bandId;
        /**
         * serieId and bandId default to 0 when unset; CarBrandData copies both unchanged.
         */
        private int serieId;
        private String serieNam;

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

        public int getSerieId() {
            return serieId;
        }

        public void setSerieId(int serieId) {
            this.serieId = serieId;
        }

        public String getSerieNam() {
            return serieNam;
        }

        public void setSerieNam(String serieNam) {
            this.serieNam = serieNam;
        }
    }
}
