/*
 * Records video from a device camera behind a full-screen preview and returns the saved file path
 * to its caller. Surface callbacks open the camera into the preview and release it again. The
 * record button calls prepareRecorder, which reopens the camera, hands it to a MediaRecorder and
 * picks an output file; startRecording and resetPushAlias then start recording and a once-a-second
 * timer. A second press, or the timer reaching maxDurationSeconds, calls stopRecording, and the
 * use button returns outputPath as the videoPath extra with RESULT_OK. camera, mediaRecorder,
 * isRecording and timerExecutor are shared by these paths, and updateUiForState switches the
 * controls between ready, recording and stopped.
 */
package com.evnotor.home.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.utils.CommonUtils.innerDownLoad.StorageUtils;
import com.evnotor.home.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoRecoderActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * UI states read by updateUiForState; any other value leaves the controls unchanged.
     */
    public final int stateReady = 1000;
    public final int stateRecording = 1001;
    public final int stateStopped = 1002;
    public static int requestCode = 1003;
    /**
     * These choose the file prefix and extension in getOutputMediaFile; any other value makes it
     * return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    @BindView(R.id.surface_view)
    SurfaceView surface_view;
    @BindView(R.id.start_record)
    ImageView start_record;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.use_video)
    TextView use_video;
    @BindView(R.id.switch_video)
    ImageView switch_video;
    private SurfaceHolder surfaceHolder;
    /**
     * True from a successful start until the next stop or pause; it decides what the record button
     * does.
     */
    private boolean isRecording = false;
    private Camera.Parameters cameraParameters;
    private Camera camera;
    MediaRecorder mediaRecorder;
    /**
     * Timer limit in seconds: once elapsedSeconds reaches it, recording stops automatically.
     */
    private int maxDurationSeconds = 3600;
    /**
     * Also passed to Camera.open as the camera to open, and flipped by the switch button.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private boolean isFlagSet;
    /**
     * Path of the most recently prepared file; null until a recording has been prepared.
     */
    private String outputPath;
    /**
     * Exists only while the timer runs; stopRecording and onPause shut it down and set it to null.
     */
    private ScheduledExecutorService timerExecutor;
    @BindView(R.id.recorde_time)
    TextView recorde_time;
    private int elapsedSeconds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this comes
        // before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recoder_video);
        ButterKnife.bind(this);
        surfaceHolder = surface_view.getHolder();
        // Opening the camera waits for the surfaceCreated callback, because the preview needs a
        // live surface.
        surfaceHolder.addCallback(this);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        updateUiForState(stateReady);
        // Without a camera feature, the activity shows a toast and closes.
        if (!hasCamera(this)) {
            ToastUtils.showToast("不支持摄像头");
            finish();
        }
    }

    private boolean prepareRecorder() {
        // Only one handle to a camera can be open at a time, so the preview camera is released
        // before it is reopened.
        releaseCamera();
        camera = openCamera(surfaceHolder);
        // Unlocking hands the camera to MediaRecorder; releaseRecorder locks it back.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        // The orientation hint rotates the saved video for portrait playback: 90 degrees for the
        // back camera, 270 for the front camera.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mediaRecorder.setOrientationHint(90);
        } else if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mediaRecorder.setOrientationHint(270);
        }
        mediaRecorder.setCamera(camera);
        // Sources must be set before setProfile, which then sets the output format and encoders
        // from the 720p profile.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        mediaRecorder.setProfile(profile);
        File outputFile = getOutputMediaFile(MEDIA_TYPE_VIDEO);
        // With no output location, the recorder is torn down and the button press does nothing.
        if (outputFile == null) {
            releaseRecorder();
            return false;
        }
        outputPath = outputFile.getAbsolutePath();
        mediaRecorder.setOutputFile(outputPath);
        // Overrides the profile's bit rate with 921600 bits per second and its frame rate with 30.
        mediaRecorder.setVideoEncodingBitRate(921600);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        try {
            // prepare can fail with either exception; both release the recorder and return false,
            // so onClick starts nothing.
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            releaseRecorder();
            return false;
        } catch (IOException e) {
            releaseRecorder();
            return false;
        }
        return true;
    }

    private Camera openCamera(SurfaceHolder holder) {
        // Both failures throw RuntimeException; the switch button shows the message in a toast,
        // while surfaceCreated ignores it.
        if (Camera.getNumberOfCameras() == 0) {
            throw new RuntimeException("未找到摄像头");
        }
        try {
            Camera camera = Camera.open(cameraFacing);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraFacing, info);
            // Rotates the preview 90 degrees for portrait display.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            cameraParameters = camera.getParameters();
            cameraParameters.setRecordingHint(true);
            cameraParameters.getPreviewSize();
            List<Camera.Size> supportedPreviewSizes = cameraParameters.getSupportedPreviewSizes();
            // The size comes from CameraUtils.getOptimalSize, given the supported video and
            // preview sizes and the surface's current width and height; the 480p profile object
            // only carries it into setPreviewSize.
            Camera.Size optimalSize = CameraUtils.getOptimalSize(cameraParameters.getSupportedVideoSizes(),
                    supportedPreviewSizes, surface_view.getWidth(),
                    surface_view.getHeight());
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            profile.videoFrameWidth = optimalSize.width;
            profile.videoFrameHeight = optimalSize.height;
            cameraParameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
            List<String> supportedFocusModes = cameraParameters.getSupportedFocusModes();
            // Continuous video focus is applied only when the camera lists it; otherwise the
            // default focus mode stays.
            if (supportedFocusModes != null) {
                for (String mode : supportedFocusModes) {
                    if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                }
            }
            camera.setParameters(cameraParameters);
            // The preview is running on return; the caller owns the camera and must release it.
            camera.startPreview();
            return camera;
        } catch (Exception e) {
            throw new RuntimeException("当前摄像头不可用");
        }
    }

    @OnClick({R.id.start_record, R.id.use_video, R.id.cancel, R.id.switch_video})
    public void onClick(View view) {
        if (view.getId() == R.id.start_record) {
            // The flag is set only after a successful start, so a failed prepare leaves the button
            // ready for another try.
            if (!isRecording) {
                if (prepareRecorder()) {
                    startRecording();
                    resetPushAlias();
                    isRecording = true;
                }
            } else {
                stopRecording();
                isRecording = false;
            }
        } else if (view.getId() == R.id.use_video) {
            Intent intent = new Intent();
            // outputPath is the file last prepared, or null if nothing was recorded.
            intent.putExtra("videoPath", outputPath);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.cancel) {
            // The recorder goes first, because releaseRecorder relocks the camera and needs it
            // still open.
            releaseRecorder();
            releaseCamera();
            finish();
        } else if (view.getId() == R.id.switch_video) {
            // The current camera is fully released before the other one is opened.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            try {
                camera = openCamera(surfaceHolder);
            } catch (RuntimeException e) {
                ToastUtils.showToast(e.getMessage());
            }
        }
    }

    private void resetPushAlias() {
        elapsedSeconds = 0;
        recorde_time.setVisibility(View.VISIBLE);
        recorde_time.setText("00" + " : " + "00");
        // A one-thread scheduler fires every second after a one-second delay; its tasks run off
        // the UI thread, so every text update is posted to the view.
        timerExecutor = Executors.newScheduledThreadPool(1);
        timerExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Once the limit is reached, a stop is posted on every tick; the isRecording check
                // makes the repeats do nothing.
                if (elapsedSeconds >= maxDurationSeconds) {
                    recorde_time.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isRecording) {
                                stopRecording();
                                isRecording = false;
                            }
                        }
                    });
                } else {
                    elapsedSeconds++;
                    // Values 10 to 59 show as 00 : 10 through 00 : 59; values 1 to 9 fall to the
                    // last branch and get a leading zero, e.g. 00 : 05.
                    if (elapsedSeconds > 9 && elapsedSeconds < 60) {
                        recorde_time.post(new Runnable() {
                            @Override
                            public void run() {
                                recorde_time.setText("00" + " : " + elapsedSeconds);
                            }
                        });

                    } else if (elapsedSeconds > 59) {
                        recorde_time.post(new Runnable() {
                            @Override
                            public void run() {
                                // The first field is whole minutes within the hour and the second
                                // is seconds within the minute; e.g. 125 gives 2 and 5, shown as
                                // 02 : 05, and 600 gives 10 and 0, shown as 10 : 00.
                                long hours = elapsedSeconds % 3600 / 60;
                                long minutes = elapsedSeconds % 60;
                                if (hours > 9 && minutes > 9) {
                                    recorde_time.setText(hours + " : " + minutes);
                                } else if (hours > 9 && minutes <= 9) {
                                    recorde_time.setText(hours + " : " + "0" + minutes);
                                } else if (hours <= 9 && minutes > 9) {
                                    recorde_time.setText("0" + hours + " : " + minutes);
                                } else if (hours <= 9 && minutes <= 9) {
                                    recorde_time.setText("0" + hours + " : " + "0" + minutes);
                                }
                            }
                        });
                    } else {
                        recorde_time.post(new Runnable() {
                            @Override
                            public void run() {
                                recorde_time.setText("00" + " : " + "0" + elapsedSeconds);
                            }
                        });
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    private void stopRecording() {
        if (mediaRecorder != null) {
            try {
                // stop throws when no valid data was recorded, for instance right after start; the
                // error is logged and cleanup still runs.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.d("a", "Error stopping recorder: " + e.getMessage());
            }
        }
        updateUiForState(stateStopped);
        releaseRecorder();
        recorde_time.setVisibility(View.GONE);
        // Expects the timer started by resetPushAlias, which is shut down and dropped here.
        timerExecutor.shutdown();
        timerExecutor = null;
    }

    private void startRecording() {
        // Requires a recorder that prepareRecorder has just prepared successfully.
        updateUiForState(stateRecording);
        mediaRecorder.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Open failures are ignored here, leaving camera null until a later switch or record
            // press.
            camera = openCamera(holder);
        } catch (Exception exception) {
            // 摄像头不可用时忽略
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (surfaceHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
        surfaceHolder = holder;
        // stop preview before making changes
        try {
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }
        // start preview with new settings
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            startFaceDetection(); // re-start face detection feature
        } catch (Exception e) {
            // Any failure here, including a null camera, is only logged.
            Log.d("a", "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the camera is released here; the recorder and the timer are handled in onPause.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private boolean hasCamera(Context context) {
        //判断设备是否支持摄像头
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA) == true;
    }

    /**
     * Create a File for saving an image or video
     */
    private static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(StorageUtils.getExternalStorageDir() + "/MyCameraApp");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("MyCameraApp", "failed to create directory");
            return null;
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is a yyyyMMdd_HHmmss timestamp with an IMG_ or VID_ prefix; only the path is
        // built here, and the file appears when something writes to it.
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(
                    mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(
                    mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder goes before the camera, because releaseRecorder calls camera.lock and needs
        // the camera still open.
        releaseRecorder();
        releaseCamera();
        if (timerExecutor != null) {
            timerExecutor.shutdown();
            timerExecutor = null;
        }
        // Cleared so the next record press starts a new recording.
        isRecording = false;
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();    // clear recorder configuration
            mediaRecorder.release();  // release the recorder object
            mediaRecorder = null;
            // Relocking needs camera to be non-null whenever a recorder exists.
            camera.lock();           // lock camera for later use
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();        // release the camera for other applications
            camera = null;
        }
    }

    public void startFaceDetection() {
        Camera.Parameters params = camera.getParameters();

        // Face detection starts only when the camera reports it can detect at least one face.
        if (params.getMaxNumDetectedFaces() > 0) {
            camera.startFaceDetection();
        }
    }

    /**
     * Ready shows cancel and switch; recording hides everything but the record button and changes
     * its icon; stopped shows cancel and use but hides switch.
     */
    void updateUiForState(int newState) {
        switch (newState) {
            case stateReady:
                cancel.setVisibility(View.VISIBLE);
                switch_video.setVisibility(View.VISIBLE);
                start_record.setImageResource(R.mipmap.icon_video_state_recorde);
                use_video.setVisibility(View.GONE);
                break;
            case stateRecording:
                cancel.setVisibility(View.GONE);
                switch_video.setVisibility(View.GONE);
                start_record.setImageResource(R.mipmap.icon_video_recorde);
                use_video.setVisibility(View.GONE);
                break;
            case stateStopped:
                cancel.setVisibility(View.VISIBLE);
                switch_video.setVisibility(View.GONE);
                start_record.setImageResource(R.mipmap.icon_video_state_recorde);
                use_video.setVisibility(View.VISIBLE);
                break;
        }
    }
}
