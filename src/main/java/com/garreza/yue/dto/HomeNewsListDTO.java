/*
 * Response envelope whose news items arrive under newslist, not under data.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.NewsItemInfo;

import java.util.ArrayList;

public class HomeNewsListDTO extends BaseDTO {

    public ArrayList<NewsItemInfo> newslist;
}
