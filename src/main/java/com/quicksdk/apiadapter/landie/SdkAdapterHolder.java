/*
 * Holds the one SdkAdapter, created when this holder class is first loaded.
 */
package com.quicksdk.apiadapter.landie;

class SdkAdapterHolder {
	static SdkAdapter instance;

	static {
		SdkAdapterHolder.instance = new SdkAdapter();
	}

	private SdkAdapterHolder() {
	}
}
