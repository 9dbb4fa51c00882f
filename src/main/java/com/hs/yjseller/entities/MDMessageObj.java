package com.hs.yjseller.entities;

/**
 * One message of a message-centre list: its type, creation time and content.
 */
public class MDMessageObj extends BaseEntities {

    private String message_id;
    private String message_type;
    private String message_ctime;
    private MDMessageInfo message;

    public String getMessage_id() {
        return message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getMessage_ctime() {
        return message_ctime;
    }

    public MDMessageInfo getMessage() {
        return message;
    }
}
