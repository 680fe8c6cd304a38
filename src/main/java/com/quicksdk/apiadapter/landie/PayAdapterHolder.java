/*
 * Holds the one PayAdapter, created when this holder class is first loaded.
 */
package com.quicksdk.apiadapter.landie;

class PayAdapterHolder {
	static PayAdapter instance;

	static {
		PayAdapterHolder.instance = new PayAdapter();
	}

	private PayAdapterHolder() {
	}
}
