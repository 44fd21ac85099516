/*
 * Model declaring no fields; it only inherits MYData's Serializable base.
 */
package com.garreza.yue.model;

public class SearchListInfo extends MYData {
}
