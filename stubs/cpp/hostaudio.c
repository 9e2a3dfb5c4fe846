/*
 * hostaudio.c - host stand-in (Robolectric, not app code) for a device's sound recorder encoder and media length
 * probe: the native side of hostmedia.HostAudio, on FFmpeg. encodeM4a writes 16-bit PCM as AAC in an MPEG-4
 * (.m4a) file; durationUs gives the length of any file FFmpeg reads.
 */
#include <jni.h>
#include <stdlib.h>
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>

static int drain(AVCodecContext *enc, AVFormatContext *oc, AVStream *st, AVFrame *frame)
{
    if (avcodec_send_frame(enc, frame) < 0) return -1;
    AVPacket *pkt = av_packet_alloc();
    int r;
    while ((r = avcodec_receive_packet(enc, pkt)) >= 0) {
        av_packet_rescale_ts(pkt, enc->time_base, st->time_base);
        pkt->stream_index = st->index;
        if (av_interleaved_write_frame(oc, pkt) < 0) { r = -1; break; }
    }
    av_packet_free(&pkt);
    return r == AVERROR(EAGAIN) || r == AVERROR_EOF ? 0 : -1;
}

JNIEXPORT jboolean JNICALL Java_hostmedia_HostAudio_encodeM4a(JNIEnv *env, jclass c, jstring jpath, jshortArray jpcm,
                                                              jint rate, jint ch, jint bitrate)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    jsize total = (*env)->GetArrayLength(env, jpcm) / ch;
    jshort *pcm = (*env)->GetShortArrayElements(env, jpcm, NULL);
    AVFormatContext *oc = NULL;
    AVCodecContext *enc = NULL;
    AVFrame *frame = NULL;
    int ok = 0;
    av_log_set_level(AV_LOG_ERROR);
    const AVCodec *codec = avcodec_find_encoder(AV_CODEC_ID_AAC);
    if (avformat_alloc_output_context2(&oc, NULL, "ipod", path) < 0 || !codec) goto done;
    AVStream *st = avformat_new_stream(oc, NULL);
    enc = avcodec_alloc_context3(codec);
    enc->sample_fmt = AV_SAMPLE_FMT_FLTP;
    enc->sample_rate = rate;
    av_channel_layout_default(&enc->ch_layout, ch);
    enc->bit_rate = bitrate;
    enc->time_base = (AVRational){1, rate};
    enc->flags |= AV_CODEC_FLAG_GLOBAL_HEADER;
    if (avcodec_open2(enc, codec, NULL) < 0 || avcodec_parameters_from_context(st->codecpar, enc) < 0) goto done;
    st->time_base = enc->time_base;
    if (avio_open(&oc->pb, path, AVIO_FLAG_WRITE) < 0 || avformat_write_header(oc, NULL) < 0) goto done;
    frame = av_frame_alloc();
    frame->format = enc->sample_fmt;
    frame->nb_samples = enc->frame_size;
    av_channel_layout_copy(&frame->ch_layout, &enc->ch_layout);
    if (av_frame_get_buffer(frame, 0) < 0) goto done;
    for (jsize at = 0; at < total; at += enc->frame_size) {
        int n = total - at < enc->frame_size ? total - at : enc->frame_size;
        if (av_frame_make_writable(frame) < 0) goto done;
        frame->nb_samples = n;
        for (int k = 0; k < ch; k++)
            for (int i = 0; i < n; i++) ((float *)frame->data[k])[i] = pcm[(at + i) * ch + k] / 32768.0f;
        frame->pts = at;
        if (drain(enc, oc, st, frame) < 0) goto done;
    }
    ok = drain(enc, oc, st, NULL) == 0 && av_write_trailer(oc) == 0;
done:
    av_frame_free(&frame);
    avcodec_free_context(&enc);
    if (oc) { avio_closep(&oc->pb); avformat_free_context(oc); }
    (*env)->ReleaseShortArrayElements(env, jpcm, pcm, JNI_ABORT);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_hostmedia_HostAudio_durationUs(JNIEnv *env, jclass c, jstring jpath)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    AVFormatContext *ic = NULL;
    jlong us = -1;
    if (avformat_open_input(&ic, path, NULL, NULL) == 0) {
        if (avformat_find_stream_info(ic, NULL) >= 0 && ic->duration != AV_NOPTS_VALUE) us = ic->duration;
        avformat_close_input(&ic);
    }
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return us;
}
