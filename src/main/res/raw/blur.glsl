// One pass of the tilt-shift blur along the step o. The band is centred at y (-1 at the top of
// the picture, 1 at the bottom) with half-width z: inside it the frame stays sharp, outside it the
// blur grows with the distance from the band.
precision mediump float;
uniform sampler2D s;
uniform vec2 o;
uniform float y;
uniform float z;
varying vec2 t;
varying float v;
void main() {
    float k = clamp(abs(-v - y) - z, 0.0, 1.0) * 4.0;
    vec2 d = o * k;
    vec4 c = texture2D(s, t) * 0.2270270270;
    c += (texture2D(s, t + d * 1.3846153846) + texture2D(s, t - d * 1.3846153846)) * 0.3162162162;
    c += (texture2D(s, t + d * 3.2307692308) + texture2D(s, t - d * 3.2307692308)) * 0.0702702703;
    gl_FragColor = c;
}
