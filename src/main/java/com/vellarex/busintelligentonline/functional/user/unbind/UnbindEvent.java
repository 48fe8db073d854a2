/*
 * Event with no fields, so receivers can act only on its type.
 */
package com.vellarex.busintelligentonline.functional.user.unbind;

public class UnbindEvent {

    public UnbindEvent() {
    }
}
