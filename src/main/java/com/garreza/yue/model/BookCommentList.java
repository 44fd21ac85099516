/*
 * Empty model type; it adds no fields to MYData.
 */
package com.garreza.yue.model;

public class BookCommentList extends MYData {
}
