/*
 * Mutable holder for one pushed product's id, push type and mode, name and related product ids,
 * filled through setters; getProductIds returns the stored list itself, so changes made through it
 * show in this object.
 */
package com.zaltenex.edusdk;

import java.util.ArrayList;
import java.util.List;

public class ProductPushData {
	private long productId = 0;
	private int pushType = 0;
	private int pushMode = 0;
	private String name = "";
	private List<Integer> productIds = new ArrayList<Integer>();

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public void setPushMode(int pushMode) {
		this.pushMode = pushMode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Integer> getProductIds() {
		return productIds;
	}

	public void setProductIds(List<Integer> productIds) {
		this.productIds = productIds;
	}
}
