package com.hs.yjseller.entities;

public class Datalist extends BaseEntities {
    private String message_ctime;
    private String message_type;
    private String message_id;
    private String is_read;
    private String message;

    public String getMessage_ctime() {
        return message_ctime;
    }

    public void setMessage_ctime(String message_ctime) {
        this.message_ctime = message_ctime;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
