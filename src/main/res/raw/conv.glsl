// Copies the camera's external texture into a plain RGB frame.
#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES s;
varying vec2 t;
void main() {
    gl_FragColor = vec4(texture2D(s, t).rgb, 1.0);
}
