package com.talrelor.wall.core;

/**
 * Marker interface.
 */
public interface Marker {
}
