/*
 * Stand-in for the app's native library "api-keys", whose real values can't be had.
 * G's six native getters return settings read from the environment (set in the pom),
 * which point the app at the backend replacement on this machine. No secret is held here.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL Java_com_daltetro_daltetro_G_getAPIKey(JNIEnv *env, jobject self) {
    return setting(env, "APP_API_KEY");
}

JNIEXPORT jstring JNICALL Java_com_daltetro_daltetro_G_getbaseurlbar(JNIEnv *env, jobject self) {
    return setting(env, "APP_BASE_PATH");
}

JNIEXPORT jstring JNICALL Java_com_daltetro_daltetro_G_getpassshbar(JNIEnv *env, jobject self) {
    return setting(env, "APP_PREFS_PASSWORD");
}

/* G drops this value; the stand-in has nothing to give for it. */
JNIEXPORT jstring JNICALL Java_com_daltetro_daltetro_G_getPaid(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_daltetro_daltetro_G_getpayurl(JNIEnv *env, jobject self) {
    return setting(env, "APP_PAY_URL");
}

JNIEXPORT jstring JNICALL Java_com_daltetro_daltetro_G_getbaseurlvideo(JNIEnv *env, jobject self) {
    return setting(env, "APP_MEDIA_URL");
}
