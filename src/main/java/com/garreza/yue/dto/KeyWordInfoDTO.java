/*
 * Response envelope whose data field holds keyword entries, each a MYData with a single label.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.MYData;

import java.util.ArrayList;

public class KeyWordInfoDTO extends BaseDTO {

    public class KeyWordInfo extends MYData {
        public String label;
    }

    public ArrayList<KeyWordInfo> data;
}
