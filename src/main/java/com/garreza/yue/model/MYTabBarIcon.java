/*
 * Model of a tab bar icon: selected and unselected images and a title.
 */
package com.garreza.yue.model;

public class MYTabBarIcon extends MYData {
	public String imageSelected;
	public String imageUnselected;
	public String title;
}
