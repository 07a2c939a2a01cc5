/*
 * Robolectric tests that start ScanActivity from the package's launch intent and check three
 * paths. Touching the scan button hides the button and scan view, finishes the activity and starts
 * VideoPlayer playing the bundled clip. The preview fits the shadow camera's aspect and releases
 * it. With every camera open failing, a pause and resume, a non-down touch, and destroying right
 * after a touch start nothing.
 */
package com.ralvalia.modikeynotescannerprank;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /**
     * Asserting the launch intent's target also checks that ScanActivity is the launcher entry.
     * setup() drives the activity through create, start and resume.
     */
    private ActivityController<ScanActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ScanActivity.class, intent).setup();
    }

    @Test
    public void scanOpensPlayerWithClip() {
        ScanActivity activity = launch().get();
        activity.findViewById(R.id.bnscan).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Idling the main looper for five seconds lets posted, delayed work run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.bnscan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scan).getVisibility());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), next.getComponent().getClassName());

        // The player is built from the very intent the scanner started, so its extras and target
        // are the ones under test.
        VideoView video = Robolectric.buildActivity(VideoPlayer.class, next).setup().get().findViewById(R.id.video);
        assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.clip, shadowOf(video).getVideoURIString());
        // START means start() was called on the view.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void previewFitsAndReleasesItsCamera() {
        RelativeLayout surface = launch().get().findViewById(R.id.surface);
        // The test reads the preview as the surface layout's first child.
        CameraPreview preview = (CameraPreview) surface.getChildAt(0);
        // FitToParent keeps the camera's 640x480 aspect, both ways.
        preview.measure(makeMeasureSpec(1080, AT_MOST), makeMeasureSpec(1920, AT_MOST));
        // 1080*480/640 = 810.
        assertEquals(810, preview.getMeasuredHeight());
        preview.measure(makeMeasureSpec(2000, AT_MOST), makeMeasureSpec(600, AT_MOST));
        // 600*640/480 = 800.
        assertEquals(800, preview.getMeasuredWidth());

        // The camera is kept here because surfaceDestroyed clears the field.
        Camera camera = preview.camera;
        SurfaceHolder holder = preview.getHolder();
        // Each registered callback gets a create and destroy in turn, and the preview must show on
        // the holder after each create.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            assertSame(holder, shadowOf(camera).getPreviewDisplay());
            assertTrue(shadowOf(camera).isPreviewing());
            callback.surfaceDestroyed(holder);
        }
        assertTrue(shadowOf(camera).isReleased());
    }

    // Another app holds the camera.
    @Implements(Camera.class)
    public static class ShadowBusyCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            // Every Camera.open in this test throws, as it would if the camera were taken.
            throw new RuntimeException();
        }
    }

    @Test
    @Config(shadows = ShadowBusyCamera.class)
    public void otherEventPauseAndLeavingLeaveNothingBehind() {
        ActivityController<ScanActivity> controller = launch();
        RelativeLayout surface = controller.get().findViewById(R.id.surface);
        controller.pause().resume();
        // Any count other than four after the cycle fails, catching views added or left behind by
        // pause and resume.
        assertEquals(4, surface.getChildCount());
        View bnscan = surface.findViewById(R.id.bnscan);
        // Only ACTION_DOWN triggers the scan, so an up event must leave the button shown.
        bnscan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, bnscan.getVisibility());
        bnscan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Destroying before the looper idles means any start still pending from the down touch
        // must not go ahead.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
