/*
 * Response envelope whose data field holds an AdPagesModel.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.AdPagesModel;

public class AdPagesDto extends BaseDTO {
	private static final long serialVersionUID = 1L;
	public AdPagesModel data;
}
