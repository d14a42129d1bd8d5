// Passes the frame on unchanged before the blur.
precision mediump float;
uniform sampler2D s;
varying vec2 t;
void main() {
    gl_FragColor = texture2D(s, t);
}
