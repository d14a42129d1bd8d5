// Colour matrix: out = cx * r + cy * g + cz * b.
precision mediump float;
uniform sampler2D s;
uniform vec3 cx;
uniform vec3 cy;
uniform vec3 cz;
varying vec2 t;
void main() {
    vec3 c = texture2D(s, t).rgb;
    gl_FragColor = vec4(cx * c.r + cy * c.g + cz * c.b, 1.0);
}
