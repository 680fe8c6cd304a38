// Stand-in for the MOGA/PowerA gamepad SDK's event listener interface.
package com.bda.controller;

public interface ControllerListener {
    void onKeyEvent(KeyEvent event);

    void onMotionEvent(MotionEvent event);

    void onStateEvent(StateEvent event);
}
