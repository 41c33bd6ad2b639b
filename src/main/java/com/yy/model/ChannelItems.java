/*
 * Holds one process-wide list of Item objects and answers lookups on it: the children of a parent
 * id, or one item by sid. Every read and write of the list locks the instance.
 */
package com.yy.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelItems {

	private ChannelItems() {

	}

	private static ChannelItems instance = null;

	public static ChannelItems getInstance() {
		if (instance == null) {
			instance = new ChannelItems();
		}
		return instance;
	}

	public List<Item> getChildren(int pId) {
		List<Item> children = new ArrayList<Item>();
		synchronized (this) {
			for (Item item : this.items) {
				if (item.getPid() == pId) {
					children.add(item);
				}
			}
		}

		return children;
	}

	public void addItem(Item item) {
		synchronized (this) {
			this.items.add(item);
		}
	}

	public void addItems(List<Item> items) {
		synchronized (this) {
			if (items != null) {
				// A null argument leaves the list as it is; any non-null list, even an empty one,
				// replaces the whole contents.
				this.items.clear();
				if (items.size() > 0) {
					this.items.addAll(items);
				}
			}
		}
	}

	/**
	 * Returns the first match in insertion order, so when sids repeat the later items are never
	 * found.
	 */
	public Item getItem(int sId) {
		synchronized (this) {
			Iterator<Item> iterator = items.iterator();
			while (iterator.hasNext()) {
				Item item = iterator.next();
				if (item.getSid() == sId) {
					return item;
				}
			}
		}
		return null;
	}

	List<Item> items = new ArrayList<Item>();

}
