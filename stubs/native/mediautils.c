/*
 * Stand-in for the native media library that MediaUtils.nativeModifySDP binds to. What the
 * product's library does to an SDP is unknown, so this one hands back a copy of it unchanged.
 * The build compiles it with gcc against the JDK's JNI headers.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_solvidor_voice_utils_MediaUtils_nativeModifySDP(JNIEnv *env, jclass cls, jstring sdp)
{
    const char *text;
    jstring copy;

    if (sdp == NULL) {
        return NULL;
    }
    text = (*env)->GetStringUTFChars(env, sdp, NULL);
    if (text == NULL) {
        return NULL;
    }
    copy = (*env)->NewStringUTF(env, text);
    (*env)->ReleaseStringUTFChars(env, sdp, text);
    return copy;
}
