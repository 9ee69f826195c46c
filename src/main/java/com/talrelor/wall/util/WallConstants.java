/*
 * Holds the wall page addresses; currentUrl copies offersUrl once at class load, so later changes
 * to offersUrl don't reach it.
 */
package com.talrelor.wall.util;

/** 积分墙页面地址 */
public final class WallConstants {
	public static final String WALL_URL = "http://wall.example/offer_wall/offers.html";
	public static String offersUrl = WALL_URL;
	public static String recommendsUrl = "http://wall.example/offer_wall/recommends.html";
	/** 当前要打开的页面, OffersActivity 按类型设置 */
	public static String currentUrl = offersUrl;
}
