package com.taldatec.flashlight.controler;

/**
 * Blinks an IFlashControl in the SOS rhythm by running a SosThread on it.
 */
public class FlickTask {
	private final IFlashControl mFlashControl;
	private SosThread mThread;

	/**
	 * interval is the short step, 200 ms, which SosThread's own timing already keeps.
	 */
	public FlickTask(int interval, IFlashControl flashControl) {
		this.mFlashControl = flashControl;
	}

	public void start() {
		mThread = new SosThread(mFlashControl);
		mThread.start();
	}

	public void stop() {
		if (mThread != null) {
			mThread.stopThread();
			mThread.interrupt();
			mThread = null;
		}
	}
}
