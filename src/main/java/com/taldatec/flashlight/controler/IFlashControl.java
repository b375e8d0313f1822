/*
 * Contract the blinking thread uses to switch the flash on and off.
 */
package com.taldatec.flashlight.controler;

public interface IFlashControl {

	public boolean openFlash();

	public boolean closeFlash();
}
