/*
 * Model that declares no fields and inherits only MYData's Serializable base.
 */
package com.garreza.yue.model;

public class ChapterInfo extends MYData {
}
