/*
 * Flashlight screen with a steady-light button, an SOS flashing button, a click-sound toggle and a
 * battery readout. On Android 5.0 and later the light is switched through a FlashlightController,
 * and below that through CameraManager's static calls. SOS runs as a FlickTask that is handed this
 * activity as its IFlashControl, so openFlash and closeFlash serve both the buttons and the task.
 * The battery receiver lives from onStart to onStop, and the light is switched on once, shortly
 * after the first resume.
 */
package com.taldatec.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taldatec.flashlight.controler.CameraManager;
import com.taldatec.flashlight.controler.FlashlightController;
import com.taldatec.flashlight.controler.FlickTask;
import com.taldatec.flashlight.controler.IFlashControl;
import com.taldatec.flashlight.util.LogUtil;
import com.taldatec.flashlight.util.SharePreferenceDataManager;

public class MoboLightActivity extends BaseActivity implements View.OnClickListener, IFlashControl {
    private TextView mLightBatteryInfoTxt;
    private View mLightOpenBtn;
    private View mLightFlashOpenBtn;
    private TextView mLightSOSTxt;
    private ImageView mBatteryImage;
    private View mLightSound;
    private Handler mHandler;
    private FlickTask mFlickTask;
    private FlashlightController mController;
    /**
     * Battery-changed is a sticky broadcast, so registering delivers the last level at once and
     * then each change; the level defaults to 50 if the extra is absent.
     */
    private BroadcastReceiver batteryChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
                int currentBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 50);
                LogUtil.d("current battery level:" + currentBatteryLevel);
                mLightBatteryInfoTxt.setText(String.valueOf(currentBatteryLevel)+"%");

                // 根据电量设置显示图片
                int imageIndex = currentBatteryLevel / 20;
                // Each image covers 20 percent: level 73 gives 73 / 20 = 3, which is
                // icon_battery_6. Only 100 reaches index 5, and levels of 120 or more are skipped.
                if (imageIndex >= 0 && imageIndex < batteryImages.length) {
                    mBatteryImage.setImageResource(batteryImages[imageIndex]);
                }
            }
        }
    };
    /**
     * Six images ordered from empty to full, indexed by level / 20.
     */
    int[] batteryImages = {R.drawable.icon_battery_0, R.drawable.icon_battery_2, R.drawable.icon_battery_4,
            R.drawable.icon_battery_6, R.drawable.icon_battery_8, R.drawable.icon_battery_10};
    /**
     * True until the delayed open in onResume has run once, so later resumes leave the light as
     * the user set it.
     */
    private boolean isInit = true;
    private FlashlightController.FlashlightListener mFlashlightListener = new FlashlightController.FlashlightListener() {

        @Override
        public void onFlashlightOff() {

        }

        // The controller reports a failure: stop any SOS flashing and tell the user there is no
        // flash.
        @Override
        public void onFlashlightError() {
            if (mFlickTask != null) {
                mFlickTask.stop();
            }
            Toast.makeText(getApplicationContext(), R.string.no_flash, Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onFlashlightAvailabilityChanged(boolean available) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobo_light);
        mLightBatteryInfoTxt = findViewById(R.id.light_battery_info);
        mLightOpenBtn = findViewById(R.id.light_open);
        mLightFlashOpenBtn = findViewById(R.id.light_flash_open);
        mLightSOSTxt = findViewById(R.id.light_flash_open_text);
        mBatteryImage = findViewById(R.id.light_batter_image);
        mLightSound = findViewById(R.id.light_sound);
        mLightOpenBtn.setOnClickListener(this);
        mLightFlashOpenBtn.setOnClickListener(this);
        mLightSound.setOnClickListener(this);
        // The sound toggle itself never clicks; its selected state mirrors the stored preference,
        // which is read just below.
        mLightSound.setSoundEffectsEnabled(false);
        mLightSound.setSelected(false);
        // With mController set, openFlash and closeFlash use it; left null, they fall back to
        // CameraManager.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ //API 5.0+ use Flashlight open
            mController = new FlashlightController(this);
            mController.initialize();
            mController.addListener(mFlashlightListener);
        }
        boolean needSound = SharePreferenceDataManager.getBoolean(this, SharePreferenceDataManager.PrefsXml.XML_NAME,
                SharePreferenceDataManager.PrefsXml.KEY_NEEDSOUND.key,
                SharePreferenceDataManager.PrefsXml.KEY_NEEDSOUND.defaultValue);
        mLightOpenBtn.setSoundEffectsEnabled(needSound);
        mLightFlashOpenBtn.setSoundEffectsEnabled(needSound);
        mLightSound.setSelected(needSound);
        mHandler = new Handler();

        CameraManager.getCamera(this);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    @Override
    public void onBackPressed() {
        // Switch off steady light and SOS before leaving so neither keeps running.
        closeFlash();
        closeSOSLight();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A rotation or the system may destroy the screen while light or SOS runs: stop both and
        // give the camera back, as the next onCreate opens its own.
        closeSOSLight();
        closeFlash();
        if (mController != null) {
            mController.removeListener(mFlashlightListener);
        }
        CameraManager.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the light 500 ms after resume. isInit is cleared whether or not it opened, so a
        // failed first try is not retried, and the button is selected only on success.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isInit) {
                    if (openFlash()) {
                        mLightOpenBtn.setSelected(true);
                    }
                    isInit = false;
                }
            }
        }, 500);

    }

    private void initBatteryInfo() {
        IntentFilter batteryChangedFilter = new IntentFilter();
        batteryChangedFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryChangeReceiver, batteryChangedFilter);
    }

    @SuppressWarnings("deprecation")
    private void openSOSLight() {

        // Green text marks SOS as active; closeSOSLight returns it to dark gray.
        mLightSOSTxt.setTextColor(0xFF33CC00);
        // Stop any earlier task and the steady light so only one source drives the flash.
        if (mFlickTask != null) {
            mFlickTask.stop();
        }
        closeFlash();
        mFlickTask = new FlickTask(200, this);
        mFlickTask.start();

    }

    @SuppressWarnings("deprecation")
    private void closeSOSLight() {

        mLightSOSTxt.setTextColor(Color.DKGRAY);
        if (mFlickTask != null) {
            mFlickTask.stop();
            // Cleared so the null checks elsewhere skip a stopped task.
            mFlickTask = null;
        }
    }

    @Override
    public boolean closeFlash() {
        // Without a controller the result comes from CameraManager; the controller path always
        // reports true.
        if(mController == null){
            return CameraManager.closeFlash();
        } else {
            mController.setFlashlight(false);
        }
        return true;
    }

    @Override
    public boolean openFlash() {
        // On the controller path success is assumed and errors arrive later through
        // onFlashlightError; on the CameraManager path a failure also stops any SOS task.
        boolean succ = true;
        if(mController != null){
            mController.setFlashlight(true);
        } else {
            succ = CameraManager.openFlash(this);
            if (!succ) {
                if (mFlickTask != null) {
                    mFlickTask.stop();
                }
            }
        }
        return succ;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so battery updates arrive only while the screen
        // is visible.
        initBatteryInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(batteryChangeReceiver);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.light_open:
                // Acts only when CameraManager.ensureCamera succeeds; otherwise the no-flash
                // message is shown and no state changes.
                if (CameraManager.ensureCamera(this)) {
                    // Selected means lit: a selected button turns the light off, an unselected one
                    // turns it on, then the state flips.
                    if (v.isSelected()) {
                        closeFlash();
                    } else {
                        openFlash();
                    }
                    v.setSelected(!v.isSelected());
                    // Steady light and SOS exclude each other, so SOS is stopped and its button
                    // deselected.
                    closeSOSLight();
                    mLightFlashOpenBtn.setSelected(false);
                } else {
                    showMsg(R.string.no_flash);
                }

                break;
            case R.id.light_flash_open:
                if (CameraManager.ensureCamera(this)) {
                    // Selected means SOS is running, so stop it and the light; otherwise start
                    // SOS, which itself turns the steady light off.
                    if (v.isSelected()) {
                        closeSOSLight();
                        closeFlash();
                    } else {
                        openSOSLight();
                    }
                    // The steady-light button is deselected either way, since SOS takes over or
                    // everything is off.
                    mLightOpenBtn.setSelected(false);
                    v.setSelected(!v.isSelected());
                    closeFlash();
                } else {
                    showMsg(R.string.no_flash);
                }

                break;
            case R.id.light_sound:
                // Flip the sound toggle, apply it to both light buttons' click sounds, and store
                // it so onCreate restores it next time.
                v.setSelected(!v.isSelected());
                mLightOpenBtn.setSoundEffectsEnabled(v.isSelected());
                mLightFlashOpenBtn.setSoundEffectsEnabled(v.isSelected());
                SharePreferenceDataManager.setBoolean(this, SharePreferenceDataManager.PrefsXml.XML_NAME,
                        SharePreferenceDataManager.PrefsXml.KEY_NEEDSOUND.key, v.isSelected());
                break;

            default:
                break;
        }
    }
}
