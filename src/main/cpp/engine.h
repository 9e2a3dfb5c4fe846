/*
 * engine.h - Calrodor audio engine, shared declarations.
 *
 * This is the app's own native engine behind com.pellania.calrodor.JNI.
 * Decoding, encoding and muxing are done by FFmpeg (libavformat,
 * libavcodec, libswresample, libavutil); the mixer, envelopes and the
 * JNI glue are ours.
 *
 * Model (all positions are in sample frames at the engine rate):
 *  - sources: every sound file registered with setAudioSources, decoded
 *    once into interleaved signed 16-bit PCM at the engine rate (the
 *    native rate of source 0), keeping 1 or 2 channels;
 *  - reels: track 0 (voice) and track 1 (music); a reel is its sources
 *    (setReelSources) laid end to end: "reel position" r;
 *  - trims (updateTrimsArray) and cuts (updateSplitsArray) are [start,end)
 *    ranges in reel positions that are skipped on playback/render;
 *  - envelopes (updateFiltersArray) are gains over reel positions;
 *  - a reel plays on the timeline from reelOffsets[t] (seekAudioSample),
 *    times globalVolume[t] and the source's norm factor;
 *  - mix = sum of the reels clipped to s16, length = setTotalSamples
 *    (or the longest reel when not set).
 */
#ifndef CALRODOR_ENGINE_H
#define CALRODOR_ENGINE_H

#include <stdint.h>

#define ENG_MAX_TRACKS 2
#define ENG_ENV_FLOATS 8

/* Error / status codes, as tested by the Java callers. */
#define ENG_OK          0
#define ENG_ERR        -1
#define ENG_ABORTED    -2
#define ENG_END         1
#define GAINS_ABORTED  -1024
#define GAINS_ERROR    -100

typedef struct {
    char    *path;
    int16_t *pcm;          /* interleaved s16 */
    int64_t  frames;       /* frames per channel */
    int      channels;     /* 1 or 2 */
    int      rate;         /* engine rate it was converted to */
    int      codec_frame;  /* codec frame size (1024 AAC, 1152 MP3...) */
    int      peak;         /* max |sample| */
    float    norm;         /* normalisation gain */
    int      loaded;
} eng_source;

typedef struct {
    int     *src;          /* source indices of the reel, in order */
    int      nsrc;
    int     *skip;         /* merged, sorted removed ranges: pairs */
    int      nskip;
    int     *trims;  int ntrims;   /* raw pairs as given */
    int     *cuts;   int ncuts;
    float   *env;    int nenv;     /* ENG_ENV_FLOATS floats per envelope */
    float    volume;
} eng_reel;

typedef struct {
    float    fps;
    int      bitrate;
    int64_t  duration_us;
    int      valid;
} eng_video_info;

/* ---- decode.c ---- */
int  eng_probe_rate(const char *path);
int  eng_decode_source(const char *path, int rate, eng_source *out);
int  eng_probe_video(const char *path, eng_video_info *info);
int  eng_video_can_be_opened(const char *path);
int  eng_video_valid_for_mp4(const char *path);

/* ---- mixer.c ---- */
void eng_init(void);
void eng_lock(void);
void eng_unlock(void);
int  eng_set_sources(const char **paths, int n);
void eng_release_source_path(const char *path);
void eng_release_all(void);
int  eng_source_count(void);
eng_source *eng_source_at(int i);
int  eng_rate(void);
int  eng_channels(void);
void eng_set_reel_sources(int track, const int *idx, int n);
void eng_set_trims(int track, const int *pairs, int npairs);
void eng_set_cuts(int track, const int *pairs, int npairs);
void eng_set_envelopes(int track, const float *env, int nenv);
void eng_set_volume(int track, float v);
void eng_set_norm(const float *f, int n);
int  eng_get_norm(float *out, int max);
void eng_set_total(int64_t frames);
void eng_seek(int64_t pos, const int *offsets, int noffsets);
void eng_seek_keep(int64_t pos);
int64_t eng_cursor(void);
int64_t eng_length(void);
int  eng_has_filters(void);
float eng_envelope_gain(const eng_reel *reel, int64_t r);
int64_t eng_reel_map(const eng_reel *reel, int64_t p);
/* Mix frames [pos, pos+n) into out (n * channels s16). Returns frames inside the mix. */
int64_t eng_mix(int64_t pos, int16_t *out, int n);
int  eng_frame_gains(int source, int32_t *out, int maxpoints, int frames_per_point,
                     void (*progress)(void *, int), void *ctx);

/* abort flag shared by the long operations */
extern volatile int eng_abort;

/* last probed media with a video stream (for the no-argument queries) */
extern eng_video_info eng_last_video;

/* ---- encode.c ---- */
void eng_set_bitrate(int bps);
int  eng_render(const char *dst, void (*progress)(void *, int), void *ctx);
int  eng_render_range(const char *dst, int64_t from, int64_t count, eng_source *src,
                      void (*progress)(void *, int), void *ctx);
int  eng_join(const char *audio, const char *video, const char *dst,
              void (*progress)(void *, int), void *ctx);

#endif
