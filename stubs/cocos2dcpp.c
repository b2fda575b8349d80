/* Stand-in for libcocos2dcpp, the native cocos2d-x game: each JNI function that the Java side declares
 * logs its call through android.util.Log under the tag cocos2dcpp, e.g. "keyPressed 2 1". */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

static void logCallWith(JNIEnv *env, const char *name, jint first, jint second)
{
	char text[64];
	snprintf(text, sizeof text, "%s %d %d", name, (int) first, (int) second);
	logCall(env, text);
}

JNIEXPORT void JNICALL Java_bubble_shooter_trouble_BubbleActivity_keyPressed(JNIEnv *env, jclass c, jint direction, jint countPressedDown)
{
	logCallWith(env, "keyPressed", direction, countPressedDown);
}

JNIEXPORT void JNICALL Java_bubble_shooter_trouble_BubbleActivity_callBackAdFinished(JNIEnv *env, jclass c)
{
	logCall(env, "callBackAdFinished");
}

JNIEXPORT void JNICALL Java_com_talvodor_game_bubble_pro_InAppPurchases_callBackPurchaseSuccess(JNIEnv *env, jclass c, jint prod, jint status)
{
	logCallWith(env, "callBackPurchaseSuccess", prod, status);
}

JNIEXPORT void JNICALL Java_com_talvodor_game_bubble_pro_InAppPurchases_callBackPurchaseFailed(JNIEnv *env, jclass c)
{
	logCall(env, "callBackPurchaseFailed");
}
