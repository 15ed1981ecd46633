/*
 * The fields are private and have no setters, so an event cannot change after construction. msg
 * stays null when the one-argument constructor is used.
 */
package com.ralbeno.lover.bean;

/**
 * EventBus 事件 (type 含义见各 onEventMsg)，msg 可带文字
 */
public class EventMessage {

    private int type;
    private String msg;

    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
