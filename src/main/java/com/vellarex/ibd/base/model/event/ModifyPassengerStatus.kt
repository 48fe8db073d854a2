/*
 * Four states, each carried as the status field of ModifyPassengerStatusEvent.
 */
package com.vellarex.ibd.base.model.event

enum class ModifyPassengerStatus{
    OnStart, OnFinish, OnError, OnSuccess;
}
