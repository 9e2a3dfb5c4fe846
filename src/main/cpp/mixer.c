/*
 * mixer.c - Calrodor audio engine: sources, reels and the mixer.
 *
 * Holds the engine state (see engine.h for the model) and computes the
 * mixed PCM: reel position mapping past trims and cuts, gain envelopes
 * (same math as the Java filters in audio.segment), per-track volume and
 * per-source normalisation.
 */
#include <stdlib.h>
#include <string.h>
#include <pthread.h>
#include <libavutil/log.h>
#include "engine.h"

volatile int eng_abort = 0;

static pthread_mutex_t lock;
static eng_source *sources = NULL;
static int nsources = 0;
static eng_reel reels[ENG_MAX_TRACKS];
static int offsets[ENG_MAX_TRACKS];
static int64_t total_frames = 0;
static int64_t cursor = 0;
static int engine_rate = 0;
static int engine_channels = 2;
static float *norm_override = NULL;
static int nnorm_override = 0;

void eng_init(void)
{
    static int done = 0;
    if (!done) {
        av_log_set_level(AV_LOG_ERROR);   /* keep FFmpeg's chatter off stderr */
        pthread_mutexattr_t a;
        pthread_mutexattr_init(&a);
        pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);
        pthread_mutex_init(&lock, &a);
        for (int t = 0; t < ENG_MAX_TRACKS; t++) reels[t].volume = 1.0f;
        done = 1;
    }
    eng_abort = 0;
}

void eng_lock(void)   { pthread_mutex_lock(&lock); }
void eng_unlock(void) { pthread_mutex_unlock(&lock); }

int eng_source_count(void) { return nsources; }
eng_source *eng_source_at(int i) { return (i >= 0 && i < nsources) ? &sources[i] : NULL; }
int eng_rate(void) { return engine_rate > 0 ? engine_rate : 44100; }
int eng_channels(void) { return engine_channels; }

static void free_source(eng_source *s)
{
    free(s->pcm);
    free(s->path);
    memset(s, 0, sizeof(*s));
}

void eng_release_all(void)
{
    for (int i = 0; i < nsources; i++) free_source(&sources[i]);
    free(sources);
    sources = NULL;
    nsources = 0;
    engine_rate = 0;
    free(norm_override); norm_override = NULL; nnorm_override = 0;
    for (int t = 0; t < ENG_MAX_TRACKS; t++) {
        free(reels[t].src); reels[t].src = NULL; reels[t].nsrc = 0;
        eng_set_trims(t, NULL, 0); eng_set_cuts(t, NULL, 0); eng_set_envelopes(t, NULL, 0);
    }
    cursor = 0;
}

void eng_release_source_path(const char *path)
{
    for (int i = 0; i < nsources; i++)
        if (sources[i].path && path && strcmp(sources[i].path, path) == 0) {
            free_source(&sources[i]);
        }
}

/*
 * Register the sources (index = position in paths). Sources already
 * decoded at the engine rate are kept. Returns how many are loaded.
 */
int eng_set_sources(const char **paths, int n)
{
    if (!paths || n <= 0) {
        eng_release_all();
        return 0;
    }
    int rate = engine_rate;
    if (rate <= 0) {
        for (int i = 0; i < n && rate <= 0; i++)
            rate = eng_probe_rate(paths[i]);
        if (rate <= 0) rate = 44100;
    }
    eng_source *fresh = calloc((size_t)n, sizeof(eng_source));
    if (!fresh) return 0;
    int loaded = 0;
    for (int i = 0; i < n; i++) {
        /* reuse an already decoded copy of the same file */
        for (int j = 0; j < nsources; j++)
            if (sources[j].loaded && paths[i] && sources[j].path
                && sources[j].rate == rate && strcmp(sources[j].path, paths[i]) == 0) {
                fresh[i] = sources[j];
                memset(&sources[j], 0, sizeof(eng_source));
                break;
            }
        if (!fresh[i].loaded && paths[i])
            eng_decode_source(paths[i], rate, &fresh[i]);
        if (fresh[i].loaded) loaded++;
    }
    for (int j = 0; j < nsources; j++) free_source(&sources[j]);
    free(sources);
    sources = fresh;
    nsources = n;
    engine_rate = rate;
    engine_channels = 1;
    for (int i = 0; i < n; i++)
        if (sources[i].loaded && sources[i].channels == 2) engine_channels = 2;
    if (loaded == 0) engine_channels = 2;
    return loaded;
}

void eng_set_reel_sources(int track, const int *idx, int n)
{
    if (track < 0 || track >= ENG_MAX_TRACKS) return;
    eng_reel *r = &reels[track];
    free(r->src);
    r->src = NULL; r->nsrc = 0;
    if (idx && n > 0) {
        r->src = malloc(sizeof(int) * (size_t)n);
        memcpy(r->src, idx, sizeof(int) * (size_t)n);
        r->nsrc = n;
    }
}

static int cmp_pair(const void *a, const void *b)
{
    int x = ((const int *)a)[0], y = ((const int *)b)[0];
    return (x > y) - (x < y);
}

/* Rebuild the merged, sorted list of removed ranges of a reel. */
static void rebuild_skip(eng_reel *r)
{
    free(r->skip);
    r->skip = NULL; r->nskip = 0;
    int n = r->ntrims + r->ncuts;
    if (n == 0) return;
    int *p = malloc(sizeof(int) * 2 * (size_t)n);
    int k = 0;
    for (int i = 0; i < r->ntrims; i++)
        if (r->trims[2 * i + 1] > r->trims[2 * i]) { p[2*k] = r->trims[2*i]; p[2*k+1] = r->trims[2*i+1]; k++; }
    for (int i = 0; i < r->ncuts; i++)
        if (r->cuts[2 * i + 1] > r->cuts[2 * i]) { p[2*k] = r->cuts[2*i]; p[2*k+1] = r->cuts[2*i+1]; k++; }
    qsort(p, (size_t)k, sizeof(int) * 2, cmp_pair);
    int m = 0;
    for (int i = 0; i < k; i++) {
        if (m > 0 && p[2 * i] <= p[2 * (m - 1) + 1]) {
            if (p[2 * i + 1] > p[2 * (m - 1) + 1]) p[2 * (m - 1) + 1] = p[2 * i + 1];
        } else {
            p[2 * m] = p[2 * i]; p[2 * m + 1] = p[2 * i + 1]; m++;
        }
    }
    r->skip = p;
    r->nskip = m;
}

static void set_pairs(int **dst, int *ndst, const int *pairs, int npairs)
{
    free(*dst);
    *dst = NULL; *ndst = 0;
    if (pairs && npairs > 0) {
        *dst = malloc(sizeof(int) * 2 * (size_t)npairs);
        memcpy(*dst, pairs, sizeof(int) * 2 * (size_t)npairs);
        *ndst = npairs;
    }
}

void eng_set_trims(int track, const int *pairs, int npairs)
{
    if (track < 0 || track >= ENG_MAX_TRACKS) return;
    set_pairs(&reels[track].trims, &reels[track].ntrims, pairs, npairs);
    rebuild_skip(&reels[track]);
}

void eng_set_cuts(int track, const int *pairs, int npairs)
{
    if (track < 0 || track >= ENG_MAX_TRACKS) return;
    set_pairs(&reels[track].cuts, &reels[track].ncuts, pairs, npairs);
    rebuild_skip(&reels[track]);
}

void eng_set_envelopes(int track, const float *env, int nenv)
{
    if (track < 0 || track >= ENG_MAX_TRACKS) return;
    eng_reel *r = &reels[track];
    free(r->env);
    r->env = NULL; r->nenv = 0;
    if (env && nenv > 0) {
        r->env = malloc(sizeof(float) * ENG_ENV_FLOATS * (size_t)nenv);
        memcpy(r->env, env, sizeof(float) * ENG_ENV_FLOATS * (size_t)nenv);
        r->nenv = nenv;
    }
}

void eng_set_volume(int track, float v)
{
    if (track >= 0 && track < ENG_MAX_TRACKS) reels[track].volume = v;
}

void eng_set_norm(const float *f, int n)
{
    free(norm_override);
    norm_override = NULL; nnorm_override = 0;
    if (f && n > 0) {
        norm_override = malloc(sizeof(float) * (size_t)n);
        memcpy(norm_override, f, sizeof(float) * (size_t)n);
        nnorm_override = n;
    }
}

static float norm_of(int i)
{
    if (i < nnorm_override) return norm_override[i];
    eng_source *s = eng_source_at(i);
    return s && s->loaded ? s->norm : 1.0f;
}

int eng_get_norm(float *out, int max)
{
    int n = nsources > nnorm_override ? nsources : nnorm_override;
    for (int i = 0; i < n && i < max; i++) out[i] = norm_of(i);
    return n;
}

void eng_set_total(int64_t frames) { total_frames = frames; }

void eng_seek(int64_t pos, const int *offs, int n)
{
    cursor = pos < 0 ? 0 : pos;
    for (int t = 0; t < ENG_MAX_TRACKS; t++)
        offsets[t] = (offs && t < n) ? offs[t] : 0;
}

int64_t eng_cursor(void) { return cursor; }

static int64_t reel_raw_length(const eng_reel *r)
{
    int64_t len = 0;
    for (int i = 0; i < r->nsrc; i++) {
        eng_source *s = eng_source_at(r->src[i]);
        if (s && s->loaded) len += s->frames;
    }
    return len;
}

/* Length of a reel on the timeline, after trims and cuts. */
static int64_t reel_play_length(const eng_reel *r)
{
    int64_t len = reel_raw_length(r);
    for (int i = 0; i < r->nskip; i++) {
        int64_t a = r->skip[2 * i], b = r->skip[2 * i + 1];
        if (a >= len) break;
        len -= (b < len ? b : len) - a;
    }
    return len;
}

/* Length of the mix: setTotalSamples, or the end of the longest reel. */
int64_t eng_length(void)
{
    if (total_frames > 0) return total_frames;
    int64_t len = 0;
    for (int t = 0; t < ENG_MAX_TRACKS; t++) {
        int64_t e = offsets[t] + reel_play_length(&reels[t]);
        if (reels[t].nsrc > 0 && e > len) len = e;
    }
    return len;
}

int eng_has_filters(void)
{
    for (int t = 0; t < ENG_MAX_TRACKS; t++)
        if (reels[t].nskip > 0 || reels[t].nenv > 0) return 1;
    return 0;
}

/* Map a played position p (0 = reel start) to a reel position. */
int64_t eng_reel_map(const eng_reel *reel, int64_t p)
{
    int64_t r = p;
    for (int i = 0; i < reel->nskip; i++) {
        if (r >= reel->skip[2 * i]) r += reel->skip[2 * i + 1] - reel->skip[2 * i];
        else break;
    }
    return r;
}

static float smoothstep(float f)
{
    if (f < 0.0f) f = 0.0f;
    if (f > 1.0f) f = 1.0f;
    return f * f * (3.0f - 2.0f * f);
}

/*
 * Gain of all envelopes at reel position r. Envelope layout (8 floats):
 * type, start, end, p1, p2, p3, p4, 0 with
 *   0 fade / 2 fade-out: smoothstep from p1 to p2 over [start,end)
 *   1 attenuator: constant p1
 *   3 smooth attenuator: level p1, edge level p2, ramp in p3, ramp out p4
 */
float eng_envelope_gain(const eng_reel *reel, int64_t r)
{
    float g = 1.0f;
    for (int i = 0; i < reel->nenv; i++) {
        const float *e = reel->env + ENG_ENV_FLOATS * i;
        int type = (int)e[0];
        int64_t start = (int64_t)e[1], end = (int64_t)e[2];
        if (r < start || r >= end) continue;
        float p1 = e[3], p2 = e[4];
        switch (type) {
        case 0:
        case 2: {
            int64_t count = end - start;
            float f = count > 1 ? (float)(r - start) / (float)(count - 1) : 1.0f;
            g *= p1 + (p2 - p1) * smoothstep(f);
            break;
        }
        case 1:
            g *= p1;
            break;
        case 3: {
            int64_t rin = (int64_t)e[5], rout = (int64_t)e[6];
            float level = p1, edge = p2;
            if (rin > 0 && r < start + rin)
                g *= edge + (level - edge) * smoothstep((float)(r - start) / (float)rin);
            else if (rout > 0 && r >= end - rout)
                g *= level + (edge - level) * smoothstep((float)(r - (end - rout)) / (float)rout);
            else
                g *= level;
            break;
        }
        default:
            break;
        }
    }
    return g;
}

/* Add one reel's frames [pos, pos+n) of the timeline into acc. */
static void mix_reel(int t, int64_t pos, float *acc, int n, int ch)
{
    eng_reel *reel = &reels[t];
    if (reel->nsrc == 0) return;
    for (int k = 0; k < n; k++) {
        int64_t p = pos + k - offsets[t];
        if (p < 0) continue;
        int64_t r = eng_reel_map(reel, p);
        /* find the source holding r */
        int64_t base = 0;
        eng_source *s = NULL;
        int si = -1;
        for (int i = 0; i < reel->nsrc; i++) {
            eng_source *c = eng_source_at(reel->src[i]);
            if (!c || !c->loaded) continue;
            if (r < base + c->frames) { s = c; si = reel->src[i]; break; }
            base += c->frames;
        }
        if (!s) return;   /* past the end of the reel */
        float gain = reel->volume * norm_of(si) * eng_envelope_gain(reel, r);
        const int16_t *in = s->pcm + (r - base) * s->channels;
        if (s->channels == ch) {
            for (int c = 0; c < ch; c++) acc[k * ch + c] += in[c] * gain;
        } else if (ch == 2) {          /* mono source into stereo mix */
            acc[k * 2] += in[0] * gain;
            acc[k * 2 + 1] += in[0] * gain;
        } else {                       /* stereo source into mono mix */
            acc[k] += 0.5f * (in[0] + in[1]) * gain;
        }
    }
}

int64_t eng_mix(int64_t pos, int16_t *out, int n)
{
    int ch = eng_channels();
    float *acc = calloc((size_t)n * ch, sizeof(float));
    if (!acc) { memset(out, 0, (size_t)n * ch * 2); return 0; }
    int64_t len = eng_length();
    int64_t inside = len - pos;
    if (inside < 0) inside = 0;
    if (inside > n) inside = n;
    for (int t = 0; t < ENG_MAX_TRACKS; t++)
        mix_reel(t, pos, acc, (int)inside, ch);
    for (int64_t i = 0; i < (int64_t)n * ch; i++) {
        float v = acc[i];
        out[i] = v > 32767.0f ? 32767 : v < -32768.0f ? -32768 : (int16_t)v;
    }
    free(acc);
    return inside;
}

/*
 * Waveform points of one source: the peak |sample| of every
 * frames_per_point frames. Returns the number of points, or an error.
 */
int eng_frame_gains(int source, int32_t *out, int maxpoints, int frames_per_point,
                    void (*progress)(void *, int), void *ctx)
{
    eng_source *s = eng_source_at(source);
    if (!s || !s->loaded || frames_per_point <= 0) return GAINS_ERROR;
    int64_t points = s->frames / frames_per_point;
    if (points > maxpoints) points = maxpoints;
    int last = -1;
    for (int64_t i = 0; i < points; i++) {
        if (eng_abort) return GAINS_ABORTED;
        const int16_t *p = s->pcm + i * frames_per_point * s->channels;
        int peak = 0;
        for (int64_t k = 0; k < (int64_t)frames_per_point * s->channels; k++) {
            int v = p[k] < 0 ? -p[k] : p[k];
            if (v > peak) peak = v;
        }
        out[i] = peak;
        int pct = (int)((i + 1) * 100 / points);
        if (progress && pct != last) { progress(ctx, pct); last = pct; }
    }
    return (int)points;
}

/* Move the cursor without touching the reel offsets. */
void eng_seek_keep(int64_t pos)
{
    cursor = pos < 0 ? 0 : pos;
}
