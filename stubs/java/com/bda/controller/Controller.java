// Stand-in for the MOGA/PowerA gamepad SDK's controller (the gamepad service cannot be had here).
package com.bda.controller;

public class Controller {
    private boolean resumed;
    private boolean exited;

    /** The controller is released. */
    public void exit() {
        exited = true;
        resumed = false;
    }

    public void onPause() {
        resumed = false;
    }

    public void onResume() {
        resumed = !exited;
    }
}
