/*
 * Reflective entry point: a plugin method called by its name, parameter types and arguments.
 */
package com.s1.lib.plugin.interfaces;

public interface PluginInterface {
	Object invoke(String method, Class<?>[] types, Object[] args);
}
