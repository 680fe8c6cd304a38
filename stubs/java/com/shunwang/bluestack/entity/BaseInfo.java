// Stand-in for the BlueStack game SDK answer envelope (not available here).
package com.shunwang.bluestack.entity;

public class BaseInfo<T> {
    private boolean success;
    private int msgId;
    private String msg;
    private T result;

    public boolean isSuccess() {
        return success;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
