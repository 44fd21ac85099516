/*
 * One page of HomeItemInfo entries together with the paging counters currPage, totalCount and
 * totalpages.
 */
package com.garreza.yue.model.home;

import com.garreza.yue.model.MYData;

import java.util.ArrayList;

/**
 * 精选里的单品List
 */
public class HomeListInfo extends MYData {
	
	public int currPage;
	public int totalCount;
	public int totalpages;
	
	public ArrayList<HomeItemInfo> dataList;
	
}
