/*
 * Runs a scanning screen: camera 0 is shown as a preview at the back of the layout, and an image
 * sweeps up and down once the button is touched. A touch hides the button and starts a five-second
 * countdown. When it ends, the sweep stops and the screen either shows a loaded interstitial ad or
 * opens the video player. After an ad closes, the listener checks id, opens the player and loads
 * another ad. The camera is opened in onResume, released in onPause, and any running countdown is
 * cancelled in onDestroy.
 */
package com.ralvalia.modikeynotescannerprank;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ScanActivity extends Activity {

    private Animation anim;
    private Button bnscan;
    private Camera camera;
    /**
     * Stays 0 until the countdown ends and then becomes 101, which onAdClosed reads to decide
     * whether to open the player.
     */
    private int id;
    private InterstitialAd interstitial;
    CameraPreview mPreview;
    private RelativeLayout surface;
    private ImageView scan;
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    CountDownTimer timer;
    boolean scanning;

    public ScanActivity() {
        this.timer = null;
        this.scanning = true;
    }

    /**
     * Returns null instead of throwing when Camera.open fails, so callers must allow for a missing
     * camera.
     */
    public static Camera openCamera(int type) {
        Camera camera = null;
        try {
            camera = Camera.open(type);
        } catch (Exception e) {
            // camera unavailable; null is returned
        }
        return camera;
    }

    /**
     * Removes the preview even where no camera opened; repeated pauses are harmless.
     */
    private void releaseCamera() {
        this.surface.removeView(this.mPreview);
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
    }

    /**
     * Index 0 puts the preview beneath the layout's other children.
     */
    private void setupPreview() {
        this.mPreview = new CameraPreview(this, 0, CameraPreview.LayoutMode.FitToParent);
        this.camera = openCamera(0);
        this.surface.addView(this.mPreview, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        loadMyAd();
        bindview();
        addListener();
    }

    private void bindview() {
        this.surface = findViewById(R.id.surface);
        this.scan = findViewById(R.id.scan);
        this.bnscan = findViewById(R.id.bnscan);
        this.bnscan.setVisibility(View.VISIBLE);
        // Moves the image down by 1000 pixels from its place and back again, 700 ms each way,
        // without end; setFillAfter holds the last position when it stops.
        this.anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f);
        this.anim.setDuration(700);
        this.anim.setFillAfter(true);
        this.anim.setRepeatCount(Animation.INFINITE);
        this.anim.setRepeatMode(Animation.REVERSE);
        this.scan.setAnimation(this.anim);
        // Attaching and then cancelling leaves the animation ready but idle until the first touch
        // calls startNow.
        this.anim.cancel();
    }

    private void addListener() {
        this.bnscan.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ScanActivity.this.bnscan.setVisibility(View.VISIBLE);
                        ScanActivity.this.anim.startNow();
                        // A gone view gets no touches, so a second touch cannot start another
                        // countdown.
                        ScanActivity.this.bnscan.setVisibility(View.GONE);
                        // Runs five seconds in all; the one-second ticks do nothing and only
                        // onFinish acts.
                        ScanActivity.this.timer = new CountDownTimer(5000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                ScanActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ScanActivity.this.anim.cancel();
                                        ScanActivity.this.scanning = false;
                                        ScanActivity.this.scan.setVisibility(View.GONE);
                                        ScanActivity.this.id = 101;
                                        // If the ad is still loading or failed to load, the player
                                        // opens at once rather than waiting for it.
                                        if (ScanActivity.this.interstitial != null && ScanActivity.this.interstitial.isLoaded()) {
                                            ScanActivity.this.interstitial.show();
                                        } else {
                                            ScanActivity.this.loadMainActivity();
                                        }
                                    }
                                });
                            }
                        }.start();
                        break;
                }
                // Every touch event is consumed, so the button's own click handling never runs.
                return true;
            }
        });
    }

    private void loadMainActivity() {
        startActivity(new Intent(this, VideoPlayer.class));
        // Finishing removes the scan screen, so going back from the player does not return here.
        finish();
    }

    private void loadMyAd() {
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        this.interstitial = new InterstitialAd(this);
        this.interstitial.setAdUnitId(getString(R.string.mob_inter));
        this.interstitial.loadAd(new AdRequest.Builder().build());
        this.interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                switch (ScanActivity.this.id) {
                    case 101:
                        ScanActivity.this.loadMainActivity();
                        break;
                }
                // Loads a new ad after each close so that a later show has a fresh one.
                ScanActivity.this.requestNewInterstial();
            }
        });
    }

    private void requestNewInterstial() {
        this.interstitial.loadAd(new AdRequest.Builder().build());
    }

    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    protected void onResume() {
        // Each resume builds a new preview and reopens the camera, pairing with the removal and
        // release in onPause.
        setupPreview();
        super.onResume();
    }

    protected void onDestroy() {
        // A scan still running would open the player after the screen has gone.
        if (this.timer != null) {
            this.timer.cancel();
        }
        super.onDestroy();
    }
}
