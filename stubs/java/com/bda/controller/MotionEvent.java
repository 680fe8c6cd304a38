// Stand-in for the MOGA/PowerA gamepad SDK's motion event: axis values by axis number.
package com.bda.controller;

public class MotionEvent {
    private final float[] axes = new float[16];

    public MotionEvent(int axis, float value) {
        axes[axis] = value;
    }

    public float getAxisValue(int axis) {
        return axes[axis];
    }
}
