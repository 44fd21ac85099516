/*
 * Model of an ad holding an image URL and a download URL.
 */
package com.garreza.yue.model;

public class AdPagesModel extends MYData {
	public String imageUrl;
	public String downloadUrl;
}
