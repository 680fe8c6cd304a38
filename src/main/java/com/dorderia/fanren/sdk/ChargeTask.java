package com.dorderia.fanren.sdk;

final class ChargeTask implements Runnable {
	final String orderId; 
	final float price;
	final String productDesc;
	final String extraInfo;
	ChargeTask(String orderId, float price, String productDesc, String extraInfo){
		this.orderId = orderId;
		this.price = price;
		this.productDesc = productDesc;
		this.extraInfo = extraInfo;
	}

	@Override
	public final void run() {
		// orderId is the one given to SdkNative.charge, and it is passed back as charge's
		// first argument.
		quickActivity.instance().charge(orderId, price, productDesc, extraInfo);
	}
}
