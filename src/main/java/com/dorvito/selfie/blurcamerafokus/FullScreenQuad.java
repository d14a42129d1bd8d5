/*
 * Uploads four clip-space corners into a static vertex buffer once, then draws them as a triangle
 * strip that covers the viewport.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Two triangles covering the viewport, fed to attribute 0 as positions from -1 to 1.
 */
public class FullScreenQuad {
    private int buffer = 0;

    public void upload() {
        // Corners in the order (-1,-1), (1,-1), (-1,1), (1,1) give the strip two triangles that
        // share a diagonal.
        float[] corners = {-1, -1, 1, -1, -1, 1, 1, 1};
        FloatBuffer data = ByteBuffer.allocateDirect(corners.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        data.put(corners).position(0);
        int[] ids = new int[1];
        GLES20.glGenBuffers(1, ids, 0);
        buffer = ids[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, corners.length * 4, data, GLES20.GL_STATIC_DRAW);
    }

    public void draw() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
        // Stride 0 reads tightly packed x,y pairs from the bound buffer, so upload must run first
        // or buffer is still 0.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
