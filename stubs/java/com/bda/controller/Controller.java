// Stand-in for the MOGA/PowerA gamepad SDK's controller (the gamepad service cannot be had here).
package com.bda.controller;

public class Controller {
    private boolean resumed;
    private boolean exited;

    /** exit: the controller is released. */
    public void a() {
        exited = true;
        resumed = false;
    }

    /** onPause. */
    public void d() {
        resumed = false;
    }

    /** onResume. */
    public void e() {
        resumed = !exited;
    }
}
