/*
 * Response model for one shop's base details. The outer class adds a single Shop to the code and
 * message carried by Model, and the nested Shop holds the shop's ids, names, brand, position,
 * phone, address and image path as plain values.
 */
package com.lanrevo.client.person.model;

import com.lanrevo.client.base.Model;

public class ShopBaseModel extends Model {
	private Shop shop;

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	/**
	 * Static nested so that Gson can build it without an outer instance; it is separate from the
	 * Shop nested in StoreInfoItem, which has fewer fields.
	 */
	public static class Shop {
		private String shopId;// shopId商店id
		/**
		 * This String field is unrelated to the outer class's shop reference; each class's setShop
		 * sets only its own field.
		 */
		private String shop;// shop商店拼音
        private String shopNiNam;//商店名称
        private String bandId;//品牌id
        private String bandNam;// 品牌名称
        /**
         * Doubles default to 0.0 when the JSON omits them, so a shop at 0,0 cannot be told apart
         * from one with no position.
         */
        private double mapX;//地理经度
        private double mapY;//地理纬度
        private String phone;// 商店电话
        private String adress;// 商店地址
        private String imgPath;
        
		public String getShopId() {
			return shopId;
		}
		public String getShop() {
			return shop;
		}
		public String getShopNiNam() {
			return shopNiNam;
		}
		public String getBandId() {
			return bandId;
		}
		public String getBandNam() {
			return bandNam;
		}
		public double getMapX() {
			return mapX;
		}
		public double getMapY() {
			return mapY;
		}
		public String getPhone() {
			return phone;
		}
		public String getAdress() {
			return adress;
		}
		public String getImgPath() {
			return imgPath;
		}
		public void setShop(String shop) {
			this.shop = shop;
		}
		public void setShopId(String shopId) {
			this.shopId = shopId;
		}
		public void setShopNiNam(String shopNiNam) {
			this.shopNiNam = shopNiNam;
		}
		public void setBandId(String bandId) {
			this.bandId = bandId;
		}
		public void setBandNam(String bandNam) {
			this.bandNam = bandNam;
		}
		public void setMapX(double mapX) {
			this.mapX = mapX;
		}
		public void setMapY(double mapY) {
			this.mapY = mapY;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public void setAdress(String adress) {
			this.adress = adress;
		}
		public void setImgPath(String imgPath) {
			this.imgPath = imgPath;
		}

	}

}
