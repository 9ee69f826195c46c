/*
 * Empty final class with no members or behaviour.
 */
package com.talrelor.ad;

public final class AdPlaceholder {
}
