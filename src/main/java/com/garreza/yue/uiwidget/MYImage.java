package com.garreza.yue.uiwidget;

/**
 * Tab icon image handed out by PagerSlidingTabStrip.MYImageTabProvider. No provider in the app
 * returns one, so it carries nothing.
 */
public class MYImage {
}
