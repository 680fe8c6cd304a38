// Stand-in for the MOGA/PowerA gamepad SDK's key event.
package com.bda.controller;

public class KeyEvent {
    private final long eventTime;
    private final int action;
    private final int keyCode;

    public KeyEvent(long eventTime, int action, int keyCode) {
        this.eventTime = eventTime;
        this.action = action;
        this.keyCode = keyCode;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getAction() {
        return action;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
