// libEditFilters: the native filters the Java classes declare (JNI over OpenCV).
#include <jni.h>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>
