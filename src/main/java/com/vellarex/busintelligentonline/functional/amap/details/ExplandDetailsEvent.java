/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.vellarex.busintelligentonline.functional.amap.details;

public class ExplandDetailsEvent {
}
