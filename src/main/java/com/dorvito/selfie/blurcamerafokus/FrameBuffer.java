/*
 * Owns one GL framebuffer with a colour texture attached and recreates both only when bind is
 * called with a new size or nothing is allocated yet. Callers render into it after bind, read the
 * result through getTexture, and return to the screen with resetScreen. Every call needs a current
 * GL context on the calling thread.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.opengl.GLES20;

/**
 * An offscreen render target: a framebuffer with one RGBA texture, remade when the size changes.
 */
public class FrameBuffer {
    /**
     * Size of the last allocation, which bind compares against to decide whether to reallocate.
     */
    public int width, height;
    private int framebuffer = 0, texture = 0;

    /** Binds this target at the given size and points the viewport at all of it. */
    public void bind(int width, int height) {
        // A zero framebuffer id means nothing is allocated yet; a bind at the same size reuses the
        // existing objects.
        if (framebuffer == 0 || width != this.width || height != this.height) {
            release();
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Null data reserves width x height RGBA bytes without uploading pixels; 1080 x 1920
            // takes about 8.3 MB.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glGenFramebuffers(1, ids, 0);
            framebuffer = ids[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, texture, 0);
            this.width = width;
            this.height = height;
        }
        // Bound again on the reuse path as well, since the screen or another target may be bound
        // now.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, width, height);
    }

    public int getTexture() {
        return texture;
    }

    private void release() {
        if (framebuffer != 0) GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
        if (texture != 0) GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        // Zeroing both ids lets the next bind see the target as unallocated.
        framebuffer = texture = 0;
    }

    /** Draws to the screen again, over the whole view. */
    public static void resetScreen(int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
    }
}
