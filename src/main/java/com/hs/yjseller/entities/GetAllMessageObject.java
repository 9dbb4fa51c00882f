/*
 * Carries one message_type string, null until set, with no check on its value.
 */
package com.hs.yjseller.entities;

public class GetAllMessageObject extends BaseEntities {
    private String message_type;

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }
}
