// libEditFilters: the native filters the Java classes declare (JNI over OpenCV). Each Mat comes
// as the address of a cv::Mat and is changed in place; the Java side reads the same Mat after.
#include <jni.h>
#include <algorithm>
#include <cmath>
#include <vector>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

using namespace cv;

static inline Mat &M(jlong address) { return *reinterpret_cast<Mat *>(address); }

// ---- Blend modes: a is the image, b the mask, both 0..1 per channel --------------------------

typedef float (*BlendMode)(float a, float b);

static inline float clamp01(float x) { return x < 0 ? 0 : (x > 1 ? 1 : x); }
static float normal(float, float b) { return b; }
static float multiply(float a, float b) { return a * b; }
static float screen(float a, float b) { return 1 - (1 - a) * (1 - b); }
static float overlay(float a, float b) { return a < 0.5f ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b); }
static float hardLight(float a, float b) { return overlay(b, a); }
static float softLight(float a, float b) { return (1 - 2 * b) * a * a + 2 * a * b; }
static float darken(float a, float b) { return std::min(a, b); }
static float lighten(float a, float b) { return std::max(a, b); }
static float difference(float a, float b) { return std::fabs(a - b); }
static float exclusion(float a, float b) { return a + b - 2 * a * b; }
static float subtract(float a, float b) { return a - b; }
static float divide(float a, float b) { return b <= 0 ? 1 : a / b; }
static float colorBurn(float a, float b) { return b <= 0 ? 0 : 1 - (1 - a) / b; }
static float colorDodge(float a, float b) { return b >= 1 ? 1 : a / (1 - b); }
static float linearBurn(float a, float b) { return a + b - 1; }
static float linearDodge(float a, float b) { return a + b; }
static float linearLight(float a, float b) { return a + 2 * b - 1; }
static float vividLight(float a, float b) { return b < 0.5f ? colorBurn(a, 2 * b) : colorDodge(a, 2 * b - 1); }
static float pinLight(float a, float b) { return b < 0.5f ? std::min(a, 2 * b) : std::max(a, 2 * b - 1); }
static float hardMix(float a, float b) { return a + b >= 1 ? 1 : 0; }

// out = a + (mode(a, b) - a) * opacity / 100 * coverage, where coverage is the mask's alpha when
// it has one. The image keeps its own alpha; a grey image blends with the mask's first channel.
static void blend(Mat &image, Mat &maskIn, int opacity, BlendMode mode) {
    Mat mask = maskIn;
    if (mask.size() != image.size()) resize(maskIn, mask, image.size());
    const int ic = image.channels(), mc = mask.channels(), colours = std::min(ic, 3);
    const float k = opacity / 100.0f;
    for (int y = 0; y < image.rows; y++) {
        uchar *p = image.ptr<uchar>(y);
        const uchar *m = mask.ptr<uchar>(y);
        for (int x = 0; x < image.cols; x++, p += ic, m += mc) {
            float weight = k * (mc == 4 ? m[3] / 255.0f : 1.0f);
            for (int c = 0; c < colours; c++) {
                float a = p[c] / 255.0f, b = m[mc >= 3 ? c : 0] / 255.0f;
                float r = a + (clamp01(mode(a, b)) - a) * weight;
                p[c] = saturate_cast<uchar>(r * 255.0f + 0.5f);
            }
        }
    }
}

#define BLEND(cls, method, mode)                                                                 \
    extern "C" JNIEXPORT void JNICALL                                                            \
    Java_jacob_camera_filters_edit_channelblend_##cls##_##method(JNIEnv *, jobject, jlong image, \
                                                                 jlong mask, jint value) {       \
        blend(M(image), M(mask), value, mode);                                                   \
    }
#define BLEND3(cls, mode)                      \
    BLEND(cls, nativeApplyFilter, mode)        \
    BLEND(cls, nativeApplyFilterFast, mode)    \
    BLEND(cls, nativeApplyFilterLive, mode)

BLEND3(ImageFilterNormal, normal)
BLEND3(ImageFilterMultiply, multiply)
BLEND3(ImageFilterScreen, screen)
BLEND3(ImageFilterOverlay, overlay)
BLEND3(ImageFilterSoftLight, softLight)
BLEND3(ImageFilterPinLight, pinLight)
BLEND3(ImageFilterDarken, darken)
BLEND3(ImageFilterHardLight, hardLight)
BLEND(ImageFilterLighten, nativeApplyFilter, lighten)
BLEND(ImageFilterDifference, nativeApplyFilter, difference)
BLEND(ImageFilterExclusion, nativeApplyFilter, exclusion)
BLEND(ImageFilterSubtract, nativeApplyFilter, subtract)
BLEND(ImageFilterDivide, nativeApplyFilter, divide)
BLEND(ImageFilterColorBurn, nativeApplyFilter, colorBurn)
BLEND(ImageFilterColorDodge, nativeApplyFilter, colorDodge)
BLEND(ImageFilterLinearBurn, nativeApplyFilter, linearBurn)
BLEND(ImageFilterLinearDodge, nativeApplyFilter, linearDodge)
BLEND(ImageFilterLinearLight, nativeApplyFilter, linearLight)
BLEND(ImageFilterVividLight, nativeApplyFilter, vividLight)
BLEND(ImageFilterHardMix, nativeApplyFilter, hardMix)

// ---- Zoom, radial and linear blur -------------------------------------------------------------

// How many copies a blur averages: more for a higher quality bucket and for the final pass.
static int sampleTotal(int blurSize, int finalPass) {
    return std::max(2, std::min(64, blurSize * (finalPass ? 4 : 2)));
}

// Averages copies of the frame, copy i warped by warp(i / (n - 1)).
template <typename Warp>
static void averageWarps(Mat &frame, int n, Warp warp) {
    Mat sum = Mat::zeros(frame.size(), CV_MAKETYPE(CV_32F, frame.channels())), copy, copyF;
    for (int i = 0; i < n; i++) {
        warpAffine(frame, copy, warp(i / (double)(n - 1)), frame.size(), INTER_LINEAR, BORDER_REPLICATE);
        copy.convertTo(copyF, sum.type());
        sum += copyF;
    }
    sum.convertTo(frame, frame.type(), 1.0 / n);
}

// Smears each pixel towards the centre over zoomStrength of its distance.
extern "C" JNIEXPORT void JNICALL Java_com_ralveno_filters_edit_ImageFilterBlurTypes_zoomBlurLive(
        JNIEnv *, jobject, jlong f, jint blurSize, jdouble zoomStrength, jint, jint finalPass, jint) {
    Mat &frame = M(f);
    Point2f centre((frame.cols - 1) / 2.0f, (frame.rows - 1) / 2.0f);
    averageWarps(frame, sampleTotal(blurSize, finalPass),
                 [&](double t) { return getRotationMatrix2D(centre, 0, 1.0 + zoomStrength * t); });
}

// Spins the frame about its centre through radialStrength degrees, the way sampleCount's sign
// says.
extern "C" JNIEXPORT void JNICALL Java_com_ralveno_filters_edit_ImageFilterBlurTypes_radialBlurLive(
        JNIEnv *, jobject, jlong f, jint blurSize, jdouble radialStrength, jint sampleCount, jint finalPass, jint) {
    Mat &frame = M(f);
    Point2f centre((frame.cols - 1) / 2.0f, (frame.rows - 1) / 2.0f);
    double sweep = sampleCount < 0 ? -radialStrength : radialStrength;
    averageWarps(frame, sampleTotal(blurSize, finalPass),
                 [&](double t) { return getRotationMatrix2D(centre, sweep * t, 1.0); });
}

// Motion blur of linearStrength pixels along linearAngle degrees.
extern "C" JNIEXPORT void JNICALL Java_com_ralveno_filters_edit_ImageFilterBlurTypes_linearBlurLive(
        JNIEnv *, jobject, jlong f, jint, jfloat linearStrength, jdouble linearAngle, jint, jint) {
    Mat &frame = M(f);
    int length = std::max(1, (int)std::lround(linearStrength)) | 1;
    Mat kernel = Mat::zeros(length, length, CV_32F);
    double a = linearAngle * CV_PI / 180.0, r = (length - 1) / 2.0;
    line(kernel, Point2d(r - r * std::cos(a), r + r * std::sin(a)), Point2d(r + r * std::cos(a), r - r * std::sin(a)),
         Scalar(1), 1, LINE_8);
    kernel /= sum(kernel)[0];
    filter2D(frame, frame, -1, kernel, Point(-1, -1), 0, BORDER_REPLICATE);
}

// ---- Per-channel curves ------------------------------------------------------------------------

// table holds the R, G and B curves, 256 entries each; redChannel is where red sits in the Mat.
static void applyCurves(JNIEnv *env, Mat &frame, jintArray table, int redChannel) {
    jsize length = env->GetArrayLength(table);
    std::vector<jint> values(length);
    env->GetIntArrayRegion(table, 0, length, values.data());
    Mat lut(1, 256, CV_8UC3);
    for (int i = 0; i < 256; i++)
        for (int c = 0; c < 3; c++) {
            int index = c * 256 + i;
            int v = index < length ? values[index] : i;
            int channel = redChannel == 0 ? c : 2 - c;
            lut.at<Vec3b>(0, i)[channel] = saturate_cast<uchar>(v);
        }
    if (frame.channels() == 3) {
        LUT(frame, lut, frame);
    } else {
        std::vector<Mat> planes;
        split(frame, planes);
        std::vector<Mat> curves;
        split(lut, curves);
        for (int c = 0; c < std::min(3, frame.channels()); c++) LUT(planes[c], curves[frame.channels() == 1 ? redChannel : c], planes[c]);
        merge(planes, frame);
    }
}

extern "C" JNIEXPORT void JNICALL Java_com_ralveno_filters_edit_ImageFilterBin_nativeApplyFilter(
        JNIEnv *env, jobject, jlong f, jintArray table) {
    applyCurves(env, M(f), table, 2);
}

extern "C" JNIEXPORT void JNICALL Java_com_ralveno_filters_edit_ImageFilterBin_nativeApplyFilterLive(
        JNIEnv *env, jobject, jlong f, jintArray table) {
    applyCurves(env, M(f), table, 0);
}

// ---- Automatic white balance: grey world ------------------------------------------------------

extern "C" JNIEXPORT void JNICALL Java_com_ralveno_filters_edit_ImageFilterAWB_nativeApplyFilter(
        JNIEnv *, jobject, jlong f) {
    Mat &frame = M(f);
    int colours = std::min(3, frame.channels());
    if (colours < 3) return;
    Scalar means = mean(frame);
    double grey = (means[0] + means[1] + means[2]) / 3.0;
    std::vector<Mat> planes;
    split(frame, planes);
    for (int c = 0; c < colours; c++)
        if (means[c] > 0) planes[c].convertTo(planes[c], -1, grey / means[c]);
    merge(planes, frame);
}

// ---- CLAHE on the luminance -------------------------------------------------------------------

static void clahe(Mat &frame, double clipLimit, int tilesX, int tilesY, bool bgr) {
    Ptr<CLAHE> equaliser = createCLAHE(clipLimit, Size(std::max(1, tilesX), std::max(1, tilesY)));
    if (frame.channels() == 1) {
        equaliser->apply(frame, frame);
        return;
    }
    Mat lab;
    cvtColor(frame, lab, bgr ? COLOR_BGR2Lab : COLOR_RGB2Lab);
    std::vector<Mat> planes;
    split(lab, planes);
    equaliser->apply(planes[0], planes[0]);
    merge(planes, lab);
    cvtColor(lab, frame, bgr ? COLOR_Lab2BGR : COLOR_Lab2RGB);
}

extern "C" JNIEXPORT void JNICALL Java_com_ralveno_filters_edit_ImageFilterClahe_nativeApplyFilter(
        JNIEnv *, jobject, jlong f, jfloat claheRatio, jint claheCount) {
    clahe(M(f), claheRatio, claheCount, claheCount, true);
}

extern "C" JNIEXPORT void JNICALL Java_com_ralveno_filters_edit_ImageFilterClahe_nativeApplyFilterLive(
        JNIEnv *, jobject, jlong f, jint clipLimitX10, jint width, jint height) {
    clahe(M(f), clipLimitX10 / 10.0, width, height, false);
}

// ---- Pencil sketch ------------------------------------------------------------------------------

// The grey input is dodged with its blurred negative (pre), which leaves the pencil strokes
// (post); its edges (edge) are darkened into them, and the sketch lands in process and out.
extern "C" JNIEXPORT void JNICALL Java_com_ralveno_filters_artistic_ImageFilterBasicArtistic_nativeSketch(
        JNIEnv *, jobject, jlong input, jlong process, jlong out, jlong edge, jlong pre, jlong post, jint, jint temp,
        jint, jint, jint, jint, jint, jfloat size) {
    Mat &grey = M(input);
    int k = 2 * std::max(1, (int)size) + 1;
    bitwise_not(grey, M(pre));
    GaussianBlur(M(pre), M(pre), Size(k, k), 0);
    Mat inverse = 255 - M(pre);
    divide(grey, inverse, M(post), 255.0);
    Mat laplacian;
    Laplacian(grey, laplacian, CV_16S, 3);
    convertScaleAbs(laplacian, M(edge));
    threshold(M(edge), M(edge), std::max(1, (int)temp / 4), 255, THRESH_BINARY_INV);
    min(M(post), M(edge), M(out));
    M(out).copyTo(M(process));
}
