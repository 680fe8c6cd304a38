package com.s1.lib.util;

/** A static method call kept for later: class name, method name, parameter types and args. */
public class MethodCall {
	public final String className;
	public final String methodName;
	public final Class<?>[] types;
	public Object[] args;

	public MethodCall(String className, String methodName, Class<?>... types) {
		this.className = className;
		this.methodName = methodName;
		this.types = types;
	}
}
