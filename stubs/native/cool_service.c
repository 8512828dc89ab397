/* Stand-in for the maker's native library libcool_service.so (not rebuilt here).
 * It holds the one JNI function LeoApplication calls; the real one restarts the
 * maker's app locker, which does not exist on this host, so it does nothing. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_leo_browser_app_LeoApplication_restartApplocker(
        JNIEnv *env, jobject thiz, jint sdkInt, jstring userSerial) {
    (void) env; (void) thiz; (void) sdkInt; (void) userSerial;
}
