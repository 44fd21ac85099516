/*
 * An empty final class with no members that cannot be subclassed.
 */
package com.garreza.yue.model.local;

public final class Void {

}
