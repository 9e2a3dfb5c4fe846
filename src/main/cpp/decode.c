/*
 * decode.c - Calrodor audio engine: opening media with FFmpeg.
 *
 * Decodes the audio stream of any container FFmpeg reads (WAV, M4A/AAC,
 * MP3, the audio of a video...) into interleaved s16 PCM at the engine
 * rate, and answers the questions about video files.
 */
#include <stdlib.h>
#include <string.h>
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libswresample/swresample.h>
#include <libavutil/opt.h>
#include <libavutil/channel_layout.h>
#include "engine.h"

eng_video_info eng_last_video;

static int open_input(const char *path, AVFormatContext **fmt)
{
    *fmt = NULL;
    if (!path || avformat_open_input(fmt, path, NULL, NULL) < 0)
        return ENG_ERR;
    if (avformat_find_stream_info(*fmt, NULL) < 0) {
        avformat_close_input(fmt);
        return ENG_ERR;
    }
    return ENG_OK;
}

/* Fill info from the best video stream of an opened container. */
static int video_info_of(AVFormatContext *fmt, eng_video_info *info)
{
    int vi = av_find_best_stream(fmt, AVMEDIA_TYPE_VIDEO, -1, -1, NULL, 0);
    memset(info, 0, sizeof(*info));
    if (vi < 0)
        return ENG_ERR;
    AVStream *st = fmt->streams[vi];
    AVRational fr = st->avg_frame_rate.num ? st->avg_frame_rate : st->r_frame_rate;
    info->fps = fr.den ? (float)av_q2d(fr) : 0.0f;
    info->bitrate = (int)(st->codecpar->bit_rate ? st->codecpar->bit_rate : fmt->bit_rate);
    if (st->duration > 0 && st->duration != AV_NOPTS_VALUE)
        info->duration_us = av_rescale_q(st->duration, st->time_base, AV_TIME_BASE_Q);
    else if (fmt->duration > 0)
        info->duration_us = fmt->duration;
    info->valid = 1;
    return ENG_OK;
}

int eng_probe_video(const char *path, eng_video_info *info)
{
    AVFormatContext *fmt;
    if (open_input(path, &fmt) < 0)
        return ENG_ERR;
    int r = video_info_of(fmt, info);
    avformat_close_input(&fmt);
    if (r == ENG_OK)
        eng_last_video = *info;
    return r;
}

int eng_video_can_be_opened(const char *path)
{
    AVFormatContext *fmt;
    if (open_input(path, &fmt) < 0)
        return 0;
    const AVCodec *dec = NULL;
    int vi = av_find_best_stream(fmt, AVMEDIA_TYPE_VIDEO, -1, -1, &dec, 0);
    int ok = vi >= 0 && dec != NULL && fmt->streams[vi]->codecpar->width > 0;
    if (ok)
        video_info_of(fmt, &eng_last_video);
    avformat_close_input(&fmt);
    return ok;
}

int eng_video_valid_for_mp4(const char *path)
{
    AVFormatContext *fmt;
    if (open_input(path, &fmt) < 0)
        return 0;
    int vi = av_find_best_stream(fmt, AVMEDIA_TYPE_VIDEO, -1, -1, NULL, 0);
    int ok = 0;
    if (vi >= 0) {
        enum AVCodecID id = fmt->streams[vi]->codecpar->codec_id;
        ok = id == AV_CODEC_ID_H264 || id == AV_CODEC_ID_HEVC || id == AV_CODEC_ID_MPEG4
          || id == AV_CODEC_ID_AV1 || id == AV_CODEC_ID_VP9;
    }
    avformat_close_input(&fmt);
    return ok;
}

/* Native sample rate of the best audio stream, or -1. */
int eng_probe_rate(const char *path)
{
    AVFormatContext *fmt;
    if (open_input(path, &fmt) < 0)
        return ENG_ERR;
    int ai = av_find_best_stream(fmt, AVMEDIA_TYPE_AUDIO, -1, -1, NULL, 0);
    int rate = ai >= 0 ? fmt->streams[ai]->codecpar->sample_rate : ENG_ERR;
    avformat_close_input(&fmt);
    return rate > 0 ? rate : ENG_ERR;
}

/* Append converted frames to the source buffer, growing it. */
static int append(eng_source *s, int64_t *cap, const uint8_t *data, int frames)
{
    if (frames <= 0)
        return 0;
    if (s->frames + frames > *cap) {
        int64_t ncap = (*cap ? *cap * 2 : 1 << 16);
        while (ncap < s->frames + frames) ncap *= 2;
        int16_t *p = realloc(s->pcm, (size_t)ncap * s->channels * sizeof(int16_t));
        if (!p) return ENG_ERR;
        s->pcm = p; *cap = ncap;
    }
    memcpy(s->pcm + s->frames * s->channels, data, (size_t)frames * s->channels * sizeof(int16_t));
    s->frames += frames;
    return 0;
}

/* Convert one decoded frame (or flush with frame == NULL) into s. */
static int convert(SwrContext *swr, AVFrame *frame, eng_source *s, int64_t *cap, int in_rate)
{
    int in = frame ? frame->nb_samples : 0;
    int max_out = (int)av_rescale_rnd(swr_get_delay(swr, in_rate) + in, s->rate, in_rate, AV_ROUND_UP) + 64;
    uint8_t *buf = malloc((size_t)max_out * s->channels * sizeof(int16_t));
    if (!buf) return ENG_ERR;
    int got = swr_convert(swr, &buf, max_out,
                          frame ? (const uint8_t **)frame->extended_data : NULL, in);
    int r = got < 0 ? ENG_ERR : append(s, cap, buf, got);
    free(buf);
    return r;
}

/*
 * Decode the best audio stream of path into out at the given rate
 * (rate <= 0: keep the native rate). Also records video info when the
 * container has a video stream (the video's own audio).
 */
int eng_decode_source(const char *path, int rate, eng_source *out)
{
    AVFormatContext *fmt = NULL;
    AVCodecContext *dec = NULL;
    SwrContext *swr = NULL;
    AVPacket *pkt = NULL;
    AVFrame *frame = NULL;
    const AVCodec *codec = NULL;
    int64_t cap = 0;
    int ret = ENG_ERR;

    memset(out, 0, sizeof(*out));
    if (open_input(path, &fmt) < 0)
        return ENG_ERR;
    int ai = av_find_best_stream(fmt, AVMEDIA_TYPE_AUDIO, -1, -1, &codec, 0);
    if (ai < 0 || !codec)
        goto done;
    {
        eng_video_info vinfo;
        if (video_info_of(fmt, &vinfo) == ENG_OK) {
            if (fmt->duration > 0) vinfo.duration_us = fmt->duration;
            eng_last_video = vinfo;
        }
    }
    dec = avcodec_alloc_context3(codec);
    if (!dec || avcodec_parameters_to_context(dec, fmt->streams[ai]->codecpar) < 0)
        goto done;
    if (avcodec_open2(dec, codec, NULL) < 0)
        goto done;
    if (dec->ch_layout.order == AV_CHANNEL_ORDER_UNSPEC || dec->ch_layout.nb_channels == 0) {
        int n = dec->ch_layout.nb_channels > 0 ? dec->ch_layout.nb_channels : 1;
        av_channel_layout_uninit(&dec->ch_layout);
        av_channel_layout_default(&dec->ch_layout, n);
    }

    out->channels = dec->ch_layout.nb_channels >= 2 ? 2 : 1;
    out->rate = rate > 0 ? rate : dec->sample_rate;
    out->codec_frame = dec->frame_size > 0 ? dec->frame_size : 1024;
    AVChannelLayout out_layout;
    av_channel_layout_default(&out_layout, out->channels);
    if (swr_alloc_set_opts2(&swr, &out_layout, AV_SAMPLE_FMT_S16, out->rate,
                            &dec->ch_layout, dec->sample_fmt, dec->sample_rate, 0, NULL) < 0
        || swr_init(swr) < 0)
        goto done;

    pkt = av_packet_alloc();
    frame = av_frame_alloc();
    if (!pkt || !frame)
        goto done;

    int r, got_first = 0;
    while ((r = av_read_frame(fmt, pkt)) >= 0 || r == AVERROR(EAGAIN)) {
        if (eng_abort) { ret = ENG_ABORTED; goto done; }
        if (r < 0) continue;
        if (pkt->stream_index == ai && avcodec_send_packet(dec, pkt) >= 0) {
            while (avcodec_receive_frame(dec, frame) >= 0) {
                if (convert(swr, frame, out, &cap, dec->sample_rate) < 0)
                    goto done;
                if (dec->frame_size <= 0 && !got_first && frame->nb_samples > 0)
                    out->codec_frame = frame->nb_samples;   /* PCM: packet size */
                got_first = 1;
            }
        }
        av_packet_unref(pkt);
    }
    avcodec_send_packet(dec, NULL);
    while (avcodec_receive_frame(dec, frame) >= 0)
        if (convert(swr, frame, out, &cap, dec->sample_rate) < 0)
            goto done;
    convert(swr, NULL, out, &cap, dec->sample_rate);

    /* peak and normalisation gain (peak to -1 dBFS, at most x8) */
    int peak = 0;
    for (int64_t i = 0; i < out->frames * out->channels; i++) {
        int v = out->pcm[i] < 0 ? -out->pcm[i] : out->pcm[i];
        if (v > peak) peak = v;
    }
    out->peak = peak;
    out->norm = peak > 0 ? 29204.0f / (float)peak : 1.0f;
    if (out->norm > 8.0f) out->norm = 8.0f;
    out->path = strdup(path);
    out->loaded = 1;
    ret = ENG_OK;

done:
    if (ret != ENG_OK) {
        free(out->pcm);
        memset(out, 0, sizeof(*out));
    }
    av_frame_free(&frame);
    av_packet_free(&pkt);
    swr_free(&swr);
    avcodec_free_context(&dec);
    avformat_close_input(&fmt);
    return ret;
}
