/*
 * Compiles a vertex and a fragment shader from raw resources, binds attribute 0 to p, and links
 * both into one program. Compile and link errors are logged, not thrown. The uniform setters look
 * up the location by name on every call and act on whichever program is current, so use must be
 * called first.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

/**
 * A GL program built from two raw shader sources; the vertex position is attribute 0, "p".
 */
public class ShaderProgram {
    private final int program;

    public ShaderProgram(Context context, int vertexId, int fragmentId) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, RawResourceReader.readRawResource(context, vertexId)));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, RawResourceReader.readRawResource(context, fragmentId)));
        // Must come before glLinkProgram, because attribute bindings take effect only at link
        // time; this is what lets FullScreenQuad feed attribute 0.
        GLES20.glBindAttribLocation(program, 0, "p");
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) Log.e("ShaderProgram", GLES20.glGetProgramInfoLog(program));
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) Log.e("ShaderProgram", GLES20.glGetShaderInfoLog(shader));
        return shader;
    }

    public void use() {
        GLES20.glUseProgram(program);
    }

    /**
     * Gives -1 for a name that is unknown or unused, and GL ignores uniform calls at -1.
     */
    private int location(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    public void setUniform1f(String name, float x) {
        GLES20.glUniform1f(location(name), x);
    }

    public void setUniform2f(String name, float x, float y) {
        GLES20.glUniform2f(location(name), x, y);
    }

    public void setUniform3f(String name, float x, float y, float z) {
        GLES20.glUniform3f(location(name), x, y, z);
    }

    /**
     * Takes doubles and narrows each to float, because GLES20 uniforms are single precision.
     */
    public void setUniform4f(String name, double x, double y, double z, double w) {
        GLES20.glUniform4f(location(name), (float) x, (float) y, (float) z, (float) w);
    }

    /** Samples a 2D texture on unit 0. */
    public void setTexture(String name, int texture) {
        bindTexture2D(name, texture, 0, GLES20.GL_TEXTURE_2D);
    }

    /**
     * Selects the texture unit, binds the texture on it, then points the sampler uniform at that
     * unit, which needs this program in use.
     */
    public void bindTexture2D(String name, int texture, int unit, int target) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(target, texture);
        GLES20.glUniform1i(location(name), unit);
    }
}
