/*
 * Response model for a shop's basic info. Gson fills the nested Shop, and StoreInforActivity
 * checks the inherited code and, when it is 0, shows the brand name, shop name, phone and address.
 */
package com.lanrevo.client.person.store;

import com.lanrevo.client.base.Model;

import java.io.Serializable;

/**
 * Serializable so the whole item, including the nested Shop, can be written out; Shop must stay
 * Serializable for that to work.
 */
public class StoreInfoItem extends Model implements Serializable{
	private Shop shop;
	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	/**
	 * Any field missing from the JSON stays null, and the activity shows it as the text "null".
	 */
	public static class Shop implements Serializable{
		private String adress;// 地址
		private String shopId;// 商店id
		private String shopNiNam;
		private String phone;
		private String bandId;
		private String bandNam;
		public String getAdress() {
			return adress;
		}
		public String getBandId() {
			return bandId;
		}
		public String getBandNam() {
			return bandNam;
		}
		public String getPhone() {
			return phone;
		}
		public String getShopId() {
			return shopId;
		}
		public String getShopNiNam() {
			return shopNiNam;
		}
		public void setAdress(String adress) {
			this.adress = adress;
		}
		public void setBandId(String bandId) {
			this.bandId = bandId;
		}
		public void setBandNam(String bandNam) {
			this.bandNam = bandNam;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public void setShopId(String shopId) {
			this.shopId = shopId;
		}
		public void setShopNiNam(String shopNiNam) {
			this.shopNiNam = shopNiNam;
		}

	}
}
