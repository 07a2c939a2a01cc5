/*
 * Shows a live camera preview on a SurfaceView that adds itself as its own holder callback. The
 * constructor opens the camera through ScanActivity.openCamera. surfaceCreated then points the
 * preview at the surface and starts it, and surfaceDestroyed stops and releases the camera.
 * onMeasure shrinks one side so the view keeps the preview size's aspect ratio. While camera is
 * null, the surface callbacks do nothing and onMeasure keeps the spec sizes.
 */
package com.ralvalia.modikeynotescannerprank;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public enum LayoutMode {
        FitToParent
    }

    /**
     * surfaceDestroyed sets this to null after release, so a second destroy does nothing.
     */
    Camera camera;
    private LayoutMode layoutMode;

    public CameraPreview(Activity activity, int cameraId, LayoutMode layoutMode) {
        super(activity);
        this.layoutMode = layoutMode;
        this.camera = ScanActivity.openCamera(cameraId);
        getHolder().addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (this.camera == null) {
            return;
        }
        try {
            this.camera.setPreviewDisplay(holder);
            this.camera.startPreview();
        } catch (IOException e) {
            // no surface for the preview; nothing shows
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The null check covers a camera that was never opened and one that was already released.
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    // FitToParent: the largest size within the parent's that keeps the preview's aspect ratio.
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec modes are ignored, and each size is treated as the space on offer.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (this.camera != null && this.layoutMode == LayoutMode.FitToParent) {
            Camera.Size size = this.camera.getParameters().getPreviewSize();
            // Cross-multiplying compares the two aspect ratios without a division. For a 640x480
            // preview in 1080x1920, 518400 is not more than 1228800, so height becomes
            // 1080*480/640 = 810. In 2000x600, 960000 > 384000, so width becomes 600*640/480 =
            // 800. Integer division truncates.
            if (width * size.height > height * size.width) {
                width = height * size.width / size.height;
            } else {
                height = width * size.height / size.width;
            }
        }
        setMeasuredDimension(width, height);
    }
}
