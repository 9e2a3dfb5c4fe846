/*
 * native.c - Calrodor audio engine: JNI entry points (libnative.so).
 *
 * The app's own engine behind com.pellania.calrodor.JNI. Most natives are
 * declared in the nested class JNI.Companion (symbols
 * Java_com_pellania_calrodor_JNI_00024Companion_<name>); convertAudioJni,
 * getFrameGainsJni and convertFilteredAudioJni are on JNI itself.
 *
 * Callbacks into Java are looked up on the calling object each time
 * (no cached classes), so the library does not depend on one class
 * loader: JNI.Companion.updateProgress(int) for render/join progress,
 * JNI.updateJniWorkProgress(int) for waveform progress, and the
 * com.pellania.audio.RawAudioInfo constructor.
 *
 * Everything runs on the calling Java thread; long operations poll the
 * abort flag set by stopItJni(true, ...).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

#define COMPANION(name) Java_com_pellania_calrodor_JNI_00024Companion_##name
#define JNICLASS(name)  Java_com_pellania_calrodor_JNI_##name

/* Single-file sample provider (setupSamplesProvider). */
static eng_source preview;

/* ---------- helpers ---------- */

typedef struct {
    JNIEnv *env;
    jobject obj;
    jmethodID mid;
} java_cb;

static void call_progress(void *ctx, int pct)
{
    java_cb *cb = ctx;
    if (!cb->mid) return;
    (*cb->env)->CallVoidMethod(cb->env, cb->obj, cb->mid, (jint)pct);
    if ((*cb->env)->ExceptionCheck(cb->env)) {
        (*cb->env)->ExceptionDescribe(cb->env);
        (*cb->env)->ExceptionClear(cb->env);
        cb->mid = NULL;       /* stop calling a broken listener */
    }
}

static void init_cb(java_cb *cb, JNIEnv *env, jobject obj, const char *name)
{
    cb->env = env;
    cb->obj = obj;
    cb->mid = NULL;
    if (!obj) return;
    jclass cls = (*env)->GetObjectClass(env, obj);
    cb->mid = (*env)->GetMethodID(env, cls, name, "(I)V");
    if (!cb->mid) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, cls);
}

static char *get_string(JNIEnv *env, jstring s)
{
    if (!s) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (!c) return NULL;
    char *copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

static int *get_ints(JNIEnv *env, jintArray a, int *n)
{
    *n = a ? (*env)->GetArrayLength(env, a) : 0;
    if (*n <= 0) return NULL;
    int *p = malloc(sizeof(int) * (size_t)*n);
    (*env)->GetIntArrayRegion(env, a, 0, *n, (jint *)p);
    return p;
}

static float *get_floats(JNIEnv *env, jfloatArray a, int *n)
{
    *n = a ? (*env)->GetArrayLength(env, a) : 0;
    if (*n <= 0) return NULL;
    float *p = malloc(sizeof(float) * (size_t)*n);
    (*env)->GetFloatArrayRegion(env, a, 0, *n, (jfloat *)p);
    return p;
}

static int min_int(int a, int b) { return a < b ? a : b; }

/* ---------- lifecycle and sources ---------- */

JNIEXPORT void JNICALL COMPANION(initialize)(JNIEnv *env, jobject thiz)
{
    (void)env; (void)thiz;
    eng_init();
}

JNIEXPORT jint JNICALL COMPANION(setAudioSources)(JNIEnv *env, jobject thiz, jobjectArray files)
{
    (void)thiz;
    eng_lock();
    eng_abort = 0;   /* new sources start afresh: a stop asked for earlier (e.g. at a render's end) ends nothing here */
    int n = files ? (*env)->GetArrayLength(env, files) : 0;
    int loaded = 0;
    if (n <= 0) {
        eng_set_sources(NULL, 0);
    } else {
        char **paths = calloc((size_t)n, sizeof(char *));
        for (int i = 0; i < n; i++) {
            jstring s = (*env)->GetObjectArrayElement(env, files, i);
            paths[i] = get_string(env, s);
            if (s) (*env)->DeleteLocalRef(env, s);
        }
        loaded = eng_set_sources((const char **)paths, n);
        for (int i = 0; i < n; i++) free(paths[i]);
        free(paths);
    }
    eng_unlock();
    return loaded;
}

JNIEXPORT jboolean JNICALL COMPANION(sourcesAreLoaded)(JNIEnv *env, jobject thiz)
{
    (void)env; (void)thiz;
    eng_lock();
    int any = 0;
    for (int i = 0; i < eng_source_count(); i++)
        if (eng_source_at(i)->loaded) any = 1;
    eng_unlock();
    return any ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL COMPANION(isSourceLoaded)(JNIEnv *env, jobject thiz, jstring jpath)
{
    (void)thiz;
    char *path = get_string(env, jpath);
    int found = 0;
    eng_lock();
    for (int i = 0; path && i < eng_source_count(); i++) {
        eng_source *s = eng_source_at(i);
        if (s->loaded && s->path && strcmp(s->path, path) == 0) found = 1;
    }
    eng_unlock();
    free(path);
    return found ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL COMPANION(releaseAudioSource)(JNIEnv *env, jobject thiz, jstring jpath)
{
    (void)thiz;
    char *path = get_string(env, jpath);
    eng_lock();
    eng_release_source_path(path);
    eng_unlock();
    free(path);
}

JNIEXPORT jobject JNICALL COMPANION(getRawAudioInfo)(JNIEnv *env, jobject thiz, jint index)
{
    (void)thiz;
    eng_lock();
    eng_source *s = eng_source_at(index);
    int ok = s && s->loaded;
    jint frames = ok ? (jint)s->frames : 0, ch = ok ? s->channels : 0,
         rate = ok ? s->rate : 0, fs = ok ? s->codec_frame : 0;
    eng_unlock();
    if (!ok) return NULL;
    jclass cls = (*env)->FindClass(env, "com/pellania/audio/RawAudioInfo");
    if (!cls) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(IIIII)V");
    if (!ctor) return NULL;
    return (*env)->NewObject(env, cls, ctor, frames, ch, rate, (jint)2, fs);
}

JNIEXPORT jfloatArray JNICALL COMPANION(getNormFactors)(JNIEnv *env, jobject thiz)
{
    (void)thiz;
    float buf[1024];
    eng_lock();
    int n = min_int(eng_get_norm(buf, 1024), 1024);
    eng_unlock();
    jfloatArray a = (*env)->NewFloatArray(env, n);
    if (a && n > 0) (*env)->SetFloatArrayRegion(env, a, 0, n, buf);
    return a;
}

JNIEXPORT void JNICALL COMPANION(setNormFactors)(JNIEnv *env, jobject thiz, jfloatArray f)
{
    (void)thiz;
    int n;
    float *p = get_floats(env, f, &n);
    eng_lock();
    eng_set_norm(p, n);
    eng_unlock();
    free(p);
}

/* ---------- reels ---------- */

JNIEXPORT void JNICALL COMPANION(setReelSources)(JNIEnv *env, jobject thiz, jint track, jintArray src)
{
    (void)thiz;
    int n;
    int *p = get_ints(env, src, &n);
    eng_lock();
    eng_set_reel_sources(track, p, n);
    eng_unlock();
    free(p);
}

JNIEXPORT void JNICALL COMPANION(updateTrimsArray)(JNIEnv *env, jobject thiz, jintArray a, jint pairs, jint track)
{
    (void)thiz;
    int n;
    int *p = get_ints(env, a, &n);
    eng_lock();
    eng_set_trims(track, p, min_int(pairs, n / 2));
    eng_unlock();
    free(p);
}

JNIEXPORT void JNICALL COMPANION(updateSplitsArray)(JNIEnv *env, jobject thiz, jintArray a, jint pairs, jint track)
{
    (void)thiz;
    int n;
    int *p = get_ints(env, a, &n);
    eng_lock();
    eng_set_cuts(track, p, min_int(pairs, n / 2));
    eng_unlock();
    free(p);
}

JNIEXPORT void JNICALL COMPANION(updateFiltersArray)(JNIEnv *env, jobject thiz, jfloatArray a, jint count, jint track)
{
    (void)thiz;
    int n;
    float *p = get_floats(env, a, &n);
    eng_lock();
    eng_set_envelopes(track, p, min_int(count, n / ENG_ENV_FLOATS));
    eng_unlock();
    free(p);
}

JNIEXPORT void JNICALL COMPANION(updateGlobalVolume)(JNIEnv *env, jobject thiz, jfloatArray a, jint count)
{
    (void)thiz;
    int n;
    float *p = get_floats(env, a, &n);
    eng_lock();
    for (int t = 0; t < min_int(count, n); t++) eng_set_volume(t, p[t]);
    eng_unlock();
    free(p);
}

JNIEXPORT void JNICALL COMPANION(setTotalSamples)(JNIEnv *env, jobject thiz, jint total)
{
    (void)env; (void)thiz;
    eng_lock();
    eng_set_total(total);
    eng_unlock();
}

JNIEXPORT jboolean JNICALL COMPANION(audioHasFilters)(JNIEnv *env, jobject thiz)
{
    (void)env; (void)thiz;
    eng_lock();
    int r = eng_has_filters();
    eng_unlock();
    return r ? JNI_TRUE : JNI_FALSE;
}

/* ---------- sample provider ---------- */

JNIEXPORT jboolean JNICALL COMPANION(seekAudioSample)(JNIEnv *env, jobject thiz, jint to, jint tracks, jintArray offs)
{
    (void)thiz;
    int n;
    int *p = get_ints(env, offs, &n);
    eng_lock();
    eng_seek(to, p, min_int(tracks, n));
    int ok = eng_source_count() > 0 || preview.loaded;
    eng_unlock();
    free(p);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/*
 * Fill the direct buffer with `bytes` bytes of interleaved s16 PCM (native
 * byte order) from frame `to` (the cursor when to < 0). Returns 0 with
 * samples, 1 at the end of the mix (buffer zeroed), -1 on error.
 */
JNIEXPORT jint JNICALL COMPANION(getRawSamplesJni)(JNIEnv *env, jobject thiz, jobject buffer, jint to, jint bytes)
{
    (void)thiz;
    int16_t *out = buffer ? (*env)->GetDirectBufferAddress(env, buffer) : NULL;
    jlong cap = buffer ? (*env)->GetDirectBufferCapacity(env, buffer) : 0;
    if (!out || bytes <= 0) return ENG_ERR;
    if (bytes > cap) bytes = (jint)cap;
    int ret;
    eng_lock();
    int64_t pos = to >= 0 ? to : eng_cursor();
    if (preview.loaded) {
        int ch = preview.channels;
        int n = bytes / (2 * ch);
        memset(out, 0, (size_t)bytes);
        int64_t have = preview.frames - pos;
        if (have > n) have = n;
        if (have > 0) memcpy(out, preview.pcm + pos * ch, (size_t)have * ch * 2);
        ret = have > 0 ? ENG_OK : ENG_END;
        eng_seek_keep(pos + n);
    } else if (eng_source_count() == 0) {
        memset(out, 0, (size_t)bytes);
        ret = ENG_ERR;
    } else {
        int ch = eng_channels();
        int n = bytes / (2 * ch);
        memset(out, 0, (size_t)bytes);
        int64_t inside = eng_mix(pos, out, n);
        ret = inside > 0 ? ENG_OK : ENG_END;
        /* advance the cursor, keeping the reel offsets */
        eng_seek_keep(pos + n);
    }
    eng_unlock();
    return ret;
}

JNIEXPORT jint JNICALL COMPANION(setupSamplesProvider)(JNIEnv *env, jobject thiz, jstring jpath)
{
    (void)thiz;
    char *path = get_string(env, jpath);
    eng_lock();
    free(preview.pcm); free(preview.path);
    memset(&preview, 0, sizeof(preview));
    int r = path ? eng_decode_source(path, 0, &preview) : ENG_ERR;
    eng_unlock();
    free(path);
    return r;
}

JNIEXPORT void JNICALL COMPANION(releaseSamplesProvider)(JNIEnv *env, jobject thiz)
{
    (void)env; (void)thiz;
    eng_lock();
    free(preview.pcm); free(preview.path);
    memset(&preview, 0, sizeof(preview));
    eng_unlock();
}

/* true: abort the running long operation; false: clear the abort flag. */
JNIEXPORT void JNICALL COMPANION(stopItJni)(JNIEnv *env, jobject thiz, jboolean onlyClose, jint source)
{
    (void)env; (void)thiz; (void)source;
    eng_abort = onlyClose ? 1 : 0;
}

/* ---------- waveform ---------- */

/*
 * One peak per frameSize x 1024 frames of source `index`, written as
 * big-endian int32 (the Java side reads it with asIntBuffer() of a
 * default-order ByteBuffer). Returns the number of points, -1024 when
 * aborted, -100 on error.
 */
JNIEXPORT jint JNICALL JNICLASS(getFrameGainsJni)(JNIEnv *env, jobject thiz, jobject buffer, jint maxQueue, jint index)
{
    uint8_t *out = buffer ? (*env)->GetDirectBufferAddress(env, buffer) : NULL;
    jlong cap = buffer ? (*env)->GetDirectBufferCapacity(env, buffer) : 0;
    if (!out || maxQueue <= 0) return GAINS_ERROR;
    int maxpoints = (int)(cap / 4);
    int32_t *tmp = malloc(sizeof(int32_t) * (size_t)(maxpoints > 0 ? maxpoints : 1));
    java_cb cb;
    init_cb(&cb, env, thiz, "updateJniWorkProgress");
    eng_lock();
    int r = eng_frame_gains(index, tmp, maxpoints, 1024 * maxQueue, call_progress, &cb);
    eng_unlock();
    for (int i = 0; i < r; i++) {
        uint32_t v = (uint32_t)tmp[i];
        out[4 * i] = v >> 24; out[4 * i + 1] = v >> 16; out[4 * i + 2] = v >> 8; out[4 * i + 3] = v;
    }
    free(tmp);
    return r;
}

/* ---------- render and join ---------- */

JNIEXPORT void JNICALL COMPANION(setBitrate)(JNIEnv *env, jobject thiz, jint bps)
{
    (void)env; (void)thiz;
    eng_set_bitrate(bps);
}

/* Render the mix to AAC (.m4a). 0 on success, -2 aborted, -1 error. */
JNIEXPORT jint JNICALL COMPANION(renderAudio)(JNIEnv *env, jobject thiz, jstring jdst)
{
    char *dst = get_string(env, jdst);
    java_cb cb;
    init_cb(&cb, env, thiz, "updateProgress");
    eng_lock();
    int r = dst ? eng_render(dst, call_progress, &cb) : ENG_ERR;
    eng_unlock();
    free(dst);
    return r;
}

/* Stream copy video + audio into dst (MP4). 0 on success, <0 on error. */
JNIEXPORT jint JNICALL COMPANION(joinAudioVideoStreamsJni)(JNIEnv *env, jobject thiz, jstring jaudio, jstring jvideo, jstring jdst)
{
    char *audio = get_string(env, jaudio), *video = get_string(env, jvideo), *dst = get_string(env, jdst);
    java_cb cb;
    init_cb(&cb, env, thiz, "updateProgress");
    int r = (video && dst) ? eng_join(audio, video, dst, call_progress, &cb) : ENG_ERR;
    free(audio); free(video); free(dst);
    return r;
}

/* Convert [tStart, tStart+duration) seconds of src to dst (AAC, or WAV by extension). */
JNIEXPORT jint JNICALL JNICLASS(convertAudioJni)(JNIEnv *env, jobject thiz, jstring jsrc, jstring jdst, jfloat tStart, jfloat duration)
{
    char *src = get_string(env, jsrc), *dst = get_string(env, jdst);
    java_cb cb;
    init_cb(&cb, env, thiz, "updateJniWorkProgress");
    eng_source s;
    int r = ENG_ERR;
    if (src && dst && eng_decode_source(src, 0, &s) == ENG_OK) {
        int64_t from = (int64_t)(tStart > 0 ? tStart * s.rate : 0);
        int64_t count = duration > 0 ? (int64_t)(duration * s.rate) : s.frames - from;
        if (from + count > s.frames) count = s.frames - from;
        r = count > 0 ? eng_render_range(dst, from, count, &s, call_progress, &cb) : ENG_ERR;
        free(s.pcm); free(s.path);
    }
    free(src); free(dst);
    return r;
}

/*
 * Not implemented: the Java side gives no destination and has no caller.
 * Returns 0 when the file can be decoded, -1 otherwise.
 */
JNIEXPORT jint JNICALL JNICLASS(convertFilteredAudioJni)(JNIEnv *env, jobject thiz, jstring jsrc)
{
    (void)thiz;
    char *src = get_string(env, jsrc);
    eng_source s;
    int r = src ? eng_decode_source(src, 0, &s) : ENG_ERR;
    if (r == ENG_OK) { free(s.pcm); free(s.path); }
    free(src);
    return r;
}

/* ---------- video questions ---------- */

JNIEXPORT jboolean JNICALL COMPANION(videoCanBeOpened)(JNIEnv *env, jobject thiz, jstring jpath)
{
    (void)thiz;
    char *path = get_string(env, jpath);
    int r = path ? eng_video_can_be_opened(path) : 0;
    free(path);
    return r ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL COMPANION(isVideoStreamValidForMp4)(JNIEnv *env, jobject thiz, jstring jpath)
{
    (void)thiz;
    char *path = get_string(env, jpath);
    int r = path ? eng_video_valid_for_mp4(path) : 0;
    free(path);
    return r ? JNI_TRUE : JNI_FALSE;
}

/* Duration in microseconds, -1 when the file cannot be read. */
JNIEXPORT jlong JNICALL COMPANION(getVideoDurationUsecs)(JNIEnv *env, jobject thiz, jstring jpath)
{
    (void)thiz;
    char *path = get_string(env, jpath);
    eng_video_info info;
    jlong r = (path && eng_probe_video(path, &info) == ENG_OK) ? (jlong)info.duration_us : -1;
    free(path);
    return r;
}

/* The three below answer for the last probed media with a video stream. */
JNIEXPORT jfloat JNICALL COMPANION(getVideoFrameRate)(JNIEnv *env, jobject thiz)
{
    (void)env; (void)thiz;
    return eng_last_video.valid ? eng_last_video.fps : 0.0f;
}

JNIEXPORT jint JNICALL COMPANION(getVideoBitrate)(JNIEnv *env, jobject thiz)
{
    (void)env; (void)thiz;
    return eng_last_video.valid ? eng_last_video.bitrate : 0;
}

JNIEXPORT jlong JNICALL COMPANION(getAudioDurationUsecs)(JNIEnv *env, jobject thiz)
{
    (void)env; (void)thiz;
    if (eng_last_video.valid && eng_last_video.duration_us > 0) return eng_last_video.duration_us;
    eng_lock();
    jlong r = (jlong)(eng_length() * 1000000 / eng_rate());
    eng_unlock();
    return r;
}
