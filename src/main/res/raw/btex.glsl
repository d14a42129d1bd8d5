// Full-screen quad for the blur pass; v is the height in the frame, -1 at the bottom.
attribute vec2 p;
varying vec2 t;
varying float v;
void main() {
    t = p * 0.5 + 0.5;
    v = p.y;
    gl_Position = vec4(p, 0.0, 1.0);
}
