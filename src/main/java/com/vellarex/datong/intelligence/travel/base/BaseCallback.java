/*
 * Gives this app's own name to the base callback interface, adding nothing.
 */
package com.vellarex.datong.intelligence.travel.base;

public interface BaseCallback extends com.vellarex.ibd.base.model.base.BaseCallback {
}
