package com.garreza.yue.model;

/**
 * Fields are public: JsonUtils skips private ones.
 */
public class UserInfo extends MYData {
	public String user_id;
	public String access_Key;
	public String auth_session;
}
