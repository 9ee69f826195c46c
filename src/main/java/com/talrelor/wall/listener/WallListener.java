package com.talrelor.wall.listener;

/**
 * 积分墙监听器, set by the app through OffersManager.setOffersListener.
 */
public interface WallListener {
}
