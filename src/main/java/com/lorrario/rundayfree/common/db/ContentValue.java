/*
 * Holds a string-keyed map of values, filled through put and remove and exposed or swapped whole
 * through getMap and setMap.
 */
package com.lorrario.rundayfree.common.db;

import java.util.HashMap;

public class ContentValue {

	private HashMap<String, Object> map;

	public ContentValue()
	{
		map = new HashMap<String, Object>();

	}

	/**
	 * Reports 0 when setMap has replaced the map with null.
	 */
	public int getSize()
	{
		if(map != null)
			return map.size();
		else return 0;
	}

	public void put(String key, Object o)
	{
		map.put(key, o);
	}

	public void remove(String key)
	{

		map.remove(key);
	}

	public HashMap<String, Object> getMap()
	{

		return map;
	}

	public void setMap(HashMap<String, Object> map)
	{

		this.map = map;
	}
}
