// Full-screen quad whose texture coordinates are turned and flipped by m: the frame's
// x = m.x * p.x + m.z * p.y and y = m.y * p.y + m.w * p.x, centred on 0.5.
attribute vec2 p;
uniform vec4 m;
varying vec2 t;
void main() {
    t = vec2(m.x * p.x + m.z * p.y, m.y * p.y + m.w * p.x) + 0.5;
    gl_Position = vec4(p, 0.0, 1.0);
}
