/*
 * Common response envelope with code, msg and image_url, plus helpers that map fixed code values
 * to status checks.
 */
package com.garreza.yue.dto;

import java.io.Serializable;

public class BaseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * code == 2000未登录
	 */
	public int code;
	public String msg;
	public String image_url;

	/**
	 * 未登陆
	 */
	public boolean isNotLogin() {
		return this.code == 2000;
	}

	/**
	 * session失效
	 */
	public boolean isSessionFailure() {
		return this.code == 1004;
	}

	public boolean isServerRepair() {
		return this.code == 900;
	}

	/**
	 * 成功
	 */
	public boolean isSucceeded() {
		// Both 200 and 0 count as success, so either value passes.
		return code == 200 || code == 0;
	}
}
