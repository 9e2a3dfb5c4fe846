/*
 * encode.c - Calrodor audio engine: rendering and muxing with FFmpeg.
 *
 * renderAudio: the mix (or one source) -> AAC in an M4A/MP4 container.
 * joinAudioVideoStreams: stream copy of a video stream and an audio
 * stream into one MP4, the audio cut to the video's length.
 */
#include <stdlib.h>
#include <string.h>
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libavutil/channel_layout.h>
#include "engine.h"

static int aac_bitrate = 128000;

void eng_set_bitrate(int bps) { if (bps > 0) aac_bitrate = bps; }

static int open_output(const char *dst, AVFormatContext **oc)
{
    *oc = NULL;
    if (avformat_alloc_output_context2(oc, NULL, NULL, dst) < 0 || !*oc)
        if (avformat_alloc_output_context2(oc, NULL, "mp4", dst) < 0 || !*oc)
            return ENG_ERR;
    return ENG_OK;
}

static int write_packets(AVCodecContext *enc, AVFormatContext *oc, AVStream *st, AVFrame *frame)
{
    int r = avcodec_send_frame(enc, frame);
    if (r < 0 && r != AVERROR_EOF) return ENG_ERR;
    AVPacket *pkt = av_packet_alloc();
    while ((r = avcodec_receive_packet(enc, pkt)) >= 0) {
        av_packet_rescale_ts(pkt, enc->time_base, st->time_base);
        pkt->stream_index = st->index;
        if (av_interleaved_write_frame(oc, pkt) < 0) { av_packet_free(&pkt); return ENG_ERR; }
    }
    av_packet_free(&pkt);
    return (r == AVERROR(EAGAIN) || r == AVERROR_EOF) ? ENG_OK : ENG_ERR;
}

/*
 * Encode count frames of PCM starting at from: of the mix when src is
 * NULL, else of that decoded source. AAC, or PCM s16 when the container
 * chosen from dst's extension is WAV.
 */
int eng_render_range(const char *dst, int64_t from, int64_t count, eng_source *src,
                     void (*progress)(void *, int), void *ctx)
{
    AVFormatContext *oc = NULL;
    AVCodecContext *enc = NULL;
    AVFrame *frame = NULL;
    int16_t *pcm = NULL;
    int ret = ENG_ERR;
    if (src && !src->loaded) return ENG_ERR;
    int rate = src ? src->rate : eng_rate();
    int ch = src ? src->channels : eng_channels();

    if (!dst || open_output(dst, &oc) < 0) goto done;
    int pcm_out = oc->oformat->audio_codec == AV_CODEC_ID_PCM_S16LE;
    const AVCodec *codec = avcodec_find_encoder(pcm_out ? AV_CODEC_ID_PCM_S16LE : AV_CODEC_ID_AAC);
    if (!codec) goto done;
    AVStream *st = avformat_new_stream(oc, NULL);
    enc = avcodec_alloc_context3(codec);
    if (!st || !enc) goto done;
    enc->sample_fmt = pcm_out ? AV_SAMPLE_FMT_S16 : AV_SAMPLE_FMT_FLTP;
    enc->sample_rate = rate;
    av_channel_layout_default(&enc->ch_layout, ch);
    enc->bit_rate = aac_bitrate;
    enc->time_base = (AVRational){1, rate};
    if (oc->oformat->flags & AVFMT_GLOBALHEADER) enc->flags |= AV_CODEC_FLAG_GLOBAL_HEADER;
    if (avcodec_open2(enc, codec, NULL) < 0) goto done;
    if (avcodec_parameters_from_context(st->codecpar, enc) < 0) goto done;
    st->time_base = enc->time_base;
    if (!(oc->oformat->flags & AVFMT_NOFILE) && avio_open(&oc->pb, dst, AVIO_FLAG_WRITE) < 0) goto done;
    if (avformat_write_header(oc, NULL) < 0) goto done;

    int fs = enc->frame_size > 0 ? enc->frame_size : 1024;
    frame = av_frame_alloc();
    pcm = malloc(sizeof(int16_t) * (size_t)fs * ch);
    frame->format = enc->sample_fmt;
    frame->nb_samples = fs;
    frame->sample_rate = rate;
    av_channel_layout_copy(&frame->ch_layout, &enc->ch_layout);
    if (av_frame_get_buffer(frame, 0) < 0) goto done;

    int last = -1;
    for (int64_t done_frames = 0; done_frames < count; done_frames += fs) {
        if (eng_abort) { ret = ENG_ABORTED; goto done; }
        int n = (int)(count - done_frames < fs ? count - done_frames : fs);
        if (av_frame_make_writable(frame) < 0) goto done;
        if (src) {
            memset(pcm, 0, sizeof(int16_t) * (size_t)fs * ch);
            int64_t at = from + done_frames;
            int64_t have = src->frames - at;
            if (have > n) have = n;
            if (have > 0) memcpy(pcm, src->pcm + at * ch, sizeof(int16_t) * (size_t)have * ch);
        } else {
            eng_mix(from + done_frames, pcm, n);
        }
        frame->nb_samples = n;
        if (pcm_out) {
            memcpy(frame->data[0], pcm, sizeof(int16_t) * (size_t)n * ch);
        } else {
            for (int c = 0; c < ch; c++) {
                float *d = (float *)frame->data[c];
                for (int k = 0; k < n; k++) d[k] = pcm[k * ch + c] / 32768.0f;
            }
        }
        frame->pts = done_frames;
        if (write_packets(enc, oc, st, frame) < 0) goto done;
        int pct = (int)((done_frames + n) * 100 / count);
        if (progress && pct != last) { progress(ctx, pct); last = pct; }
    }
    if (write_packets(enc, oc, st, NULL) < 0) goto done;
    if (av_write_trailer(oc) < 0) goto done;
    ret = ENG_OK;

done:
    free(pcm);
    av_frame_free(&frame);
    avcodec_free_context(&enc);
    if (oc) {
        if (oc->pb && !(oc->oformat->flags & AVFMT_NOFILE)) avio_closep(&oc->pb);
        avformat_free_context(oc);
    }
    return ret;
}

int eng_render(const char *dst, void (*progress)(void *, int), void *ctx)
{
    int64_t len = eng_length();
    if (len <= 0) return ENG_ERR;
    return eng_render_range(dst, 0, len, NULL, progress, ctx);
}

/* One input of the join: a container and the stream copied from it. */
typedef struct {
    AVFormatContext *in;
    int index;            /* stream index in the input */
    AVStream *out;
    AVPacket *pkt;        /* next packet, or NULL at end */
    int64_t first_dts;    /* first timestamp, to start both at zero */
} join_input;

static int join_open(join_input *j, const char *path, enum AVMediaType type, AVFormatContext *oc)
{
    memset(j, 0, sizeof(*j));
    j->index = -1;
    if (!path) return ENG_ERR;
    if (avformat_open_input(&j->in, path, NULL, NULL) < 0) return ENG_ERR;
    if (avformat_find_stream_info(j->in, NULL) < 0) return ENG_ERR;
    j->index = av_find_best_stream(j->in, type, -1, -1, NULL, 0);
    if (j->index < 0) return ENG_ERR;
    j->out = avformat_new_stream(oc, NULL);
    if (!j->out) return ENG_ERR;
    if (avcodec_parameters_copy(j->out->codecpar, j->in->streams[j->index]->codecpar) < 0) return ENG_ERR;
    j->out->codecpar->codec_tag = 0;
    j->out->time_base = j->in->streams[j->index]->time_base;
    if (type == AVMEDIA_TYPE_VIDEO) {
        /* keep the rotation of the source */
        AVDictionaryEntry *rot = av_dict_get(j->in->streams[j->index]->metadata, "rotate", NULL, 0);
        if (rot) av_dict_set(&j->out->metadata, "rotate", rot->value, 0);
        for (int i = 0; i < j->in->streams[j->index]->nb_side_data; i++) {
            AVPacketSideData *sd = &j->in->streams[j->index]->side_data[i];
            uint8_t *d = av_stream_new_side_data(j->out, sd->type, sd->size);
            if (d) memcpy(d, sd->data, sd->size);
        }
    }
    j->pkt = av_packet_alloc();
    j->first_dts = AV_NOPTS_VALUE;
    return ENG_OK;
}

/* Read the next packet of the chosen stream; frees pkt at the end. */
static void join_next(join_input *j)
{
    if (!j->pkt) return;
    for (;;) {
        av_packet_unref(j->pkt);
        if (av_read_frame(j->in, j->pkt) < 0) { av_packet_free(&j->pkt); return; }
        if (j->pkt->stream_index == j->index) return;
    }
}

static double join_time(join_input *j)
{
    int64_t ts = j->pkt->dts != AV_NOPTS_VALUE ? j->pkt->dts : j->pkt->pts;
    if (ts == AV_NOPTS_VALUE) ts = 0;
    if (j->first_dts != AV_NOPTS_VALUE) ts -= j->first_dts;
    return ts * av_q2d(j->in->streams[j->index]->time_base);
}

static void join_close(join_input *j)
{
    av_packet_free(&j->pkt);
    avformat_close_input(&j->in);
}

int eng_join(const char *audio, const char *video, const char *dst,
             void (*progress)(void *, int), void *ctx)
{
    AVFormatContext *oc = NULL;
    join_input v, a;
    int have_audio = 0;
    int ret = ENG_ERR;
    memset(&v, 0, sizeof(v));
    memset(&a, 0, sizeof(a));

    if (!dst || open_output(dst, &oc) < 0) return ENG_ERR;
    if (join_open(&v, video, AVMEDIA_TYPE_VIDEO, oc) < 0) goto done;
    if (audio && audio[0]) {
        if (join_open(&a, audio, AVMEDIA_TYPE_AUDIO, oc) == ENG_OK) have_audio = 1;
        else { join_close(&a); goto done; }
    }
    if (!(oc->oformat->flags & AVFMT_NOFILE) && avio_open(&oc->pb, dst, AVIO_FLAG_WRITE) < 0) goto done;
    if (avformat_write_header(oc, NULL) < 0) goto done;

    AVStream *vin = v.in->streams[v.index];
    double vdur = vin->duration > 0 && vin->duration != AV_NOPTS_VALUE
                ? vin->duration * av_q2d(vin->time_base)
                : (v.in->duration > 0 ? v.in->duration / (double)AV_TIME_BASE : 0);

    join_next(&v);
    if (have_audio) join_next(&a);
    /* timestamps are copied as they are (the mp4 muxer handles the
     * negative first dts of B-frame video with an edit list) */
    v.first_dts = 0;
    a.first_dts = 0;

    int last = 0;
    if (progress) progress(ctx, 0);
    while (v.pkt || (have_audio && a.pkt)) {
        if (eng_abort) { ret = ENG_ABORTED; goto done; }
        join_input *j;
        if (!v.pkt) j = &a;
        else if (!have_audio || !a.pkt) j = &v;
        else j = join_time(&a) < join_time(&v) ? &a : &v;

        if (j == &a && vdur > 0 && join_time(&a) >= vdur) {
            /* audio past the end of the video: drop the rest */
            av_packet_free(&a.pkt);
            continue;
        }
        if (j == &v && vdur > 0 && progress) {
            int pct = (int)(join_time(&v) * 100.0 / vdur);
            if (pct > 100) pct = 100;
            if (pct > last) { progress(ctx, pct); last = pct; }
        }
        AVPacket *pkt = j->pkt;
        if (pkt->pts != AV_NOPTS_VALUE) pkt->pts -= j->first_dts;
        if (pkt->dts != AV_NOPTS_VALUE) pkt->dts -= j->first_dts;
        av_packet_rescale_ts(pkt, j->in->streams[j->index]->time_base, j->out->time_base);
        pkt->stream_index = j->out->index;
        pkt->pos = -1;
        if (av_interleaved_write_frame(oc, pkt) < 0) goto done;
        join_next(j);
    }
    if (av_write_trailer(oc) < 0) goto done;
    if (progress) progress(ctx, 100);
    ret = ENG_OK;

done:
    join_close(&v);
    if (have_audio) join_close(&a);
    if (oc) {
        if (oc->pb && !(oc->oformat->flags & AVFMT_NOFILE)) avio_closep(&oc->pb);
        avformat_free_context(oc);
    }
    return ret;
}
