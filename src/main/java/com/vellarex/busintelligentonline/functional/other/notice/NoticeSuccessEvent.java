/*
 * An empty class with no fields or methods, so only its type carries meaning.
 */
package com.vellarex.busintelligentonline.functional.other.notice;

public class NoticeSuccessEvent {
}
