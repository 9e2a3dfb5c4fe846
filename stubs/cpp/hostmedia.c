/*
 * hostmedia.c - host stand-in (Robolectric, not app code) for a device's media services: the native side of
 * hostmedia.HostMedia, on FFmpeg. Demuxing (tracks, parameters, csd, samples in the form a device's
 * MediaExtractor gives), H.264/HEVC/... decoding to ARGB, H.264 encoding of ARGB frames (libx264) and MP4 muxing.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libavutil/display.h>
#include <libavutil/imgutils.h>
#include <libavutil/opt.h>
#include <libswscale/swscale.h>

#define FN(name) Java_hostmedia_HostMedia_##name
#define H(p) ((void *)(intptr_t)(p))

static const struct { const char *mime; enum AVCodecID id; } MIMES[] = {
    {"video/avc", AV_CODEC_ID_H264}, {"video/hevc", AV_CODEC_ID_HEVC}, {"video/mp4v-es", AV_CODEC_ID_MPEG4},
    {"video/3gpp", AV_CODEC_ID_H263}, {"video/x-vnd.on2.vp8", AV_CODEC_ID_VP8}, {"video/x-vnd.on2.vp9", AV_CODEC_ID_VP9},
    {"video/av01", AV_CODEC_ID_AV1}, {"audio/mp4a-latm", AV_CODEC_ID_AAC}, {"audio/mpeg", AV_CODEC_ID_MP3},
    {"audio/opus", AV_CODEC_ID_OPUS}, {"audio/vorbis", AV_CODEC_ID_VORBIS}, {"audio/flac", AV_CODEC_ID_FLAC},
    {"audio/3gpp", AV_CODEC_ID_AMR_NB}, {"audio/raw", AV_CODEC_ID_PCM_S16LE},
};

/* FFmpeg's info lines (x264's statistics) stay out of the test logs; warnings and errors still show. */
__attribute__((constructor)) static void quiet(void)
{
    av_log_set_level(AV_LOG_WARNING);
}

static enum AVCodecID codec_of(const char *mime)
{
    for (size_t i = 0; i < sizeof MIMES / sizeof MIMES[0]; i++)
        if (!strcmp(MIMES[i].mime, mime)) return MIMES[i].id;
    return AV_CODEC_ID_NONE;
}

static const char *mime_of(enum AVCodecID id, enum AVMediaType type)
{
    for (size_t i = 0; i < sizeof MIMES / sizeof MIMES[0]; i++)
        if (MIMES[i].id == id) return MIMES[i].mime;
    return type == AVMEDIA_TYPE_VIDEO ? "video/unknown" : type == AVMEDIA_TYPE_AUDIO ? "audio/unknown" : "application/octet-stream";
}

static jbyteArray bytes(JNIEnv *env, const uint8_t *p, int n)
{
    jbyteArray a = (*env)->NewByteArray(env, n);
    if (a && n > 0) (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *)p);
    return a;
}

static void put_longs(JNIEnv *env, jlongArray a, const jlong *v, int n)
{
    (*env)->SetLongArrayRegion(env, a, 0, n, v);
}

/* ---------------------------------------------------------------- demuxing */

typedef struct {
    AVFormatContext *fc;
    AVPacket *pkt;
    int *nal_len; /* per stream: length-prefix size of avcC/hvcC samples, 0 = already Annex-B */
} Demux;

static const uint8_t START[4] = {0, 0, 0, 1};

/* Parameter sets of an avcC or hvcC record as Annex-B NAL units; which: -1 all, else only that H.264 NAL type. */
static int parameter_sets(const AVCodecParameters *par, int which, uint8_t *out, int *nal_len)
{
    const uint8_t *p = par->extradata, *end = p + par->extradata_size;
    int n = 0;
    if (par->extradata_size < 7 || p[0] != 1) return -1;
    if (par->codec_id == AV_CODEC_ID_H264) {
        *nal_len = (p[4] & 3) + 1;
        p += 5;
        for (int list = 0; list < 2 && p < end; list++) {
            int count = list == 0 ? (*p++ & 31) : *p++;
            for (int i = 0; i < count && p + 2 <= end; i++) {
                int len = (p[0] << 8) | p[1];
                p += 2;
                if (p + len > end) return n;
                if (which < 0 || (len > 0 && (p[0] & 31) == which)) {
                    if (out) { memcpy(out + n, START, 4); memcpy(out + n + 4, p, len); }
                    n += 4 + len;
                }
                p += len;
            }
        }
        return n;
    }
    if (par->codec_id == AV_CODEC_ID_HEVC && par->extradata_size >= 23) {
        *nal_len = (p[21] & 3) + 1;
        int arrays = p[22];
        p += 23;
        for (int a = 0; a < arrays && p + 3 <= end; a++) {
            int count = (p[1] << 8) | p[2];
            p += 3;
            for (int i = 0; i < count && p + 2 <= end; i++) {
                int len = (p[0] << 8) | p[1];
                p += 2;
                if (p + len > end) return n;
                if (out) { memcpy(out + n, START, 4); memcpy(out + n + 4, p, len); }
                n += 4 + len;
                p += len;
            }
        }
        return n;
    }
    return -1;
}

JNIEXPORT jlong JNICALL FN(dmxOpen)(JNIEnv *env, jclass c, jstring jpath)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    AVFormatContext *fc = NULL;
    int r = avformat_open_input(&fc, path, NULL, NULL);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (r < 0) return 0;
    if (avformat_find_stream_info(fc, NULL) < 0) { avformat_close_input(&fc); return 0; }
    Demux *d = calloc(1, sizeof *d);
    d->fc = fc;
    d->pkt = av_packet_alloc();
    d->nal_len = calloc(fc->nb_streams, sizeof(int));
    for (unsigned i = 0; i < fc->nb_streams; i++) {
        int len = 0;
        if (parameter_sets(fc->streams[i]->codecpar, -1, NULL, &len) >= 0) d->nal_len[i] = len;
    }
    return (jlong)(intptr_t)d;
}

JNIEXPORT jint JNICALL FN(dmxTracks)(JNIEnv *env, jclass c, jlong h)
{
    return ((Demux *)H(h))->fc->nb_streams;
}

JNIEXPORT jstring JNICALL FN(dmxMime)(JNIEnv *env, jclass c, jlong h, jint t)
{
    AVCodecParameters *par = ((Demux *)H(h))->fc->streams[t]->codecpar;
    return (*env)->NewStringUTF(env, mime_of(par->codec_id, par->codec_type));
}

/* {width, height, durationUs, frame rate x1000, bitrate, rotation degrees, sample rate, channels, file duration us} */
JNIEXPORT jlongArray JNICALL FN(dmxInfo)(JNIEnv *env, jclass c, jlong h, jint t)
{
    AVFormatContext *fc = ((Demux *)H(h))->fc;
    AVStream *st = fc->streams[t];
    AVCodecParameters *par = st->codecpar;
    jlong v[9] = {0};
    v[0] = par->width;
    v[1] = par->height;
    v[2] = st->duration > 0 ? av_rescale_q(st->duration, st->time_base, AV_TIME_BASE_Q) : (fc->duration > 0 ? fc->duration : 0);
    AVRational fr = st->avg_frame_rate.num > 0 ? st->avg_frame_rate : st->r_frame_rate;
    v[3] = fr.num > 0 && fr.den > 0 ? (jlong)(av_q2d(fr) * 1000 + 0.5) : 0;
    v[4] = par->bit_rate;
    const uint8_t *m = av_stream_get_side_data(st, AV_PKT_DATA_DISPLAYMATRIX, NULL);
    if (m) {
        int deg = (int)lrint(-av_display_rotation_get((const int32_t *)m));
        v[5] = ((deg % 360) + 360) % 360;
    }
    v[6] = par->sample_rate;
    v[7] = par->ch_layout.nb_channels;
    v[8] = fc->duration > 0 ? fc->duration : 0;
    jlongArray a = (*env)->NewLongArray(env, 9);
    put_longs(env, a, v, 9);
    return a;
}

/* csd-n of a track as a device gives it: H.264 SPS (0) and PPS (1), HEVC all parameter sets (0), else the
 * codec's extradata (0, e.g. AAC's AudioSpecificConfig); null when there is none. */
JNIEXPORT jbyteArray JNICALL FN(dmxCsd)(JNIEnv *env, jclass c, jlong h, jint t, jint n)
{
    AVCodecParameters *par = ((Demux *)H(h))->fc->streams[t]->codecpar;
    int len = 0, which = par->codec_id == AV_CODEC_ID_H264 ? (n == 0 ? 7 : 8) : -1;
    if (par->codec_id != AV_CODEC_ID_H264 && n > 0) return NULL;
    int size = parameter_sets(par, which, NULL, &len);
    if (size < 0) {
        if (n > 0 || par->extradata_size <= 0) return NULL;
        return bytes(env, par->extradata, par->extradata_size);
    }
    uint8_t *buf = malloc(size + 1);
    parameter_sets(par, which, buf, &len);
    jbyteArray a = size > 0 ? bytes(env, buf, size) : NULL;
    free(buf);
    return a;
}

JNIEXPORT jstring JNICALL FN(dmxTag)(JNIEnv *env, jclass c, jlong h, jstring jkey)
{
    const char *key = (*env)->GetStringUTFChars(env, jkey, NULL);
    AVDictionaryEntry *e = av_dict_get(((Demux *)H(h))->fc->metadata, key, NULL, 0);
    (*env)->ReleaseStringUTFChars(env, jkey, key);
    return e ? (*env)->NewStringUTF(env, e->value) : NULL;
}

/* The next sample in file order; out = {track, ptsUs, flags (1 sync)}. Length-prefixed NAL units come out
 * with start codes, as a device's extractor gives them. null at the end. */
JNIEXPORT jbyteArray JNICALL FN(dmxRead)(JNIEnv *env, jclass c, jlong h, jlongArray out)
{
    Demux *d = H(h);
    AVPacket *pkt = d->pkt;
    if (av_read_frame(d->fc, pkt) < 0) return NULL;
    AVStream *st = d->fc->streams[pkt->stream_index];
    int64_t ts = pkt->pts != AV_NOPTS_VALUE ? pkt->pts : pkt->dts;
    int64_t start = st->start_time != AV_NOPTS_VALUE && st->start_time < 0 ? st->start_time : 0;
    jlong v[3] = {pkt->stream_index, ts == AV_NOPTS_VALUE ? 0 : av_rescale_q(ts - start, st->time_base, AV_TIME_BASE_Q),
                  (pkt->flags & AV_PKT_FLAG_KEY) ? 1 : 0};
    put_longs(env, out, v, 3);
    jbyteArray a;
    int nl = d->nal_len[pkt->stream_index];
    if (nl > 0) {
        uint8_t *buf = malloc(pkt->size + 16 * (pkt->size / nl + 1));
        int n = 0;
        for (int p = 0; p + nl <= pkt->size;) {
            uint32_t len = 0;
            for (int i = 0; i < nl; i++) len = (len << 8) | pkt->data[p + i];
            p += nl;
            if (len > (uint32_t)(pkt->size - p)) break;
            memcpy(buf + n, START, 4);
            memcpy(buf + n + 4, pkt->data + p, len);
            n += 4 + len;
            p += len;
        }
        a = bytes(env, buf, n);
        free(buf);
    } else {
        a = bytes(env, pkt->data, pkt->size);
    }
    av_packet_unref(pkt);
    return a;
}

JNIEXPORT void JNICALL FN(dmxClose)(JNIEnv *env, jclass c, jlong h)
{
    Demux *d = H(h);
    av_packet_free(&d->pkt);
    avformat_close_input(&d->fc);
    free(d->nal_len);
    free(d);
}

/* ---------------------------------------------------------------- decoding */

typedef struct {
    AVCodecContext *cc;
    AVPacket *pkt;
    AVFrame *frame;
    struct SwsContext *sws;
} Dec;

JNIEXPORT jlong JNICALL FN(decOpen)(JNIEnv *env, jclass c, jstring jmime, jbyteArray csd, jint w, jint h)
{
    const char *mime = (*env)->GetStringUTFChars(env, jmime, NULL);
    const AVCodec *codec = avcodec_find_decoder(codec_of(mime));
    (*env)->ReleaseStringUTFChars(env, jmime, mime);
    if (!codec) return 0;
    Dec *d = calloc(1, sizeof *d);
    d->cc = avcodec_alloc_context3(codec);
    d->cc->width = w;
    d->cc->height = h;
    if (csd) {
        int n = (*env)->GetArrayLength(env, csd);
        d->cc->extradata = av_mallocz(n + AV_INPUT_BUFFER_PADDING_SIZE);
        (*env)->GetByteArrayRegion(env, csd, 0, n, (jbyte *)d->cc->extradata);
        d->cc->extradata_size = n;
    }
    d->cc->pkt_timebase = AV_TIME_BASE_Q;
    if (avcodec_open2(d->cc, codec, NULL) < 0) {
        avcodec_free_context(&d->cc);
        free(d);
        return 0;
    }
    d->pkt = av_packet_alloc();
    d->frame = av_frame_alloc();
    return (jlong)(intptr_t)d;
}

/* data null: end of stream. false when the decoder refuses the data. */
JNIEXPORT jboolean JNICALL FN(decSend)(JNIEnv *env, jclass c, jlong h, jbyteArray data, jlong ptsUs)
{
    Dec *d = H(h);
    if (!data) {
        avcodec_send_packet(d->cc, NULL);
        return JNI_TRUE;
    }
    int n = (*env)->GetArrayLength(env, data);
    if (av_new_packet(d->pkt, n) < 0) return JNI_FALSE;
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *)d->pkt->data);
    d->pkt->pts = ptsUs;
    d->pkt->dts = AV_NOPTS_VALUE;
    int r = avcodec_send_packet(d->cc, d->pkt);
    av_packet_unref(d->pkt);
    return r >= 0 || r == AVERROR_INVALIDDATA;
}

/* The next decoded frame as ARGB pixels, out = {ptsUs, width, height, status (0 more may come, 1 end)};
 * null when none is ready. */
JNIEXPORT jintArray JNICALL FN(decReceive)(JNIEnv *env, jclass c, jlong h, jlongArray out)
{
    Dec *d = H(h);
    int r = avcodec_receive_frame(d->cc, d->frame);
    if (r < 0) {
        jlong v[4] = {0, 0, 0, r == AVERROR_EOF ? 1 : 0};
        put_longs(env, out, v, 4);
        return NULL;
    }
    AVFrame *f = d->frame;
    int w = f->width, hh = f->height;
    d->sws = sws_getCachedContext(d->sws, w, hh, f->format, w, hh, AV_PIX_FMT_BGRA, SWS_BILINEAR, NULL, NULL, NULL);
    jintArray a = (*env)->NewIntArray(env, w * hh);
    jint *px = (*env)->GetPrimitiveArrayCritical(env, a, NULL);
    uint8_t *dst[4] = {(uint8_t *)px};
    int stride[4] = {w * 4};
    sws_scale(d->sws, (const uint8_t *const *)f->data, f->linesize, 0, hh, dst, stride);
    (*env)->ReleasePrimitiveArrayCritical(env, a, px, 0);
    int64_t pts = f->best_effort_timestamp != AV_NOPTS_VALUE ? f->best_effort_timestamp : f->pts;
    jlong v[4] = {pts == AV_NOPTS_VALUE ? 0 : pts, w, hh, 0};
    put_longs(env, out, v, 4);
    av_frame_unref(f);
    return a;
}

JNIEXPORT void JNICALL FN(decFlush)(JNIEnv *env, jclass c, jlong h)
{
    avcodec_flush_buffers(((Dec *)H(h))->cc);
}

JNIEXPORT void JNICALL FN(decClose)(JNIEnv *env, jclass c, jlong h)
{
    Dec *d = H(h);
    avcodec_free_context(&d->cc);
    av_packet_free(&d->pkt);
    av_frame_free(&d->frame);
    sws_freeContext(d->sws);
    free(d);
}

/* ---------------------------------------------------------------- H.264 encoding */

typedef struct {
    AVCodecContext *cc;
    AVPacket *pkt;
    AVFrame *frame;
    struct SwsContext *sws;
} Enc;

JNIEXPORT jlong JNICALL FN(encOpen)(JNIEnv *env, jclass c, jint w, jint h, jint fps, jint bitrate, jint gop)
{
    const AVCodec *codec = avcodec_find_encoder_by_name("libx264");
    if (!codec || w <= 0 || h <= 0) return 0;
    Enc *e = calloc(1, sizeof *e);
    AVCodecContext *cc = e->cc = avcodec_alloc_context3(codec);
    cc->width = w & ~1;
    cc->height = h & ~1;
    cc->pix_fmt = AV_PIX_FMT_YUV420P;
    cc->time_base = AV_TIME_BASE_Q;
    cc->framerate = (AVRational){fps > 0 ? fps : 30, 1};
    cc->bit_rate = bitrate > 0 ? bitrate : 2000000;
    cc->gop_size = gop > 0 ? gop : 30;
    cc->max_b_frames = 0;
    cc->flags |= AV_CODEC_FLAG_GLOBAL_HEADER; /* parameter sets apart, as csd-0/csd-1 */
    av_opt_set(cc->priv_data, "profile", "baseline", 0);
    av_opt_set(cc->priv_data, "preset", "veryfast", 0);
    av_opt_set(cc->priv_data, "tune", "zerolatency", 0);
    if (avcodec_open2(cc, codec, NULL) < 0) {
        avcodec_free_context(&e->cc);
        free(e);
        return 0;
    }
    e->pkt = av_packet_alloc();
    e->frame = av_frame_alloc();
    e->frame->format = cc->pix_fmt;
    e->frame->width = cc->width;
    e->frame->height = cc->height;
    av_frame_get_buffer(e->frame, 0);
    return (jlong)(intptr_t)e;
}

/* csd-0 (SPS) or csd-1 (PPS) with its start code, from the encoder's global header. */
JNIEXPORT jbyteArray JNICALL FN(encCsd)(JNIEnv *env, jclass c, jlong h, jint n)
{
    AVCodecContext *cc = ((Enc *)H(h))->cc;
    const uint8_t *p = cc->extradata, *end = p + cc->extradata_size;
    int want = n == 0 ? 7 : 8;
    for (const uint8_t *s = p; s + 3 < end; s++) {
        if (s[0] || s[1] || s[2] != 1) continue;
        const uint8_t *nal = s + 3, *next = nal;
        while (next + 3 < end && (next[0] || next[1] || next[2] != 1)) next++;
        if (next + 3 >= end) next = end;
        else if (next > nal && next[-1] == 0) next--;
        if ((nal[0] & 31) == want) {
            int len = (int)(next - nal);
            uint8_t *buf = malloc(len + 4);
            memcpy(buf, START, 4);
            memcpy(buf + 4, nal, len);
            jbyteArray a = bytes(env, buf, len + 4);
            free(buf);
            return a;
        }
    }
    return NULL;
}

/* argb null: end of stream. The frame is scaled to the encoder's size when it differs. */
JNIEXPORT jboolean JNICALL FN(encSend)(JNIEnv *env, jclass c, jlong h, jintArray argb, jint w, jint hh, jlong ptsUs)
{
    Enc *e = H(h);
    if (!argb) return avcodec_send_frame(e->cc, NULL) >= 0;
    if (av_frame_make_writable(e->frame) < 0) return JNI_FALSE;
    e->sws = sws_getCachedContext(e->sws, w, hh, AV_PIX_FMT_BGRA, e->cc->width, e->cc->height, AV_PIX_FMT_YUV420P,
                                  SWS_BILINEAR, NULL, NULL, NULL);
    jint *px = (*env)->GetPrimitiveArrayCritical(env, argb, NULL);
    const uint8_t *src[4] = {(const uint8_t *)px};
    int stride[4] = {w * 4};
    sws_scale(e->sws, src, stride, 0, hh, e->frame->data, e->frame->linesize);
    (*env)->ReleasePrimitiveArrayCritical(env, argb, px, JNI_ABORT);
    e->frame->pts = ptsUs;
    return avcodec_send_frame(e->cc, e->frame) >= 0;
}

/* The next encoded sample in Annex-B, out = {ptsUs, flags (1 key frame), status (1 end)}; null when none. */
JNIEXPORT jbyteArray JNICALL FN(encReceive)(JNIEnv *env, jclass c, jlong h, jlongArray out)
{
    Enc *e = H(h);
    int r = avcodec_receive_packet(e->cc, e->pkt);
    if (r < 0) {
        jlong v[3] = {0, 0, r == AVERROR_EOF ? 1 : 0};
        put_longs(env, out, v, 3);
        return NULL;
    }
    jlong v[3] = {e->pkt->pts, (e->pkt->flags & AV_PKT_FLAG_KEY) ? 1 : 0, 0};
    put_longs(env, out, v, 3);
    jbyteArray a = bytes(env, e->pkt->data, e->pkt->size);
    av_packet_unref(e->pkt);
    return a;
}

JNIEXPORT void JNICALL FN(encClose)(JNIEnv *env, jclass c, jlong h)
{
    Enc *e = H(h);
    avcodec_free_context(&e->cc);
    av_packet_free(&e->pkt);
    av_frame_free(&e->frame);
    sws_freeContext(e->sws);
    free(e);
}

/* ---------------------------------------------------------------- MP4 muxing */

JNIEXPORT jlong JNICALL FN(muxOpen)(JNIEnv *env, jclass c, jstring jpath)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    AVFormatContext *oc = NULL;
    avformat_alloc_output_context2(&oc, NULL, "mp4", path);
    if (oc && avio_open(&oc->pb, path, AVIO_FLAG_WRITE) < 0) avformat_free_context(oc), oc = NULL;
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return (jlong)(intptr_t)oc;
}

/* params = {width, height, sample rate, channels, bitrate, rotation}; csd: the track's csd buffers joined. */
JNIEXPORT jint JNICALL FN(muxAddTrack)(JNIEnv *env, jclass c, jlong h, jstring jmime, jlongArray jparams, jbyteArray csd)
{
    AVFormatContext *oc = H(h);
    jlong p[6];
    (*env)->GetLongArrayRegion(env, jparams, 0, 6, p);
    const char *mime = (*env)->GetStringUTFChars(env, jmime, NULL);
    enum AVCodecID id = codec_of(mime);
    int video = !strncmp(mime, "video/", 6);
    (*env)->ReleaseStringUTFChars(env, jmime, mime);
    if (id == AV_CODEC_ID_NONE) return -1;
    AVStream *st = avformat_new_stream(oc, NULL);
    AVCodecParameters *par = st->codecpar;
    par->codec_type = video ? AVMEDIA_TYPE_VIDEO : AVMEDIA_TYPE_AUDIO;
    par->codec_id = id;
    par->bit_rate = p[4];
    if (video) {
        par->width = p[0];
        par->height = p[1];
        if (p[5]) {
            int32_t *m = (int32_t *)av_stream_new_side_data(st, AV_PKT_DATA_DISPLAYMATRIX, 9 * sizeof(int32_t));
            /* FFmpeg 5.1's mov muxer stores this matrix transposed: +deg reads back as the clockwise
             * rotation-degrees deg of the demuxer above (and of a device's file) */
            if (m) av_display_rotation_set(m, (double)p[5]);
        }
    } else {
        par->sample_rate = p[2];
        av_channel_layout_default(&par->ch_layout, p[3] > 0 ? p[3] : 1);
        par->frame_size = id == AV_CODEC_ID_AAC ? 1024 : 0;
    }
    st->time_base = AV_TIME_BASE_Q;
    if (csd) {
        int n = (*env)->GetArrayLength(env, csd);
        par->extradata = av_mallocz(n + AV_INPUT_BUFFER_PADDING_SIZE);
        (*env)->GetByteArrayRegion(env, csd, 0, n, (jbyte *)par->extradata);
        par->extradata_size = n;
    }
    return st->index;
}

JNIEXPORT jboolean JNICALL FN(muxStart)(JNIEnv *env, jclass c, jlong h)
{
    return avformat_write_header((AVFormatContext *)H(h), NULL) >= 0;
}

JNIEXPORT jboolean JNICALL FN(muxWrite)(JNIEnv *env, jclass c, jlong h, jint track, jbyteArray data, jlong ptsUs,
                                        jlong dtsUs, jlong durationUs, jint flags)
{
    AVFormatContext *oc = H(h);
    AVPacket *pkt = av_packet_alloc();
    int n = (*env)->GetArrayLength(env, data);
    av_new_packet(pkt, n);
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *)pkt->data);
    pkt->stream_index = track;
    pkt->pts = ptsUs;
    pkt->dts = dtsUs;
    pkt->duration = durationUs;
    pkt->flags = (flags & 1) ? AV_PKT_FLAG_KEY : 0;
    av_packet_rescale_ts(pkt, AV_TIME_BASE_Q, oc->streams[track]->time_base);
    int r = av_interleaved_write_frame(oc, pkt);
    av_packet_free(&pkt);
    return r >= 0;
}

/* Writes the index and closes the file; started false: only closes (nothing was written). */
JNIEXPORT jboolean JNICALL FN(muxClose)(JNIEnv *env, jclass c, jlong h, jboolean started)
{
    AVFormatContext *oc = H(h);
    int r = started ? av_write_trailer(oc) : 0;
    avio_closep(&oc->pb);
    avformat_free_context(oc);
    return r >= 0;
}
