/*
 * Model with no fields of its own beyond those of MYData.
 */
package com.garreza.yue.model;

public class BookDetailInfo extends MYData {
}
