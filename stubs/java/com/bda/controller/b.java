// Stand-in for the MOGA/PowerA gamepad SDK's event listener interface.
package com.bda.controller;

public interface b {
    void a(KeyEvent event);

    void a(MotionEvent event);

    void a(StateEvent event);
}
