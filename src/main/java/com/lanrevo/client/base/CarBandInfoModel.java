/*
 * Gson target for the brand-info reply. It holds the response fields inherited from Model,
 * including the code that GetCarBandInfo checks, and one nested CarBand with a brand's id, name
 * and image path.
 */
package com.lanrevo.client.base;

public class CarBandInfoModel extends Model {
   private CarBand carBand;

    public CarBand getCarBand() {
        return carBand;
    }

    public void setCarBand(CarBand carBand) {
        this.carBand = carBand;
    }

    public static class CarBand {
        private String bandId;          // 品牌ID
        /**
         * Gson matches JSON keys to field names by default, so renaming these fields would stop
         * them being filled.
         */
        private String bandNam;         //品牌名称
        private String bandImg;         //品牌图片

        public String getBandId() {
            return bandId;
        }

        public String getBandImg() {
            return bandImg;
        }

        public String getBandNam() {
            return bandNam;
        }

        public void setBandId(String bandId) {
            this.bandId = bandId;
        }

        public void setBandImg(String bandImg) {
            this.bandImg = bandImg;
        }

        public void setBandNam(String bandNam) {
            this.bandNam = bandNam;
        }
    }

}
