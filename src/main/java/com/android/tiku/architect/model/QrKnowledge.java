/*
 * Knowledge point record with an id, a name and an extension string, and a field-by-field
 * toString.
 */
package com.android.tiku.architect.model;

/**
 * 知识点
 */
public class QrKnowledge {
	public int id;
	public String name;
	public String extension;

	@Override
	public String toString() {
		return "QrKnowledge{" +
				"id=" + id +
				", name='" + name + '\'' +
				", extension='" + extension + '\'' +
				'}';
	}
}
