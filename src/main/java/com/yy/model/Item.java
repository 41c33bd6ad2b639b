/*
 * Holds two ints decoded from a packet and looks up child items, keyed by the first int, through
 * the ChannelItems singleton.
 */
package com.yy.model;

import com.bratevik.base.ProtoPacket;

import java.util.List;

public class Item extends ProtoPacket {

	public Item() {
		mSubsid = 0;
		mPid = 0;
	}

	public Item(int sid, int pid) {
		mSubsid = sid;
		mPid = pid;
	}

	public List<Item> children() {
		return ChannelItems.getInstance().getChildren(mSubsid);
	}

	public String sid() {
		return String.valueOf(mSubsid);
	}

	public void print() {
	}

	@Override
	public void unmarshall(byte[] data) {
		// The base call must run first so that popInt reads from this payload, which yields sid
		// then pid in order.
		super.unmarshall(data);
		mSubsid = super.popInt();
		mPid = super.popInt();
	}
	
	public int getPid(){
		return mPid;
	}
	public int getSid(){
		return mSubsid;
	}

	public int mSubsid;
	public int mPid;

}
