package com.dorvito.selfie.blurcamerafokus;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Builds the shapes the user cuts the sharp part of a photo with. A type is its category plus its
 * number in it (601 is the first basic shape); every shape is a closed path in a 500 x 500 box
 * centred on (250, 250). createShape returns the outline that is stroked, and shapePath keeps the
 * same path for the mask; paint clears the pixels the mask covers.
 */
public class ShapePathFactory {
    /**
     * Centre and radius in the 500 box; R leaves a 20 unit margin on each side.
     */
    private static final float C = 250f, R = 230f;

    public Path shapePath;
    public Paint paint;
    public Path.FillType fillType = Path.FillType.WINDING;
    public Path.FillType inverseFillType = Path.FillType.INVERSE_WINDING;

    public ShapePathFactory() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public Path createShape(int type) {
        // The last two digits pick the shape and the hundreds its category; types of 900 and above
        // fall to the default.
        int n = type % 100;
        Path path = new Path();
        switch (type / 100) {
            case 0: circles(path, n); break;
            // n+3 corners, squeezed to 55% of the width.
            case 1: polar(path, 0, 0, n + 3, 0.55f, R, 0); break;          // crystals: tall facets
            // m starts at 0.4 and rises by 0.1, so n 6 gives 1.0, a diamond.
            case 2: superellipse(path, 0.4f + n * 0.1f); break;            // filled
            case 3: star(path, n + 4, 0.45f, 0); break;                    // stars
            case 4: rose(path, n + 2); break;                              // complex
            case 5: prism(path, n + 2); break;                             // three_d
            case 6: basic(path, n); break;                                 // basic
            case 7: star(path, n + 3, 0.4f, 0.8f); break;                  // twisted
            // 2n+10 points with an inner radius of 0.85, so the spikes are shallow.
            case 8: star(path, 2 * n + 10, 0.85f, 0); break;               // superfine
            default: star(path, n + 3, 0.7f, 0.4f); break;
        }
        path.close();
        // With winding fill, overlapping contours drawn the same way fill as their union.
        path.setFillType(fillType);
        // A copy, so later transforms of the returned path, such as the grid's scaling, leave
        // shapePath as it was built.
        shapePath = new Path(path);
        return path;
    }

    // Regular polygons of 3 to 20 sides, then the round and rectangular shapes.
    private static void basic(Path path, int n) {
        // n from 1 to 18 gives 3 to 20 sides.
        if (n <= 18) { polar(path, 0, 0, n + 2, 1f, R, 0); return; }
        switch (n) {
            case 19: path.addCircle(C, C, R, Path.Direction.CW); break;
            case 20: path.addOval(C - R, C - R * 0.6f, C + R, C + R * 0.6f, Path.Direction.CW); break;
            case 21: path.addOval(C - R * 0.6f, C - R, C + R * 0.6f, C + R, Path.Direction.CW); break;
            case 22: path.addRect(C - R, C - R * 0.6f, C + R, C + R * 0.6f, Path.Direction.CW); break;
            case 23: path.addRect(C - R * 0.6f, C - R, C + R * 0.6f, C + R, Path.Direction.CW); break;
            // From 24 on, the corner radius grows by 12 per step: 24 gives 12, and 30 gives 84.
            default: float corner = (n - 23) * 12f;
                path.addRoundRect(C - R, C - R, C + R, C + R, corner, corner, Path.Direction.CW);
        }
    }

    // One large circle, then rings of n smaller ones.
    private static void circles(Path path, int n) {
        if (n == 1) { path.addCircle(C, C, R, Path.Direction.CW); return; }
        // The ring circles sit on radius 0.6R = 138. Their radius is 1.2 times half the chord
        // between neighbours, so they overlap, and it is capped at R - ring = 92 to stay in the
        // box. For example, n 6 gives 82.8 and n 4 is capped at 92.
        float ring = R * 0.6f, r = Math.min(R - ring, (float) (ring * Math.sin(Math.PI / n)) * 1.2f);
        for (int i = 0; i < n; i++) {
            double a = 2 * Math.PI * i / n;
            path.addCircle(C + ring * (float) Math.cos(a), C + ring * (float) Math.sin(a), r, Path.Direction.CW);
        }
        // The centre circle overlaps the ring by half a ring radius: n 6 gives 138 - 41.4 = 96.6.
        path.addCircle(C, C, ring - r * 0.5f, Path.Direction.CW);
    }

    // A polygon of k corners, squeezed sideways by xScale and turned by a turn of a step.
    private static void polar(Path path, float dx, float dy, int k, float xScale, float radius, float turn) {
        for (int i = 0; i < k; i++) {
            // Subtracting PI/2 puts the first corner at the top, since y grows downward.
            double a = 2 * Math.PI * (i + turn) / k - Math.PI / 2;
            float x = C + dx + radius * xScale * (float) Math.cos(a), y = C + dy + radius * (float) Math.sin(a);
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        // Each polygon closes its own contour, so the two prism faces stay separate.
        path.close();
    }

    // A star of k points; twist moves its inner corners round, which makes a pinwheel.
    private static void star(Path path, int k, float inner, float twist) {
        for (int i = 0; i < 2 * k; i++) {
            // Even i are the outer tips and odd i the inner corners. Twist shifts the inner
            // corners by that fraction of a PI/k step; with k 5 the step is 36 degrees.
            double a = Math.PI * (i + (i % 2 == 1 ? twist : 0)) / k - Math.PI / 2;
            float r = i % 2 == 0 ? R : R * inner;
            float x = C + r * (float) Math.cos(a), y = C + r * (float) Math.sin(a);
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
    }

    // A flower of k petals.
    private static void rose(Path path, int k) {
        // 361 points, so the last one repeats the first at 360 degrees.
        for (int i = 0; i <= 360; i++) {
            double a = Math.toRadians(i);
            // The radius swings between 0.3R and R, which is 69 to 230.
            float r = R * (0.65f + 0.35f * (float) Math.cos(k * a));
            float x = C + r * (float) Math.cos(a), y = C + r * (float) Math.sin(a);
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
    }

    // |x|^m + |y|^m = 1: star-like below 1, diamond at 1, towards a square above 2.
    private static void superellipse(Path path, float m) {
        // 360 points; createShape's close joins the last point to the first.
        for (int i = 0; i < 360; i++) {
            double a = Math.toRadians(i), c = Math.cos(a), s = Math.sin(a);
            // Exponent 2/m: m 2 gives the plain circle and m 1 the diamond. Signum keeps each
            // point in its quadrant.
            float x = C + R * (float) (Math.signum(c) * Math.pow(Math.abs(c), 2 / m));
            float y = C + R * (float) (Math.signum(s) * Math.pow(Math.abs(s), 2 / m));
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
    }

    // A prism on a k-cornered base seen from above right: its two faces and the sides between.
    private static void prism(Path path, int k) {
        // The faces have radius 0.7R = 161 and are shifted 0.3R = 69 each way, 138 apart on each
        // axis.
        float r = R * 0.7f, d = R * 0.3f;
        polar(path, -d, d, k, 1f, r, 0);
        polar(path, d, -d, k, 1f, r, 0);
        for (int i = 0; i < k; i++) {
            double a1 = 2 * Math.PI * i / k - Math.PI / 2, a2 = 2 * Math.PI * (i + 1) / k - Math.PI / 2;
            float x1 = r * (float) Math.cos(a1), y1 = r * (float) Math.sin(a1);
            float x2 = r * (float) Math.cos(a2), y2 = r * (float) Math.sin(a2);
            // Each side is wound the same way as the faces, so that the fill covers their union.
            float[] q = (x2 - x1) * (-2 * d) - (y2 - y1) * (2 * d) > 0
                    ? new float[]{x1, y1, x2, y2} : new float[]{x2, y2, x1, y1};
            // Each side joins one edge of the lower-left face to the same edge of the upper-right
            // face.
            path.moveTo(C - d + q[0], C + d + q[1]);
            path.lineTo(C - d + q[2], C + d + q[3]);
            path.lineTo(C + d + q[2], C - d + q[3]);
            path.lineTo(C + d + q[0], C - d + q[1]);
            path.close();
        }
    }
}
