package com.dorderia.fanren.sdk;

final class ChargeTask implements Runnable {
	final String serverId; 
	final float price;
	final String productDesc;
	final String extraInfo;
	ChargeTask(String server, float amount, String product, String userInfo){
		serverId = server;
		price = amount;
		productDesc = product;
		extraInfo = userInfo;
	}

	@Override
	public final void run() {
		// serverId holds the orderId given to SdkNative.charge, and it is passed back as charge's
		// first argument.
		quickActivity.instance().charge(serverId, price, productDesc, extraInfo);
	}
}
