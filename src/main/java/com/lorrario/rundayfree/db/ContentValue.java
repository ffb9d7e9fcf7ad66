/*
 * Thin wrapper over a HashMap from column names to values. If setMap installs null, getSize
 * reports 0, while put and remove then throw NullPointerException.
 */
package com.lorrario.rundayfree.db;

import java.util.HashMap;

public class ContentValue {
	private HashMap<String, Object> map;
	public ContentValue(){
		this.map = new HashMap<String, Object>();
	}
	public HashMap<String, Object> getMap() {
		return map;
	}
	public int getSize(){
		if(map != null)
			return map.size();
		
		return 0;
	}
	public void put(String key, Object obj){
		map.put(key, obj);
	}
	public void remove(String key){
		map.remove(key);
	}
	public void setMap(HashMap<String, Object> map) {
		this.map = map;
	}
}
