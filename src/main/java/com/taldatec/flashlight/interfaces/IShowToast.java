/*
 * Overloads for showing a message from a string resource id or text, with or without a duration.
 */
package com.taldatec.flashlight.interfaces;

public interface IShowToast {
	public void showMsg(int resId, int duration);

	public void showMsg(String msg, int duration);

	public void showMsg(String msg);

	public void showMsg(int resId);
}
