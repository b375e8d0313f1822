/*
 * Runs on a daemon thread that blinks the flash through an IFlashControl in a repeating 18-step
 * cycle. Even steps switch it off and odd steps switch it on, each followed by a pause. stopThread
 * ends the loop at its next check, and an interrupt ends it during a sleep.
 */
package com.taldatec.flashlight.controler;

public class SosThread extends Thread {

	/**
	 * Volatile so a stopThread call from another thread is seen by the loop.
	 */
	private volatile boolean running = true;
	private IFlashControl mFlashControl;

	public SosThread(IFlashControl flashControl) {
		super(SosThread.class.getSimpleName());
		setDaemon(true);
		this.mFlashControl = flashControl;
	}

	public void stopThread() {
		running = false;
	}

	public void run() {
		super.run();
		int count = 0;
		while (running) {
			try {
				// Wraps the step back to 0 after 17, so the pattern repeats and count never grows
				// without limit.
				count %= 18;
				if (count % 2 == 0) {
					if (mFlashControl != null) {
						mFlashControl.closeFlash();
					}
				} else {
				    if (mFlashControl != null) {
				        mFlashControl.openFlash();
				    }
				}
				
				// One cycle traced: step 0 dark for 1300 ms; steps 1, 3, 5 lit 200 ms; 7, 9, 11
				// lit 400 ms; 13, 15, 17 lit 200 ms; 6 and 12 dark 500 ms; other even steps dark
				// 200 ms.
				if (count == 0) {
					sleep(1300);
				} else if (count == 6 || count == 12) {
					sleep(500);
				} else if (count == 7 || count == 9 || count == 11) {
					sleep(400);
				} else {
					sleep(200);
				}
				
				count++;
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}
}
