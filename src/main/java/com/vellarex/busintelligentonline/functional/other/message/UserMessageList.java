/*
 * Wraps the response's message list; getMessages returns null if it was never set.
 */
package com.vellarex.busintelligentonline.functional.other.message;

import java.util.ArrayList;

public class UserMessageList {

    private ArrayList<UserMessage> messages;

    public ArrayList<UserMessage> getMessages() {
        return messages;
    }
}
