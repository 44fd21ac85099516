/*
 * Response envelope whose data field holds a list of MYPromote entries.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.MYPromote;

import java.util.ArrayList;

public class CategoryListDTO extends BaseDTO {

    public ArrayList<MYPromote> data;

}
