/*
 * Stand-in for the game's native library (the engine loads it by the manifest's android.app.lib_name).
 * It implements the natives of com.pelroto.CohesionHandle: each hook hands its value to the log
 * (android.util.Log, tag "CohesionNative"); appInit turns the cohesion side on, which
 * isCohesionEnabled then reports.
 */
#include <jni.h>
#include <stdio.h>

static int initialized = 0;

static jint record(JNIEnv *env, const char *hook, jstring value) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    char line[256];
    const char *v = value ? (*env)->GetStringUTFChars(env, value, NULL) : "";
    snprintf(line, sizeof line, "%s %s", hook, v);
    if (value) (*env)->ReleaseStringUTFChars(env, value, v);
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "CohesionNative"), (*env)->NewStringUTF(env, line));
    return 1;
}

#define HOOK(name) \
    JNIEXPORT jint JNICALL Java_com_pelroto_CohesionHandle_##name(JNIEnv *env, jclass c, jstring value) { \
        return record(env, #name, value); }

JNIEXPORT jint JNICALL Java_com_pelroto_CohesionHandle_appInit(JNIEnv *env, jclass c) {
    initialized = 1;
    return record(env, "appInit", NULL);
}

HOOK(appSplashBefore)
HOOK(appSplashLater)
HOOK(appLoadingBefore)
HOOK(appLoadingLater)
HOOK(appSdkInitBefore)
HOOK(appSdkInitLater)
HOOK(appSdkRegisterBefore)
HOOK(appSdkRegisterLater)
HOOK(appSelectRole)
HOOK(appEnterMainScene)
HOOK(appChongqian)

JNIEXPORT jboolean JNICALL Java_com_pelroto_CohesionHandle_isCohesionEnabled(JNIEnv *env, jclass c) {
    return initialized ? JNI_TRUE : JNI_FALSE;
}
