package com.s1.lib.internal;

/** Marks classes whose methods are reached by name and must keep them. */
public interface ProguardMethod {
}
