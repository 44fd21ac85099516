package com.garreza.yue.model;

import java.io.Serializable;

/**
 * Base class of the Gson models.
 */
public class MYData implements Serializable {
	private static final long serialVersionUID = 1L;
}
