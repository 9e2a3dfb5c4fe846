/*
 * Rebuilds the editor's session from a Bundle and feeds the native audio engine. restoreState
 * decodes Base64, Java-serialized thumbnail and settings lists. It parses delimited strings into a
 * Project, AudioClips, per-track trim ranges and two FilterTimelines, and returns them as one
 * SessionData while writing export settings straight into AppConfig. prepareAudioEngine then
 * pushes gains, source paths, normalization factors, per-track trims and filters, reel order, the
 * start position and the total sample count to JNI.companion. The call order matters:
 * setSoundFileSources numbers each clip's sourceIndex, and setReelSources later reads those
 * numbers through toIntArray. pxToTime and timeToPx convert between timeline pixels and time using
 * EditorViewModel.slotPxs and slotTime.
 */
package com.pellania.calrodor;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64InputStream;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.audio.AudioClip;
import app.audio.FilterTimeline;

import app.blur.AppConfig;
import app.blur.SessionData;
import app.blur.TrimRange;

import overlay.Shape;
import app.calrodor.overlay.BlurRegion;
import app.calrodor.overlay.LineShape;
import app.calrodor.overlay.OvalShape;
import app.calrodor.overlay.RectShape;

import com.pellania.db.Project;

/**
 * Has no fields. The state its methods share lives in EditorViewModel and AppConfig statics and
 * behind JNI.companion.
 */
abstract public class ProjectUtils {

    // Adds the thumbnails read back from the session to target.
    static public void addThumbnails(ArrayList target, ArrayList<ArrayList<ArrayList<Bitmap>>> thumbnails) {
        // target is a raw ArrayList so that addAnimations can append to the same list.
        // restoreState relies on this to put thumbnails and then animations into one list.
        target.addAll(thumbnails);
    }

    // Adds the animations read back from the session to target.
    static public void addAnimations(ArrayList target, ArrayList animations) {
        // Nothing checks the element type, so whatever the deserialized list holds is appended as
        // is.
        target.addAll(animations);
    }

    /**
     * Builds the regions saved in the session value "paths" into out: the regions' texts
     * (Shape.toString()) joined by EditorViewModel.PATHS_SEPARATOR, one value a line, line 0 the
     * shape's type id.
     */
    static public void parseRegions(Context context, String paths, ArrayList<Shape> out) {
        // Kotlin split with limit 0 keeps empty pieces. For example, a trailing separator yields a
        // final empty text, which the next check skips.
        for (String text : StringsKt.split(paths, new String[]{EditorViewModel.PATHS_SEPARATOR}, false, 0)) {
            if (text.length() == 0) {
                continue;
            }
            List<String> lines = StringsKt.split(text, new String[]{"\n"}, false, 0);
            Shape shape;
            // The first line selects the subclass. Type ids other than 0, 3, 4 and 9 are skipped
            // silently, but a non-numeric first line throws NumberFormatException out of the
            // method.
            switch (Integer.parseInt(lines.get(0).trim())) {
                case 0:
                    shape = new LineShape(context);
                    break;
                case 3:
                    shape = new RectShape(context);
                    break;
                case 4:
                    shape = new OvalShape(context);
                    break;
                case 9:
                    shape = new BlurRegion(context);
                    break;
                default:
                    continue;
            }
            // loadState receives every line, including the first one that holds the type id.
            shape.loadState(lines);
            // loadState reads the points only: their bounds and path follow (a move by nothing syncs both)
            shape.translate(0f, 0f, true);
            // Shapes are appended after anything already in out; the list is not cleared first.
            out.add(shape);
        }
    }

    /**
     * Scales normalized coordinates by the shorter side of EditorViewModel.previewRect, using the
     * same factor on both axes. For example, with a 1080x1920 preview, a left of 0.5 becomes 540.
     * from and to may be the same object, because all four products are computed before set writes
     * them.
     */
    static public void scaleRectF(RectF from, RectF to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        RectF previewRect = EditorViewModel.previewRect;
        float video = Math.min(previewRect.width(), previewRect.height());

        to.set(from.left * video, from.top * video, from.right * video, from.bottom * video);
        return;
    }

    /**
     * Collects each clip's sourceIndex in list order, so clips holding 2 and 0 give [2, 0]. The
     * indices are assigned by setSoundFileSources and are only current after that call. An element
     * that is not an AudioClip throws ClassCastException.
     */
    static public int[] toIntArray(List list) {
        ArrayList<Integer> ret = new ArrayList<Integer>();
        for (AudioClip audioClip : (Iterable<AudioClip>)list) {
            ret.add(audioClip.sourceIndex);
        }

        int[] intArray = new int[ret.size()];
        int j = ret.size();

        for (int i=0; i<j; i++) {
            Object obj = ret.get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
            intArray[i] = (Integer)obj;
        }
        return intArray;
    }

    /**
     * If EditorViewModel.moveBmp is null, Kotlin's intrinsic throws
     * UninitializedPropertyAccessException, so the final return null is never reached.
     */
    static public Bitmap getMoveBitmap() {
        Bitmap bmp = EditorViewModel.moveBmp;
        if (bmp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moveBmp");
        } else {
            return bmp;
        }
        return null;
    }

    /** A lane's gain from its ruler; the voice lane (the video's own sound) is silent while the original audio is off. */
    static public float getVolumeScale(int i) {
        // Lane 0 uses track1Volume and any other lane uses track2Volume, both read as percent, so
        // 50 gives 0.5. Lane 0 is forced to 0 while audioBelongsToVideo is false.
        float value = i == 0 ? (EditorViewModel.audioBelongsToVideo ? (float)EditorViewModel.track1Volume / (float)100 : 0f) : (float)EditorViewModel.track2Volume / (float)100;
        // Values above 1 are squared, so boosting grows faster than cutting: 150 percent gives
        // 1.5, which becomes 2.25. Values of 1 and below stay linear.
        return value > (float)1 ? ((float)Math.pow((double)value, (int)2)) : value;
    }

    /**
     * Each key falls back to the current EditorViewModel value, or to an empty value, when the
     * bundle lacks it. The video thumbnail and animation blobs are decoded only when
     * requireThumbnails is true. AppConfig is overwritten as a side effect when videoSettings is
     * present. Channel offsets found in clip cache files override those stored in the bundle.
     */
    static public SessionData restoreState(EditorViewModel vm, Context context, Bundle bundle, boolean requireThumbnails) {
        ArrayList<ArrayList<ArrayList<Bitmap>>> vidThumbnails = new ArrayList();
        ArrayList<ArrayList<ArrayList<Bitmap>>> bgThumbnails = new ArrayList();

        // obj2 aliases vidThumbnails only when requireThumbnails is true; otherwise it stays null
        // and both video blobs are skipped.
        ArrayList obj2 = null;

        if (requireThumbnails) {
            obj2 = vidThumbnails;
        }

        if(obj2 != null){
            // Each blob is Base64 text (flags 0, the default alphabet) wrapping one
            // Java-serialized object. An empty or missing key skips decoding altogether.
            String tr1Objs = bundle.getString("vidThumbnails", "");
            Intrinsics.checkNotNullExpressionValue(tr1Objs, "getString(...)");
            if (tr1Objs.length() > 0) {
                Object obj3 = null;
                try {
                    byte[] bytes = tr1Objs.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                    Base64InputStream bais2 = new Base64InputStream(bais, 0);
                    ObjectInputStream os = new ObjectInputStream(bais2);
                    obj3 = os.readObject();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                ArrayList<ArrayList<ArrayList<Bitmap>>> trThumbnails = (ArrayList<ArrayList<ArrayList<Bitmap>>>)obj3;
                if (trThumbnails != null) {
                    addThumbnails(obj2, trThumbnails);
                }
            }

            // The animations are appended to the same list as the video thumbnails, after them.
            String tr2Objs = bundle.getString("vidAnimations", "");
            Intrinsics.checkNotNullExpressionValue(tr2Objs, "getString(...)");
            if (tr2Objs.length() > 0) {
                Object obj4 = null;
                try {
                    byte[] bytes = tr2Objs.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                    Base64InputStream bais2 = new Base64InputStream(bais, 0);
                    ObjectInputStream os = new ObjectInputStream(bais2);
                    obj4 = os.readObject();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                ArrayList valiObjects = (ArrayList)obj4;
                if (valiObjects != null) {
                    addAnimations(obj2, valiObjects);
                }
            }
        }

        // The background blobs are read whatever the value of requireThumbnails.
        String videoThumbnails = bundle.getString("bgThumbnails", "");
        Intrinsics.checkNotNullExpressionValue(videoThumbnails, "getString(...)");
        if (videoThumbnails.length() > 0) {
            Object obj4 = null;
            try {
                byte[] bytes = videoThumbnails.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                Base64InputStream bais2 = new Base64InputStream(bais, 0);
                ObjectInputStream os = new ObjectInputStream(bais2);
                obj4 = os.readObject();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            ArrayList<ArrayList<ArrayList<Bitmap>>> trThumbnails = (ArrayList<ArrayList<ArrayList<Bitmap>>>)obj4;
            if (trThumbnails != null) {
                addThumbnails(bgThumbnails, trThumbnails);
            }
        }

        videoThumbnails = bundle.getString("bgAnimations", "");
        Intrinsics.checkNotNullExpressionValue(videoThumbnails, "getString(...)");
        if (videoThumbnails.length() > 0) {
            Object obj5 = null;
            try {
                byte[] bytes = videoThumbnails.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                Base64InputStream bais2 = new Base64InputStream(bais, 0);
                ObjectInputStream os = new ObjectInputStream(bais2);
                obj5 = os.readObject();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            ArrayList valiObjects = (ArrayList)obj5;
            if (valiObjects != null) {
                addAnimations(bgThumbnails, valiObjects);
            }
        }

        videoThumbnails = bundle.getString("videoSettings", "");
        Intrinsics.checkNotNullExpressionValue(videoThumbnails, "getString(...)");
        // Expects a serialized list of at least 13 strings in a fixed order: frame rate, height,
        // width, media type, file name, extension, prefix, flagA, countA, flagB, sample rate, max
        // dimension and countB. A shorter list or a non-numeric entry throws midway, after the
        // earlier AppConfig fields have already been assigned.
        if (videoThumbnails.length() > 0) {
            Object obj6 = null;
            try {
                byte[] bytes = videoThumbnails.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                Base64InputStream bais2 = new Base64InputStream(bais, 0);
                ObjectInputStream os = new ObjectInputStream(bais2);
                obj6 = os.readObject();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            ArrayList valiObjects = (ArrayList)obj6;
            if (valiObjects != null) {
                int temp = AppConfig.sampleRate;
                Object obj = valiObjects.get(0);
                Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                AppConfig.frameRate = Integer.parseInt((String)obj);
                Object value = valiObjects.get(1);
                Intrinsics.checkNotNullExpressionValue(value, "get(...)");
                // Index 1 is written to videoHeight and index 2 to videoWidth.
                AppConfig.videoHeight = Integer.parseInt((String)value);
                Object heightStr = valiObjects.get(2);
                Intrinsics.checkNotNullExpressionValue(heightStr, "get(...)");
                AppConfig.videoWidth = Integer.parseInt((String)heightStr);
                String temp2 = (String)valiObjects.get(3);
                // A null entry throws here, before that AppConfig field is changed.
                Intrinsics.checkNotNullParameter(temp2, "<set-?>");
                AppConfig.mediaType = temp2;
                temp2 = (String)valiObjects.get(4);
                Intrinsics.checkNotNullParameter(temp2, "<set-?>");
                AppConfig.fileName = temp2;
                temp2 = (String)valiObjects.get(5);
                Intrinsics.checkNotNullParameter(temp2, "<set-?>");
                AppConfig.fileExtension = temp2;
                temp2 = (String)valiObjects.get(6);
                Intrinsics.checkNotNullParameter(temp2, "<set-?>");
                AppConfig.filePrefix = temp2;
                // parseBoolean returns true only for "true" in any letter case; any other text, or
                // null, gives false.
                AppConfig.flagA = Boolean.parseBoolean((String)valiObjects.get(7));
                Object countAStr = valiObjects.get(8);
                Intrinsics.checkNotNullExpressionValue(countAStr, "get(...)");
                AppConfig.countA = Integer.parseInt((String)countAStr);
                AppConfig.flagB = Boolean.parseBoolean((String)valiObjects.get(9));
                Object sampleRateStr = valiObjects.get(10);
                Intrinsics.checkNotNullExpressionValue(sampleRateStr, "get(...)");
                AppConfig.sampleRate = Integer.parseInt((String)sampleRateStr);
                Object maxDimensionStr = valiObjects.get(11);
                Intrinsics.checkNotNullExpressionValue(maxDimensionStr, "get(...)");
                AppConfig.maxDimension = Integer.parseInt((String)maxDimensionStr);
                Object countBStr = valiObjects.get(12);
                Intrinsics.checkNotNullExpressionValue(countBStr, "get(...)");
                AppConfig.countB = Integer.parseInt((String)countBStr);
            }
        }

        // Scalar values default to the current EditorViewModel statics, so a bundle without a
        // given key keeps what is already loaded. fgVideoChunkId instead defaults to -1.
        float tr1 = bundle.getFloat("slotPxs", EditorViewModel.slotPxs);
        float tr2 = bundle.getFloat("slotTime", EditorViewModel.slotTime);
        float tr3 = bundle.getFloat("blurRadius", EditorViewModel.blurRadius);
        float tr4 = bundle.getFloat("markerPos", EditorViewModel.markerPos);
        RectF previewRect = EditorViewModel.previewRect;
        int tr5 = bundle.getInt("previewWidth", (int)previewRect.width());
        int tr6 = bundle.getInt("previewHeight", (int)previewRect.height());
        int tr7 = bundle.getInt("scaleType", EditorViewModel.scaleType);
        int tr9 = bundle.getInt("fgVideoChunkId", -1);
        int tr8 = bundle.getInt("distortMode", EditorViewModel.distortMode);
        // The project is six fields joined by "@%~#": id, title, size, thumbnail, path and date.
        // Any other field count yields a null project, and a non-numeric id or date throws
        // NumberFormatException.
        String tr10 = bundle.getString("currProject", null);
        Project tr11;
        if (tr10 != null) {
            tr11 = new Project();
            String[] chunks = StringsKt.split(tr10, new String[]{"@%~#"}, false, 0).toArray(new String[0]);
            if (chunks.length == 6) {
                tr11.id = Integer.parseInt(chunks[0]);
                tr11.title = chunks[1];
                tr11.size = chunks[2];
                tr11.thumbnail =  chunks[3];
                tr11.path = chunks[4];
                tr11.date = Long.parseLong(chunks[5]);
            } else {
                tr11 = null;
            }
        } else {
            tr11 = null;
        }

        boolean tr12 = bundle.getBoolean("audioBelongsToVideo", EditorViewModel.audioBelongsToVideo);
        boolean tr13 = bundle.getBoolean("saveChanges", EditorViewModel.saveChanges);
        String tr14String = bundle.getString("createdVideoUri", null);
        Uri tr14 = null;
        if (tr14String != null) {
            tr14 = Uri.parse(tr14String);
        }
        int tr15 = bundle.getInt("gainStep", EditorViewModel.gainStep);
        int tr16 = bundle.getInt("trackToUpdate", EditorViewModel.trackToUpdate);
        int tr17 = bundle.getInt("track1Volume", EditorViewModel.track1Volume);
        int tr18 = bundle.getInt("track2Volume", EditorViewModel.track2Volume);
        int tr19 = bundle.getInt("zoomLevel", EditorViewModel.zoomLevel);

        // Each "soundFile<i>" entry holds fields joined by "@#%": timestamp, enabled, path,
        // display name and maxQueue, optionally followed by channel offsets joined by ";". Empty
        // entries are skipped, so every later clip sits one index lower in tr20. Fewer than five
        // fields throws ArrayIndexOutOfBoundsException.
        ArrayList<AudioClip> tr20 = new ArrayList<AudioClip>();
        int j = bundle.getInt("nSoundFiles", 0);
        for (int i=0; i<j; i++) {
            String tr20String = bundle.getString("soundFile" + i, "");
            Intrinsics.checkNotNullExpressionValue(tr20String, "getString(...)");
            if (tr20String.length() > 0) {
                AudioClip tr20Object = new AudioClip();
                String[] chunks = StringsKt.split(tr20String, new String[]{"@#%"}, false, 0).toArray(new String[0]);
                tr20Object.timestamp = Long.parseLong(chunks[0]);
                tr20Object.enabled = Boolean.parseBoolean(chunks[1]);
                tr20Object.path = (chunks[2]);
                tr20Object.displayName = (chunks[3]);
                tr20Object.maxQueue = Integer.parseInt(chunks[4]);
                if (chunks.length >= 6) {
                    String[] streams = StringsKt.split(chunks[5], new String[]{";"}, false, 0).toArray(new String[0]);
                    tr20Object.channelOffsets = new int[streams.length];
                    int k = streams.length;
                    for (int l=0; l<k; l++) {
                        int[] tr20AudioStreams = tr20Object.channelOffsets;
                        Intrinsics.checkNotNull(tr20AudioStreams);
                        Integer tr20AudioStreamsInt = Integer.valueOf(streams[l]);
                        Intrinsics.checkNotNullExpressionValue(tr20AudioStreamsInt, "valueOf(...)");
                        tr20AudioStreams[l] = (int)tr20AudioStreamsInt;
                    }
                }
                // isOpen and sampleOffset 100 are set for every restored clip, whatever the bundle
                // holds.
                tr20Object.isOpen = true;
                tr20Object.sampleOffset = 100;
                tr20.add(tr20Object);
            }
        }

        // Channel offsets stored in each clip's cache file replace the ones read from the bundle
        j = tr20.size();
        for (int i=0; i<j; i++) {
            AudioClip tr20Object = tr20.get(i);
            // If the cache file is missing or unreadable, the exception is printed and the bundle
            // offsets are kept. A short read, where fewer bytes arrive than the file length, also
            // leaves them unchanged.
            File tr20Obj_cacheFile = tr20Object.cacheFile(context);
            String temp = null;
            try {
                int obj_size = (int)tr20Obj_cacheFile.length();
                byte[] obj_buffer = new byte[obj_size];
                FileInputStream tr20ObjObj_fis = new FileInputStream(tr20Obj_cacheFile);
                int obj_r = tr20ObjObj_fis.read(obj_buffer);
                tr20ObjObj_fis.close();
                if (obj_r == obj_size) {
                    temp = new String(obj_buffer, Charsets.UTF_8);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }

            if (temp != null) {
                char[] cArrayCharArray = new char[]{';'};
                // Splits on a literal ';' and keeps trailing empty pieces. For example, "0;512;"
                // gives "0", "512" and "", and the empty piece then makes parseInt throw
                // NumberFormatException out of restoreState. Text without ';' goes through the
                // no-match branch as the whole text.
                Pattern pCompiledPattern = Pattern.compile(String.valueOf(cArrayCharArray[0]));
                Intrinsics.checkNotNullExpressionValue(pCompiledPattern, "compile(...)");
                Matcher mMatcher = pCompiledPattern.matcher(temp);
                List<String> values;
                if (!mMatcher.find()) {
                    values = com.bumptech.glide.e_2.toSingletonList(temp.toString());
                } else {
                    ArrayList list = new ArrayList(10);
                    int i2 = 0;
                    do {
                        list.add(temp.subSequence(i2, mMatcher.start()).toString());
                        i2 = mMatcher.end();
                    } while (mMatcher.find());
                    list.add(temp.subSequence(i2, temp.length()).toString());
                    values = list;
                }

                String[] streams = values.toArray(new String[0]);
                tr20Object.channelOffsets = new int[streams.length];
                int k = streams.length;
                for (int l=0; l<k; l++) {
                    int[] tr20AudioStreams = tr20Object.channelOffsets;
                    Intrinsics.checkNotNull(tr20AudioStreams);
                    int tr20AudioStreamsInt = Integer.parseInt(streams[l]);
                    tr20AudioStreams[l] = tr20AudioStreamsInt;
                }
            }
        }

        float[] tr21 = null;
        // videoPath may be null and is passed to SessionData unchanged.
        String temp = bundle.getString("videoPath");
        String tr21String = bundle.getString("normFactors");
        if (tr21String != null) {
            tr21 = com.bumptech.glide.e_2.parseFloatArrayJson(tr21String);
        }

        // The format is "track:ranges" groups joined by "&", with ranges joined by "$" and each
        // range written "start;end" as longs. For example, "0:100;200$300;400&1:null" maps 0 to
        // two ranges and 1 to an empty list. Empty, missing or literal "null" text gives an empty
        // map.
        String tr22String = bundle.getString("videoTrims");
        HashMap hashMap;
        if (tr22String == null || tr22String.length() == 0 || tr22String.equals("null")) {
            hashMap = new HashMap();
        } else {
            hashMap = new HashMap();
            Iterator tr22Iterator = StringsKt.split(tr22String, new String[]{"&"}, false, 0).iterator();
            while (true) {
                if (!tr22Iterator.hasNext()) {
                    break;
                }
                String trackData = (String)tr22Iterator.next();
                List tr22Split = (List)StringsKt.split(trackData, new String[]{":"}, false, 0);
                int obj = Integer.parseInt((String)tr22Split.get(0));
                // A group without ':' throws IndexOutOfBoundsException, and a non-numeric track id
                // throws NumberFormatException.
                String rangesString = (String)tr22Split.get(1);
                Object dezEmpty = CollectionsKt.emptyList();
                Object trackTrims;

                if (rangesString == null || rangesString.length() == 0 || rangesString.equals("null")) {
                    trackTrims = dezEmpty;
                } else {
                    Iterable tr22_2 = StringsKt.split(rangesString, new String[]{"$"}, false, 0);
                    Collection<TrimRange> destination = new ArrayList<>();
                    Iterator tr22_3 = tr22_2.iterator();
                    while (true) {
                        if (!tr22_3.hasNext()) {
                            break;
                        }
                        String tr22_4 = (String)tr22_3.next();
                        TrimRange tr22_5 = null;
                        if (tr22_4 != null) {
                            // Empty or "null" range pieces, such as one left by a trailing "$",
                            // are dropped instead of failing.
                            if (tr22_4.length() != 0 && !tr22_4.equals("null")) {
                                List timeVals = StringsKt.split(tr22_4, new String[]{";"}, false, 0);
                                long start = Long.parseLong((String)timeVals.get(0));
                                long end = Long.parseLong((String)timeVals.get(1));
                                tr22_5 = new TrimRange(start, end);
                            }
                        }

                        if (tr22_5 != null) {
                            destination.add(tr22_5);
                        }
                    }

                    trackTrims = (List)destination;
                }
                // If a track id appears twice, the later group replaces the earlier one in the
                // map.
                hashMap.put(obj, trackTrims);
            }
        }

        int[] tr23 = null;

        tr22String = bundle.getString("reelOffsets");
        if (tr22String != null) {
            tr23 = com.bumptech.glide.e_2.parseIntArrayJson(tr22String);
        }

        int tr25 = bundle.getInt("bgColor", EditorViewModel.bgColor);

        // Voice is track 0 and music is track 1. Non-empty text is passed to loadFilters, and then
        // that track's clips are appended to sourceFilters. Empty text leaves a fresh timeline
        // with no clips.
        String trackSplits = bundle.getString("voiceST", "");
        String trackFilters = bundle.getString("musicST", "");

        FilterTimeline tr26 = new FilterTimeline(vm, 0, tr19);
        Intrinsics.checkNotNull(trackSplits);
        if (trackSplits.length() > 0) {
            ArrayList<AudioClip> tr26_2 = collectSoundFiles(0, bundle, tr20);
            tr26.loadFilters(trackSplits);
            tr26.sourceFilters.addAll(tr26_2);
        }

        FilterTimeline tr27 = new FilterTimeline(vm, 1, tr19);
        Intrinsics.checkNotNull(trackFilters);
        if (trackFilters.length() > 0) {
            ArrayList<AudioClip> tr27_2 = collectSoundFiles(1, bundle, tr20);
            tr27.loadFilters(trackFilters);
            tr27.sourceFilters.addAll(tr27_2);
        }

        // A missing frames rect becomes an empty RectF of all zeros. A missing subjects area
        // defaults to the full normalized range of 0 to 1 on both axes.
        String tr28String = bundle.getString("videoFramesRectF");
        RectF tr28;
        if(tr28String != null)
            tr28 = com.bumptech.glide.e_2.parseRectF(tr28String);
        else
            tr28 = new RectF();

        boolean tr29 = bundle.getBoolean("fgVideoHasEdgeFade", EditorViewModel.fgVideoHasEdgeFade);

        String tr30String = bundle.getString("normSubjectsAreaRectF");
        RectF tr30;
        if(tr30String != null)
            tr30 = com.bumptech.glide.e_2.parseRectF(tr30String);
        else
            tr30 = new RectF(0.0f, 0.0f, 1.0f, 1.0f);

        // The arguments are positional, and several neighbours share a type (float, int, boolean),
        // so a swapped order still compiles.
        return new SessionData(vidThumbnails, tr3, tr1, tr2, tr4, tr5, tr6, tr12, tr13, tr14, tr15,
                tr16, tr17, tr18, tr19, tr20, tr21, hashMap, tr23, temp, tr26, tr27, tr11, tr28,
                tr30, tr7, tr25, tr9, tr8, tr29);
    }

    /**
     * Track 0 reads the count nVoiceSFSorted and the ids voiceSFId0, voiceSFId1 and so on; any
     * other track uses nMusicSFSorted and musicSFId. Each id is a position in soundFiles. A
     * missing id (-1) is skipped, and an out-of-range id throws. For example, a count of 2 with
     * voiceSFId0 = 3 and no voiceSFId1 returns [soundFiles[3]].
     */
    static public ArrayList collectSoundFiles(int track, Bundle bundle, ArrayList soundFiles) {
        String prefix;
        int stopIndex = 0;

        if (track == 0) {
            // If a track is VOICE, gather VOICE sound files
            stopIndex = bundle.getInt("nVoiceSFSorted", stopIndex);
            prefix = "voiceSFId";
        } else {
            // otherwise, gather MUSIC sound files
            stopIndex = bundle.getInt("nMusicSFSorted", stopIndex);
            prefix = "musicSFId";
        }

        ArrayList<AudioClip> ret = new ArrayList();
        for (int i=0; i<stopIndex; i++) {
            int soundFileId = bundle.getInt(prefix + i, -1);
            if (soundFileId != -1) {
                ret.add((AudioClip)soundFiles.get(soundFileId));
            }
        }

        return ret;
    }

    /**
     * Same contract as getMoveBitmap, for EditorViewModel.topMarkerBmp.
     */
    static public Bitmap getTopMarkerBitmap() {
        Bitmap bmp = EditorViewModel.topMarkerBmp;
        if (bmp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topMarkerBmp");
        } else {
            return bmp;
        }
        return null;
    }

    /**
     * Computes px / slotPxs * slotTime, so with slotPxs 100 and slotTime 2, 250 px gives 5. A
     * slotPxs of 0 yields infinity or NaN rather than an exception, because the division is in
     * float.
     */
    static public float pxToTime(float px) {
        float slotPxs = (float)EditorViewModel.slotPxs;
        float slotTime = (float)EditorViewModel.slotTime;

        return (float)(px / slotPxs * slotTime);
    }

    /**
     * The inverse of pxToTime: with the same values, 5 gives 250 px.
     */
    static public float timeToPx(float time) {
        float slotTime = (float)EditorViewModel.slotTime;
        float slotPxs = (float)EditorViewModel.slotPxs;

        return (float)(time / slotTime * slotPxs);
    }

    /**
     * The order is required: setSoundFileSources numbers the clips (sourceIndex) before
     * setReelSources reads those numbers. Gains are set first, and the seek and total sample count
     * last.
     */
    static public void prepareAudioEngine(
            ArrayList soundFiles,
            FilterTimeline voiceTrack,
            FilterTimeline musicTrack)
    {
        Intrinsics.checkNotNullParameter(soundFiles, "soundFiles");
        Intrinsics.checkNotNullParameter(voiceTrack, "voiceTrack");
        Intrinsics.checkNotNullParameter(musicTrack, "musicTrack");

        applyGlobalVolume();
        setSoundFileSources(soundFiles);
        float[] normFactors = EditorViewModel.normFactors;
        if (normFactors != null) {
            JNI.companion.setNormFactors(normFactors);
        }

        updateTrackTrims(voiceTrack);
        updateTrackTrims(musicTrack);
        List<AudioClip> sortedSF1 = voiceTrack.sourceFilters;
        List<AudioClip> sortedSF2 = musicTrack.sourceFilters;
        setReelSources(sortedSF1, sortedSF2);

        JNI.Companion manager = JNI.companion;
        // Seeks to sample 0 using EditorViewModel.trackCount and reelOffsets. The total comes from
        // AppConfig.countB, which restoreState fills from index 12 of videoSettings.
        manager.seekAudioSample(0, EditorViewModel.trackCount, EditorViewModel.reelOffsets);
        manager.setTotalSamples(AppConfig.countB);
    }

    static public void updateTrackTrims(FilterTimeline from) {
        Intrinsics.checkNotNullParameter(from, "from");
        int[] silenceRanges = from.getSilenceRanges();
        JNI.Companion manager = JNI.companion;
        int split2Length = silenceRanges.length;
        int trackCount = from.mode;
        // silenceRanges is a flat array of start/end pairs, so the count passed is the length
        // divided by 2. Filter vertices come in groups of 8 floats, so their count is the length
        // divided by 8. from.mode is passed as the track selector for both calls.
        manager.updateTrimsArray(silenceRanges, split2Length / 2, trackCount);
        float[] buildFilterVertices = from.applyFiltersForPlayback();
        manager.updateFiltersArray(buildFilterVertices, buildFilterVertices.length / 8, trackCount);
        from.updateSplits();
        int split2Length2 = 0;

        int i = 0;
        // Sums the end minus start of each pair: [100, 300, 500, 600] gives 200 + 100 = 300. The
        // array needs an even length; an odd one throws ArrayIndexOutOfBoundsException on the last
        // step.
        while (i < silenceRanges.length) {
            split2Length2 += silenceRanges[i + 1] - silenceRanges[i];
            i += 2;
        }

        from.splitLength = split2Length2;

        AudioClip audioClip = from.sourceInfo;
        if (audioClip != null) {
            // Samples left after the cuts, for example 1000 - 300 = 700. This is skipped when the
            // timeline has no sourceInfo.
            audioClip.sampleCount = audioClip.loopSamples - from.splitLength;
        }

        // Runs last, after splitLength and sampleCount have been updated.
        from.updateTotalLength();
    }

    /**
     * Gives each clip its list position as sourceIndex and passes the paths in that same order.
     * The result is the clip count minus the native return value. An empty list sends null and
     * returns 0. A null path throws before anything is sent to native.
     */
    static public int setSoundFileSources(ArrayList soundFiles) {
        Intrinsics.checkNotNullParameter(soundFiles, "soundFiles");
        ArrayList<String> stringList = new ArrayList<>();
        int soundFiles_ArraySize = soundFiles.size();
        if (soundFiles_ArraySize <= 0) {
            JNI.companion.setAudioSources((String[]) null);
            return 0;
        }

        int j = soundFiles.size();
        for (int i=0; i<j; i++) {
            AudioClip soundFile = (AudioClip)soundFiles.get(i);
            soundFile.sourceIndex = i;
            String path = soundFile.path;
            Intrinsics.checkNotNull(path);
            stringList.add(path);
        }

        String[] stringArray = stringList.toArray(new String[0]);
        return soundFiles_ArraySize - JNI.companion.setAudioSources(stringArray);
    }

    static public void setReelSources(List voiceSortedSF, List musicSortedSF) {
        Intrinsics.checkNotNullParameter(voiceSortedSF, "voiceSortedSF");
        Intrinsics.checkNotNullParameter(musicSortedSF, "musicSortedSF");

        int[] intArray = toIntArray(voiceSortedSF);
        JNI.Companion manager = JNI.companion;
        // Reel 0 gets the voice clips' source indices and reel 1 the music ones, each in
        // sourceFilters order.
        manager.setReelSources(0, intArray);
        manager.setReelSources(1, toIntArray(musicSortedSF));
    }

    static public void applyGlobalVolume() {
        float[] gains = new float[] {
                getVolumeScale(0),
                getVolumeScale(1)
        };

        JNI.Companion manager = JNI.companion;
        // Two gains are passed: lane 0 (voice) and lane 1 (music).
        manager.updateGlobalVolume(gains, 2);
    }
}
