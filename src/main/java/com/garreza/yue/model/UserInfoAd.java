/*
 * Model type with no fields of its own, only MYData's base.
 */
package com.garreza.yue.model;

public class UserInfoAd extends MYData {
}
