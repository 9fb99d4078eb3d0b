/*
 * Holds one list entry that pairs a car record with a share point record, plus a flag for whether
 * car data exists; it only stores and returns what its setters were given.
 */
package com.lanrevo.client.person.model;

import com.lanrevo.client.person.Modelnew.SharePointSeleceCar;

public class ShareCarPointItem {
	private boolean hasCarData; // true 存在 false 不存在
	/**
	 * Both references stay null until set, and nothing here keeps hasCarData in step with whether
	 * shareCar is set.
	 */
	private SharePointSeleceCar.SharePointSeleceCars shareCar;
	private SharePointSeleceCar.SharePointSeleceSharePrionts sharePoint;

	public boolean isHasCarData() {
		return hasCarData;
	}

	public void setHasCarData(boolean hasCarData) {
		this.hasCarData = hasCarData;
	}

	public SharePointSeleceCar.SharePointSeleceCars getShareCar() {
		return shareCar;
	}

	public void setShareCar(SharePointSeleceCar.SharePointSeleceCars shareCar) {
		this.shareCar = shareCar;
	}

	public SharePointSeleceCar.SharePointSeleceSharePrionts getSharePoint() {
		return sharePoint;
	}

	public void setSharePoint(
			SharePointSeleceCar.SharePointSeleceSharePrionts sharePoint) {
		this.sharePoint = sharePoint;
	}
}
