/*
 * Response model for a shop's image list. Gson fills shopImg from the JSON, StoreInforActivity
 * checks the inherited code and then gives the list to the grid adapter and, as an Intent extra,
 * to the zoom screen.
 */
package com.lanrevo.client.person.store;

import com.lanrevo.client.base.Model;

import java.io.Serializable;
import java.util.List;

public class ImgPathItem extends Model {
	private List<ShopImgData> shopImg;

	public List<ShopImgData> getShopImg() {
		return shopImg;
	}

	public void setShopImg(List<ShopImgData> shopImg) {
		this.shopImg = shopImg;
	}

	/**
	 * Implements Serializable because the activity puts the list of these items into an Intent
	 * extra.
	 */
	public static class ShopImgData implements Serializable {
		private String id;//": "1",
		private String shopId;//": "1",
		private String imgType;//": "1",
		/**
		 * Holds only a file name; StoreImathView joins it to a base URL to load the image.
		 */
		private String imgPath;//": "S033_1fe250c3-30d5-4bc1-9f2d-5cb25cd31742.jpg",
		private String imgId;//": "19"

		public String getId() {
			return id;
		}

		public String getImgId() {
			return imgId;
		}

		public String getImgPath() {
			return imgPath;
		}

		public String getImgType() {
			return imgType;
		}

		public String getShopId() {
			return shopId;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImgId(String imgId) {
			this.imgId = imgId;
		}

		public void setImgPath(String imgPath) {
			this.imgPath = imgPath;
		}

		public void setImgType(String imgType) {
			this.imgType = imgType;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

	}
}
