/*
 * Serializable holder pairing a list of SkuLabelInfo with a list of SkuValueInfo. Both stay null
 * until set, and the getters return the stored lists rather than copies.
 */
package com.hs.yjseller.entities.Model.Goods;

import java.io.Serializable;
import java.util.ArrayList;

public class WpGoodsSkuInfo implements Serializable {
	private ArrayList<SkuLabelInfo> SKU = null;
	private  ArrayList<SkuValueInfo> SKUVal = null;



	public ArrayList<SkuLabelInfo> getSKU() {
		return SKU;
	}

	public void setSKU(ArrayList<SkuLabelInfo> SKU) {
		this.SKU = SKU;
	}

	public ArrayList<SkuValueInfo> getSKUVal() {
		return SKUVal;
	}

	public void setSKUVal(ArrayList<SkuValueInfo> SKUVal) {
		this.SKUVal = SKUVal;
	}
}
