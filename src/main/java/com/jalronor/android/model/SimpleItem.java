/*
 * Immutable pairing of an integer id with a name, set once in the constructor.
 */
package com.jalronor.android.model;

public class SimpleItem {

	private int id;
	private String name;
	
	public SimpleItem(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
}
