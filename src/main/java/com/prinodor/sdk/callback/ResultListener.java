/*
 * Callback with two notifications, each taking an action name and a result code.
 */
package com.prinodor.sdk.callback;

public interface ResultListener {

	public void onComplete(String actionName, int resultCode);

	public void onUpdate(String actionName, int resultCode);

}
