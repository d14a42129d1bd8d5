/*
 * Renders a camera preview, a looping video or a still bitmap through OpenGL ES 2.0 with a blur
 * and a colour-matrix pass, then letterboxes the result into the view. On each frame, onDrawFrame
 * copies the active source into bufferA. applyBlur then runs passes back and forth between bufferA
 * and bufferB, the final program writes bufferA into bufferB, and copyProgram draws bufferB on
 * screen. setVideo, openCamera, setBitmap and loadImage switch sources, and onDrawFrame checks a
 * bitmap first, then video, then the camera. GL objects exist only after onSurfaceCreated, and a
 * pending capture callback is served from the rendered frame.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BlurCameraView extends GLSurfaceView implements GLSurfaceView.Renderer  {
    /**
     * Longest side, in pixels, that setBitmap scales a large bitmap down to; loadImage decodes to
     * at most twice this before handing over.
     */
    public static long maxBitmapSide = 1280;

    /**
     * Letterboxed rectangle the frame was last drawn into on screen, recomputed on every drawn
     * frame.
     */
    int viewportX = 0, viewportY = 0, viewportWidth = 0, viewportHeight = 0;
    /**
     * Offscreen targets the blur alternates between; each pass binds its destination at frameWidth
     * x frameHeight.
     */
    FrameBuffer bufferA, bufferB;
    ShaderProgram cameraProgram, blurProgram, finalProgram, flipCopyProgram, copyProgram, lineProgram, prefilterProgram;
    MediaPlayer mediaPlayer;
    Surface surface;
    FullScreenQuad quad = new FullScreenQuad();
    Camera camera;
    /**
     * GL name of the external OES texture behind surfaceTexture, which receives both camera and
     * video frames.
     */
    int cameraTexture;
    SurfaceTexture surfaceTexture;
    /**
     * One-shot capture request: onDrawFrame takes it, clears the field and hands it the
     * colour-corrected frame.
     */
    BitmapCallback callback;
    // The blur band: position is its centre and strength its half-width, in -1..1 of the frame
    // height; radius sets the blur step and falloff the colour (0 grey, 0.8 as shot).
    public float position, radius, strength, falloff;
    // A picked image shown instead of the camera, its turn in degrees, and whether a finger is on
    // the view.
    public Object loadedImage;
    public int rotation = 0;
    public boolean touching = false;
    /**
     * Size of the current source frame, set by whichever branch of onDrawFrame runs; it sizes the
     * offscreen passes, the readback and the letterboxing.
     */
    int frameWidth, frameHeight;

    /**
     * When true, blurPass waits for the GPU to finish all earlier work before each pass.
     */
    public boolean flushEachPass = false;

    /**
     * Degrees the camera image is turned, from computeRotation; onDrawFrame adds rotation to it.
     */
    int orientation = 0;
    final String tag = "CameraView";
    int cameraId = -1;
    /**
     * Set when scaledBitmap changes or a surface is created, so the next bitmap frame re-uploads
     * it into bitmapTexture.
     */
    boolean textureDirty = false;
    /**
     * sourceBitmap is what setBitmap was given; scaledBitmap is what is drawn, possibly a smaller
     * copy.
     */
    public Bitmap scaledBitmap = null, sourceBitmap = null;
    double lastFrameTime = 0.001 * System.currentTimeMillis();
    float offsetA = -1.0f;
    /**
     * Set in onSurfaceCreated; until then uploadBitmap does nothing.
     */
    boolean surfaceReady = false;
    /**
     * Where temporary bitmaps are uploaded.
     */
    int bitmapTexture = -1;

    /**
     * Requests an ES 2.0 context and renders only on demand until a camera or video switches to
     * continuous rendering.
     */
    public BlurCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        requestRender();
    }

    /**
     * Reads the bottom y+h rows of the bound framebuffer, starting at column x, and returns the
     * first h of them as an ARGB bitmap. Each int read has its low byte swapped with bits 16-23,
     * turning GL's byte order into the ARGB value Bitmap expects; green and alpha stay put.
     */
    static Bitmap readPixels(int x, int y, int w, int h) {
        int glPixels[] = new int[(y + h) * w];
        int bitmapPixels[] = new int[w * h];
        IntBuffer pixelBuffer = IntBuffer.wrap(glPixels);
        pixelBuffer.position(0);
        GLES20.glReadPixels(x, 0, w, y + h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

        for (int i = 0, k = 0; i < h; i++, k++) {
            for (int j = 0; j < w; j++) {
                int pixel = glPixels[i * w + j];
                int blue = (pixel >> 16) & 0xff;
                int red = pixel << 16 & 0x00ff0000;
                int argb = (pixel & 0xff00ff00) | red | blue;
                // GL rows start at the bottom, so row i lands at bitmap row h-1-i; with h 360, GL
                // row 0 becomes bitmap row 359.
                bitmapPixels[(h - k - 1) * w + j] = argb;
            }
        }
        return Bitmap.createBitmap(bitmapPixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws bm onto a new ARGB_8888 bitmap of the given size through a scale matrix, with bilinear
     * filtering when filter is true.
     */
    static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight, boolean filter) {
        Log.i("createScaledBitmap2", "" + newWidth + " " + newHeight);
        Matrix m = new Matrix();
        m.setScale(newWidth / (float) bm.getWidth(), newHeight / (float) bm.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        canvas.drawBitmap(bm, m, paint);
        return bitmap;
    }

    @SuppressLint("NewApi")
    private boolean prepareVideo() {
        boolean doRender = false;
        synchronized (this) // Make sure releaseMedia() and this are never called at the same time
        {
            synchronized (this) {
                if (mediaPlayer == null) {
                    doRender = false;
                } else {
                    if (surface == null) {
                        surface = new Surface(surfaceTexture);
                        mediaPlayer.setSurface(surface);
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();
                    }
                    surfaceTexture.updateTexImage();

                    doRender = true;
                    // Video frames are always treated as 640x360, whatever the file's real size.
                    frameWidth = 640;
                    frameHeight = 360;
                    // Continuous rendering keeps pulling video frames, since none arrive through
                    // requestRender.
                    setRenderMode(RENDERMODE_CONTINUOUSLY);
                }
            }
        }
        return doRender;
    }

    /**
     * Sets the band uniforms once, then runs eight passes: horizontal then vertical, each
     * direction a short step then a step eight times longer, all done twice. Source and
     * destination alternate so the result ends in bufferA, where onDrawFrame reads it next.
     */
    void applyBlur() {
        blurProgram.use();
        blurProgram.setUniform1f("y", this.position);
        blurProgram.setUniform1f("z", this.strength);
        // Horizontal step is scaled by height/width so both axes blur by the same screen distance;
        // for 640x360 and radius 0.125, stepX is about 0.0088 and stepY 0.0156.
        float stepX = radius / 8.0f / this.frameWidth * this.frameHeight;
        float stepY = radius / 8.0f;
        blurPass(bufferA, bufferB, stepX / 8.0f, 0);
        blurPass(bufferB, bufferA, stepX / 1.0f, 0);
        blurPass(bufferA, bufferB, 0, stepY / 8.0f);
        blurPass(bufferB, bufferA, 0, stepY / 1.0f);
        blurPass(bufferA, bufferB, stepX / 8.0f, 0);
        blurPass(bufferB, bufferA, stepX / 1.0f, 0);
        blurPass(bufferA, bufferB, 0, stepY / 8.0f);
        blurPass(bufferB, bufferA, 0, stepY / 1.0f);
    }

    /**
     * Closes the camera, frees any old player and clears the bitmap, so onDrawFrame reaches its
     * video branch. Locks the same monitor as prepareVideo and releaseMedia.
     */
    public synchronized void setVideo(Uri uri) {
        closeCamera();
        releaseMedia();
        setBitmap(null);
        this.mediaPlayer = MediaPlayer.create(getContext(), uri);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    /**
     * The callback runs on the GL thread at the end of the next drawn frame; requestRender makes
     * sure that frame comes even in on-demand mode.
     */
    public void setCaptureCallback(BitmapCallback cb) {
        this.callback = cb;
        requestRender();
    }

    /**
     * Renders source into dest with blurProgram, sampling at offset (dx, dy); blurProgram must
     * already be in use, as applyBlur ensures.
     */
    void blurPass(FrameBuffer source, FrameBuffer dest, float dx, float dy) {
        if (flushEachPass) {
            GLES20.glFlush();
            GLES20.glFinish();
        }
        dest.bind(frameWidth, frameHeight);
        blurProgram.setTexture("s", source.getTexture());
        blurProgram.setUniform2f("o", dx, dy);
        this.quad.draw();
    }

    /**
     * Needs the GL context current, so it is called only from onSurfaceCreated.
     */
    int genTexture() {
        int[] temp = new int[1];
        GLES20.glGenTextures(1, temp, 0);
        return temp[0];
    }

    @SuppressLint("NewApi")
    void computeRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraId, info);
        // getRotation gives quarter turns 0-3, so this is 0, 90, 180 or 270; the context must be
        // an Activity.
        int displayDegrees = 90 * ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            orientation = (360 - (displayDegrees + info.orientation) % 360) % 360;
        } else {
            orientation = (info.orientation - displayDegrees + 360) % 360;
        }
    }

    @SuppressLint("NewApi")
    public void openCamera() {
        if (this.mediaPlayer != null)
            return;
        releaseMedia();
        Log.i(this.tag, "createCamera");
        requestRender();
        if (this.camera != null)
            return;
        // With no camera chosen yet, the first back-facing one is used, or id 0 if none is found.
        if (this.cameraId < 0) {
            this.cameraId = 0;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    this.cameraId = i;
                    break;
                }
            }
        }
        // Wraps the id into range: cameraId 3 with two cameras becomes 1, and with no cameras it
        // is 0.
        this.cameraId = (Camera.getNumberOfCameras() > 0 ? this.cameraId % Camera.getNumberOfCameras() : 0);
        this.computeRotation();
        try {
            Camera.Parameters parameters;
            Camera.Size best = null;
            this.camera = Camera.open(this.cameraId);
            parameters = this.camera.getParameters();
            parameters.setRecordingHint(true);

            List<String> focusOptions = parameters.getSupportedFocusModes();
            if (focusOptions.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

            // No size is ever picked here, so the camera keeps its default preview size
            for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
                if (best != null && s.width * s.height <= best.width * best.height) {
                }
            }
            if (best != null) {
                Log.i("Size", "" + best.width + " " + best.height);
                parameters.setPreviewSize(best.width, best.height);
            }
            parameters.setAutoWhiteBalanceLock(false);
            if (parameters.getSupportedWhiteBalance().contains(Camera.Parameters.WHITE_BALANCE_AUTO))
                parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

            this.camera.setParameters(parameters);
            this.camera.startPreview();
            // Continuous rendering draws each preview frame as it comes.
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        } catch (Throwable t) {
            t.printStackTrace();

            // Display error on the UI thread
            ((Activity) getContext()).runOnUiThread(new CameraErrorDialog(this, t));
        }
    }

    /**
     * Safe to call with no camera open; it still drops to on-demand rendering and requests one
     * frame so the view redraws.
     */
    void closeCamera() {
        Log.i(this.tag, "destroyCamera");
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
        }
        this.camera = null;
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        requestRender();
    }

    /**
     * Uploads scaledBitmap into bitmapTexture with nearest filtering and edge clamping; it must
     * run on the GL thread.
     */
    void uploadBitmap() {
        Bitmap b = this.scaledBitmap;
        if (b == null || !surfaceReady)
            return;
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, bitmapTexture);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        android.opengl.GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
        textureDirty = false;
    }

    /**
     * Nulls both the player and the Surface, so prepareVideo returns false, or builds a fresh
     * Surface once a new player is set.
     */
    public void releaseMedia() {
        synchronized (this) // Still make sure that only 1 thread is ever calling releaseMedia() at the same time
        {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onDrawFrame(GL10 gl) {
        double time = System.currentTimeMillis() * 0.001;
        double delta = time - lastFrameTime;
        this.lastFrameTime = time;

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnableVertexAttribArray(0);

        Bitmap bitmap = this.scaledBitmap;
        if (bitmap != null) {
            // Bitmap mode
            this.frameWidth = bitmap.getWidth();
            this.frameHeight = bitmap.getHeight();
            if (textureDirty) {
                uploadBitmap();
                textureDirty = false;
            }
            this.bufferA.bind(this.frameWidth, this.frameHeight);
            this.flipCopyProgram.use();
            this.flipCopyProgram.setUniform4f("m", 0.5, -0.5, 0.0, 0.0);
            this.flipCopyProgram.setTexture("s", bitmapTexture);
            this.quad.draw();
        } else if (this.prepareVideo()) {
            this.bufferA.bind(this.frameWidth, this.frameHeight);
            this.cameraProgram.use();
            this.cameraProgram.bindTexture2D("s", cameraTexture, 0, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            this.quad.draw();
        } else if (this.camera == null || this.surfaceTexture == null) {
            // Camera is not ready
            return;
        }

        // Camera update
        else {
            Camera.Size size = null;
            // A failure here leaves size null, which ends the frame below before anything is drawn
            // into bufferA.
            try {
                camera.setPreviewTexture(surfaceTexture);
                surfaceTexture.updateTexImage();
                size = camera.getParameters().getPreviewSize();
            } catch (Exception e) {
            }

            if (this.camera == null || size == null || this.surfaceTexture == null) {
                return;
            }

            // Rounds the orientation, plus the user's turn, down to a multiple of 90 in 0-270; for
            // 90 and 270 the width and height are swapped so the frame is upright.
            int turn = ((this.orientation + this.rotation) / 90) % 4 * 90;
            // Example: orientation 90 plus rotation 180 gives 270, so a 1280x720 preview becomes a
            // 720x1280 frame.
            this.cameraProgram.use();
            if (turn == 0) {
                this.frameWidth = size.width;
                this.frameHeight = size.height;
                this.cameraProgram.setUniform4f("m", 0.5, -0.5, 0.0, 0.0);
            }
            if (turn == 90) {
                this.frameHeight = size.width;
                this.frameWidth = size.height;
                this.cameraProgram.setUniform4f("m", 0.0, 0.0, -0.5, -0.5);
            }
            if (turn == 180) {
                this.frameWidth = size.width;
                this.frameHeight = size.height;
                this.cameraProgram.setUniform4f("m", -0.5, 0.5, 0.0, 0.0);
            }
            if (turn == 270) {
                this.frameHeight = size.width;
                this.frameWidth = size.height;
                this.cameraProgram.setUniform4f("m", 0.0, 0.0, 0.5, 0.5);
            }
            // Bound only after the frame size is settled, so bufferA matches the turned frame.
            this.bufferA.bind(this.frameWidth, this.frameHeight);
            this.cameraProgram.bindTexture2D("s", cameraTexture, 0, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            this.quad.draw();
        }

        applyBlur();

        // Color correction and effects
        this.bufferB.bind(this.bufferA.width, this.bufferA.height);
        this.finalProgram.use();
        this.finalProgram.setTexture("s", this.bufferA.getTexture());
        // falloff mixes between a grey matrix built from luminance weights (falloff 0) and identity
        // (falloff 0.8); above 0.8 greyWeight goes negative and saturation is pushed up.
        float identityWeight = falloff * 1.25f;
        float greyWeight = 1.0f - identityWeight;
        // With falloff 0.4, identityWeight and greyWeight are both 0.5, so cx is (0.6543, 0.1543,
        // 0.1543).
        this.finalProgram.setUniform3f("cx", 0.3086f * greyWeight + identityWeight, 0.3086f * greyWeight, 0.3086f * greyWeight);
        this.finalProgram.setUniform3f("cy", 0.6094f * greyWeight, 0.6094f * greyWeight + identityWeight, 0.6094f * greyWeight);
        this.finalProgram.setUniform3f("cz", 0.0820f * greyWeight, 0.0820f * greyWeight, 0.0820f * greyWeight + identityWeight);
        this.quad.draw();

        // Handle callback
        BitmapCallback pendingCallback = this.callback;
        this.callback = null;
        if (pendingCallback != null) {
            Bitmap frame = readPixels(0, 0, this.frameWidth, this.frameHeight);
            pendingCallback.onBitmapReady(frame);
            frame.recycle();
            // Schedules one more frame, which matters in on-demand mode.
            this.requestRender();
        }

        // Draw to screen
        FrameBuffer.resetScreen(getWidth(), getHeight());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // A frame wider than the view fills the width and is centred vertically; otherwise it
        // fills the height. Example: 1280x720 in a 1080x1920 view gives h 607 and viewportY 656.
        if (1.0 * this.frameWidth / this.frameHeight > 1.0 * this.getWidth() / this.getHeight()) {
            int w = this.getWidth();
            int h = w * this.frameHeight / this.frameWidth;
            this.viewportX = 0;
            this.viewportY = (this.getHeight() - h) / 2;
            this.viewportWidth = this.getWidth();
            this.viewportHeight = h;
        } else {
            int h = this.getHeight();
            int w = h * this.frameWidth / this.frameHeight;
            this.viewportX = (this.getWidth() - w) / 2;
            this.viewportY = 0;
            this.viewportWidth = w;
            this.viewportHeight = h;
        }
        GLES20.glViewport(this.viewportX, this.viewportY, this.viewportWidth, this.viewportHeight);
        this.copyProgram.use();
        this.copyProgram.setTexture("s", this.bufferB.getTexture());
        this.quad.draw();
    }

    /**
     * Nothing to do, since viewports are set on every frame from getWidth and getHeight.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    @SuppressLint("NewApi")
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.bufferA = new FrameBuffer();
        this.bufferB = new FrameBuffer();
        this.cameraProgram = new ShaderProgram(getContext(), R.raw.flip, R.raw.conv);
        this.blurProgram = new ShaderProgram(getContext(), R.raw.btex, R.raw.blur);
        this.finalProgram = new ShaderProgram(getContext(), R.raw.quad, R.raw.fina);
        this.flipCopyProgram = new ShaderProgram(getContext(), R.raw.flip, R.raw.copy);
        this.copyProgram = new ShaderProgram(getContext(), R.raw.quad, R.raw.copy);
        this.lineProgram = new ShaderProgram(getContext(), R.raw.line_vert, R.raw.line_frag);
        this.prefilterProgram = new ShaderProgram(getContext(), R.raw.prefilter_vert, R.raw.prefilter_frag);
        this.cameraTexture = genTexture();
        this.surfaceTexture = new SurfaceTexture(cameraTexture);
        this.bitmapTexture = genTexture();
        surfaceReady = true;
        this.textureDirty = true;
        this.quad.upload();
    }

    /**
     * Frees any video and keeps b in sourceBitmap. If scaleBitmaps is on and either side exceeds
     * maxBitmapSide, a copy with its longer side equal to maxBitmapSide is drawn instead:
     * 4000x3000 becomes 1280x960. Passing null clears the bitmap so the video or camera branch
     * runs again.
     */
    public void setBitmap(Bitmap b) {
        releaseMedia();
        this.sourceBitmap = b;
        if (b != null && scaleBitmaps && (b.getWidth() > maxBitmapSide || b.getHeight() > maxBitmapSide)) {
            long maxSide = Math.max(b.getWidth(), b.getHeight());
            // Multiplying by the long maxBitmapSide before dividing keeps the products from
            // overflowing and the sizes from rounding early.
            b = scaleBitmap(b, (int) (b.getWidth() * maxBitmapSide / maxSide), (int) (b.getHeight() * maxBitmapSide / maxSide), true);
        }
        this.scaledBitmap = b;
        textureDirty = true;
        requestRender();
    }

    /**
     * When false, setBitmap draws bitmaps at full size.
     */
    boolean scaleBitmaps = true;

    /**
     * Shows a picked image instead of the camera: the camera is closed and the image decoded at
     * a sample size that keeps it within twice maxBitmapSide.
     */
    public void loadImage(Uri uri) throws IOException {
        // The first decode reads only bounds. The sample size then doubles until the longer side
        // divided by it is at most 2*maxBitmapSide: 6000 px needs 4, since 6000/2 = 3000 exceeds
        // 2560 but 6000/4 = 1500 does not.
        closeCamera();
        ContentResolver resolver = getContext().getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2 * maxBitmapSide)
            options.inSampleSize *= 2;
        in = resolver.openInputStream(uri);
        // A second stream is opened because the bounds pass used up the first.
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // decodeStream returns null for data it cannot read; this becomes an IOException before
        // loadedImage or the bitmap change.
        if (bitmap == null) throw new IOException("Not an image: " + uri);
        loadedImage = uri;
        setBitmap(bitmap);
    }
}
