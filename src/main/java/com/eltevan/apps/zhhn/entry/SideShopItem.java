/*
 * Record for one nearby shop, extending History, with fourteen string fields covering id, name,
 * description, address, cons, coordinates, phone, picture, Tuicun, type, grade, distance and
 * price. Each field has one setter and one getter that store and return the value with no checks.
 */
package com.eltevan.apps.zhhn.entry;

public class SideShopItem extends History {
	/**
	 * All fields have package access, so classes in this package can bypass the accessors;
	 * coordinates, distance and price stay as text and are never parsed here.
	 */
	String ShopId, ShopName, ShopDesc, ShopAdd, ShopCons, longitude, latitude, ShopTel, ShopPic, Tuicun, ShopType, ShopGrade, distance,ShopPrice;

	public String getShopPrice() {
		return ShopPrice;
	}

	/**
	 * Capitalised fields are assigned without this. because the lower-case parameter names differ
	 * from them and so do not hide them.
	 */
	public void setShopPrice(String shopPrice) {
		ShopPrice = shopPrice;
	}

	public String getDistance() {
		return distance;
	}

	/**
	 * Here the parameter has the same name as the field, so this. is required; without it the line
	 * would only reassign the parameter and the field would stay null.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setShopId(String shopId) {
		ShopId = shopId;
	}

	public void setShopName(String shopname) {
		ShopName = shopname;
	}

	public void setShopDesc(String shopdesc) {
		ShopDesc = shopdesc;
	}

	public void setShopAdd(String shopAdd) {
		ShopAdd = shopAdd;
	}

	public void setShopCons(String shopcons) {
		ShopCons = shopcons;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setShopTel(String shoptel) {
		ShopTel = shoptel;
	}

	public void setShopPic(String shoppic) {
		ShopPic = shoppic;
	}

	public void setTuicun(String tuicun) {
		Tuicun = tuicun;
	}

	public void setShopType(String shoptype) {
		ShopType = shoptype;
	}

	public void setShopGrade(String shopgrade) {
		ShopGrade = shopgrade;
	}

	public String getShopId() {
		return ShopId;
	}

	public String getShopName() {
		return ShopName;
	}

	public String getShopDesc() {
		return ShopDesc;
	}

	public String getShopAdd() {
		return ShopAdd;
	}

	public String getShopCons() {
		return ShopCons;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getShopTel() {
		return ShopTel;
	}

	public String getShopPic() {
		return ShopPic;
	}

	public String getTuicun() {
		return Tuicun;
	}

	public String getShopType() {
		return ShopType;
	}

	public String getShopGrade() {
		return ShopGrade;
	}
}
