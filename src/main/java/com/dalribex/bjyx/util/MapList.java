/*
 * Lazily created singleton holding two lists: grouped map search results and car search results.
 * Each put clears a list and refills it in place, and the getters return those same lists, so
 * callers see later puts.
 */
package com.dalribex.bjyx.util;

import com.dalribex.bjyx.model.SearchCarMapGroupResult;
import com.dalribex.bjyx.model.SearchCarResult;

import java.util.ArrayList;

public class MapList {
	
	private static MapList instance;
	private ArrayList<SearchCarMapGroupResult> mapGroupList = null;
	private ArrayList<SearchCarResult> searchCarResultList = null;
	
	private MapList() {
		mapGroupList = new ArrayList<SearchCarMapGroupResult>();
		searchCarResultList = new ArrayList<SearchCarResult>();
	}
	
	public static MapList getInstance() {
		if (null == instance){
			instance = new MapList();
		}
		return instance;
	}
	
	public void mapPut(ArrayList<SearchCarMapGroupResult> list){
		if(mapGroupList != null){
			mapGroupList.clear();
			mapGroupList.addAll(list);
		}
	}

	public ArrayList<SearchCarMapGroupResult> mapGet(){
		return mapGroupList;
	}
	
	public void carPut(ArrayList<SearchCarResult> list){
		// A null list leaves the previous car results unchanged.
		if(list != null){
			searchCarResultList.clear();
			searchCarResultList.addAll(list);
		}
	}
	
	public ArrayList<SearchCarResult> carGet(){
		
		return searchCarResultList;
		
	}
	
}
