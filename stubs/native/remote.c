/*
 * remote.c - plain stand-in for libremote.so, the cloud-phone client library
 * behind com.zq.ysyk.common.socketutils.RemoteCtrl (the real one can't be had).
 * It talks to no device. Connect only records the target; Start(ms) runs one
 * pthread calling RemoteCtrl.ImageCallback(byte[], type, error) every ms.
 * Connected: each frame is a 72x128 24-bit BMP, error = its length; the
 * background shows the rate (1 red, 2 green, 4 blue, 8 orange, else grey) and
 * a small square marks the last touch (x1,y1; x2,y2 for a swipe).
 * Not connected: an empty array with error 0, as when the link is down.
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define W 72
#define H 128
#define ROW ((W * 3 + 3) & ~3)
#define BMP_SIZE (54 + ROW * H)

typedef struct {
    pthread_t tid;
    JavaVM *vm;
    jobject obj;                 /* global ref to the RemoteCtrl given to Start */
    jmethodID cb;
    int ms, stop, detached;      /* stop is guarded by mu */
    unsigned char buf[BMP_SIZE];
} worker;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cv;
static pthread_once_t once = PTHREAD_ONCE_INIT;
static worker *cur;
static int connected, port, type, size, rate = 4, touched, tx, ty;
static char host[256], token[256];

static void cv_init(void) {
    pthread_condattr_t a;
    pthread_condattr_init(&a);
    pthread_condattr_setclock(&a, CLOCK_MONOTONIC);
    pthread_cond_init(&cv, &a);
}

static void put32(unsigned char *p, unsigned v) {
    p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24;
}

static int clamp(int v, int hi) { return v < 0 ? 0 : v > hi ? hi : v; }

static int make_bmp(unsigned char *b) {          /* call with mu held */
    static const unsigned char bgr[5][3] = {
        {0, 0, 200}, {0, 170, 0}, {200, 60, 0}, {0, 150, 255}, {128, 128, 128}};
    const unsigned char *c = bgr[rate == 1 ? 0 : rate == 2 ? 1 : rate == 4 ? 2 : rate == 8 ? 3 : 4];
    unsigned char m = (c[0] + 2 * c[1] + c[2]) / 4 > 100 ? 0 : 255;
    int x, y, i;
    memset(b, 0, BMP_SIZE);
    b[0] = 'B'; b[1] = 'M';
    put32(b + 2, BMP_SIZE); put32(b + 10, 54); put32(b + 14, 40);
    put32(b + 18, W); put32(b + 22, H);          /* positive height: bottom-up rows */
    b[26] = 1; b[28] = 24;                       /* planes, bpp; compression 0 */
    put32(b + 34, ROW * H); put32(b + 38, 2835); put32(b + 42, 2835);
    for (y = 0; y < H; y++)                      /* y counts from the top */
        for (x = 0; x < W; x++) {
            int in = touched && abs(x - tx) <= 2 && abs(y - ty) <= 2;
            for (i = 0; i < 3; i++)
                b[54 + (H - 1 - y) * ROW + 3 * x + i] = in ? m : c[i];
        }
    return BMP_SIZE;
}

static void *run(void *arg) {
    worker *w = arg;
    JNIEnv *env;
    struct timespec next, now;
    if ((*w->vm)->AttachCurrentThread(w->vm, (void **)&env, NULL) != JNI_OK)
        return NULL;
    clock_gettime(CLOCK_MONOTONIC, &next);
    for (;;) {
        int len = 0, st;
        jbyteArray arr;
        next.tv_sec += w->ms / 1000;
        next.tv_nsec += (w->ms % 1000) * 1000000L;
        if (next.tv_nsec >= 1000000000L) { next.tv_sec++; next.tv_nsec -= 1000000000L; }
        clock_gettime(CLOCK_MONOTONIC, &now);
        if (now.tv_sec > next.tv_sec || (now.tv_sec == next.tv_sec && now.tv_nsec > next.tv_nsec))
            next = now;                          /* fell behind: no catch-up burst */
        pthread_mutex_lock(&mu);
        while (!w->stop && pthread_cond_timedwait(&cv, &mu, &next) == 0)
            ;
        st = w->stop;
        if (!st && connected)
            len = make_bmp(w->buf);
        pthread_mutex_unlock(&mu);
        if (st)
            break;
        if ((arr = (*env)->NewByteArray(env, len)) != NULL) {
            (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *)w->buf);
            (*env)->CallVoidMethod(env, w->obj, w->cb, arr, (jint)0, (jint)len);
            (*env)->DeleteLocalRef(env, arr);
        }
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
    }
    (*env)->DeleteGlobalRef(env, w->obj);
    (*w->vm)->DetachCurrentThread(w->vm);
    if (w->detached)
        free(w);
    return NULL;
}

/* Installs w (or NULL) as the frame thread, then ends and joins the old one. */
static void replace(worker *w) {
    worker *old;
    pthread_mutex_lock(&mu);
    old = cur;
    cur = w;
    if (old) {
        old->stop = 1;
        pthread_cond_broadcast(&cv);
    }
    pthread_mutex_unlock(&mu);
    if (!old)
        return;
    if (pthread_equal(pthread_self(), old->tid)) {   /* called from its own callback */
        old->detached = 1;
        pthread_detach(old->tid);
    } else {
        pthread_join(old->tid, NULL);
        free(old);
    }
}

JNIEXPORT jint JNICALL
Java_com_zq_ysyk_common_socketutils_RemoteCtrl_Start(JNIEnv *env, jobject thiz, jint ms) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID cb = (*env)->GetMethodID(env, cls, "ImageCallback", "([BII)V");
    worker *w;
    if (!cb || !(w = calloc(1, sizeof *w))) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    pthread_once(&once, cv_init);
    (*env)->GetJavaVM(env, &w->vm);
    w->obj = (*env)->NewGlobalRef(env, thiz);
    w->cb = cb;
    w->ms = ms > 0 ? ms : 1;
    replace(NULL);
    if (pthread_create(&w->tid, NULL, run, w) != 0) {
        (*env)->DeleteGlobalRef(env, w->obj);
        free(w);
        return -1;
    }
    replace(w);                                  /* also retires one started meanwhile */
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_zq_ysyk_common_socketutils_RemoteCtrl_Stop(JNIEnv *env, jobject thiz) {
    replace(NULL);
    return 0;
}

static void copy_str(JNIEnv *env, jstring s, char *dst) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    dst[0] = 0;
    if (c) {
        strncat(dst, c, 255);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

JNIEXPORT jint JNICALL
Java_com_zq_ysyk_common_socketutils_RemoteCtrl_Connect(JNIEnv *env, jobject thiz, jstring h, jint p, jint t, jstring tok, jint sz) {
    char hb[256], tb[256];
    copy_str(env, h, hb);
    copy_str(env, tok, tb);
    pthread_mutex_lock(&mu);
    memcpy(host, hb, sizeof host);
    memcpy(token, tb, sizeof token);
    port = p; type = t; size = sz;
    connected = 1;
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_zq_ysyk_common_socketutils_RemoteCtrl_DisConnect(JNIEnv *env, jobject thiz) {
    replace(NULL);
    pthread_mutex_lock(&mu);
    connected = port = type = size = touched = 0;
    host[0] = token[0] = 0;
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_zq_ysyk_common_socketutils_RemoteCtrl_SetRate(JNIEnv *env, jobject thiz, jint r) {
    pthread_mutex_lock(&mu);
    rate = r;
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_zq_ysyk_common_socketutils_RemoteCtrl_GetRate(JNIEnv *env, jobject thiz) {
    int r;
    pthread_mutex_lock(&mu);
    r = rate;
    pthread_mutex_unlock(&mu);
    return r;
}

static int field(JNIEnv *env, jobject o, jclass cls, const char *name) {
    return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, cls, name, "I"));
}

JNIEXPORT jint JNICALL
Java_com_zq_ysyk_common_socketutils_RemoteCtrl_SendCmd(JNIEnv *env, jobject thiz, jobject c) {
    jclass cls;
    int swipe, x, y;
    if (!c)
        return -1;
    cls = (*env)->GetObjectClass(env, c);
    swipe = field(env, c, cls, "cmd") == 3;      /* TOUCHMOVE: mark where it ended */
    x = field(env, c, cls, swipe ? "x2" : "x1");
    y = field(env, c, cls, swipe ? "y2" : "y1");
    pthread_mutex_lock(&mu);
    touched = 1;
    tx = clamp(x, W - 1);
    ty = clamp(y, H - 1);
    pthread_mutex_unlock(&mu);
    return 0;
}
