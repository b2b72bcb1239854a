/*
 * STAND-IN for libPrintPort, the printer maker's native library, which can't be had: only the
 * raster step that PrintDrawGraphic calls is here (its check cipher is stubs/java's PrintPort).
 *
 * GetBufferFromJNI(bitmap, threshold): reads the Bitmap's pixels through JNI, turns them to gray
 * (0.30 R + 0.59 G + 0.11 B, transparent parts taken as white), dithers them by error diffusion
 * against the threshold and returns int[rows][width] with 1 for a black dot; rows are the height
 * rounded up to a multiple of 24, the extra rows 0.
 */
#include <jni.h>
#include <stdlib.h>

static void spread(float *gray, int w, int h, int x, int y, float err)
{
    if (x >= 0 && x < w && y < h)
        gray[y * w + x] += err;
}

JNIEXPORT jobjectArray JNICALL
Java_rego_printlib_printcontentorganizer_graphic_PrintDrawGraphic_GetBufferFromJNI(
    JNIEnv *env, jobject thiz, jobject bitmap, jint threshold)
{
    jclass bmpClass = (*env)->GetObjectClass(env, bitmap);
    jint w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bmpClass, "getWidth", "()I"));
    jint h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bmpClass, "getHeight", "()I"));
    jmethodID getPixels = (*env)->GetMethodID(env, bmpClass, "getPixels", "([IIIIIII)V");
    jint rows = (h + 23) / 24 * 24;

    jintArray pixArray = (*env)->NewIntArray(env, w * h);
    (*env)->CallVoidMethod(env, bitmap, getPixels, pixArray, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env))
        return NULL;
    jint *pixels = (*env)->GetIntArrayElements(env, pixArray, NULL);

    float *gray = malloc(sizeof(float) * (size_t)w * (size_t)h);
    jint *dots = calloc((size_t)w * (size_t)rows, sizeof(jint));
    for (jint i = 0; i < w * h; i++) {
        unsigned int p = (unsigned int)pixels[i];
        float a = (float)((p >> 24) & 0xff);
        float g = 0.30f * ((p >> 16) & 0xff) + 0.59f * ((p >> 8) & 0xff) + 0.11f * (p & 0xff);
        gray[i] = (g * a + 255.0f * (255.0f - a)) / 255.0f;
    }
    (*env)->ReleaseIntArrayElements(env, pixArray, pixels, JNI_ABORT);

    for (jint y = 0; y < h; y++) {
        for (jint x = 0; x < w; x++) {
            float old = gray[y * w + x];
            int black = old <= threshold;
            float err = old - (black ? 0.0f : 255.0f);
            dots[y * w + x] = black;
            spread(gray, w, h, x + 1, y, err * 7 / 16);
            spread(gray, w, h, x - 1, y + 1, err * 3 / 16);
            spread(gray, w, h, x, y + 1, err * 5 / 16);
            spread(gray, w, h, x + 1, y + 1, err * 1 / 16);
        }
    }
    free(gray);

    jobjectArray result = (*env)->NewObjectArray(env, rows, (*env)->FindClass(env, "[I"), NULL);
    for (jint y = 0; y < rows; y++) {
        jintArray row = (*env)->NewIntArray(env, w);
        (*env)->SetIntArrayRegion(env, row, 0, w, dots + (size_t)y * w);
        (*env)->SetObjectArrayElement(env, result, y, row);
        (*env)->DeleteLocalRef(env, row);
    }
    free(dots);
    return result;
}
