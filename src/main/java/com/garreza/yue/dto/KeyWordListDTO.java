/*
 * Response envelope whose data field holds a KeyWordList.
 */
package com.garreza.yue.dto;

public class KeyWordListDTO extends BaseDTO {

    public KeyWordList data;

}
