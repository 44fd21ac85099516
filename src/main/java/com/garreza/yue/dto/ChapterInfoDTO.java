/*
 * Response envelope whose data field holds a ChapterInfo.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.ChapterInfo;

public class ChapterInfoDTO extends BaseDTO {

    public ChapterInfo data;

}
