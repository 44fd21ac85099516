/*
 * Response envelope whose data field holds a HomeBookShelf.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.HomeBookShelf;

public class HomeBookShelfDTO extends BaseDTO {

    public HomeBookShelf data;

}
