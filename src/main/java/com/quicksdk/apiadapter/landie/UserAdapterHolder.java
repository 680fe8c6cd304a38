/*
 * Holds the one UserAdapter, created when this holder class is first loaded.
 */
package com.quicksdk.apiadapter.landie;

class UserAdapterHolder {
	static UserAdapter instance;

	static {
		UserAdapterHolder.instance = new UserAdapter();
	}

	private UserAdapterHolder() {
	}
}
