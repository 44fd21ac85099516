/*
 * MYData subclass that holds hot search words as plain strings.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.MYData;

import java.util.ArrayList;

public class KeyWordList extends MYData {

    public ArrayList<String> hotWords;

}
