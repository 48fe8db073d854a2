/*
 * Marker callback type that adds no members to BaseCallback.
 */
package com.vellarex.busintelligentonline.functional.user.collection;

import com.vellarex.datong.intelligence.travel.base.BaseCallback;

public interface OldCollectionCallback extends BaseCallback {
}
