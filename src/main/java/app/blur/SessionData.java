/*
 * Bundles thirty editor session values into one object: timeline geometry, preview size, volumes,
 * tracks, trims, project and layout rectangles, and rendering modes. Two sessions are equal when
 * every field matches, with floats compared bit for bit. hashCode mixes the same fields in the
 * same order, and toString prints them all. The fields are final, but the lists, map, arrays and
 * RectFs are stored by reference, so changing one afterwards changes this session's equality and
 * hash.
 */
package app.blur;

import android.graphics.RectF;
import android.net.Uri;

import app.audio.FilterTimeline;

import com.pellania.db.Project;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class SessionData {
    public final ArrayList vidThumbnails;
    public final float blurRadius;
    public final float slotPxs;
    public final float slotTime;
    public final float markerPos;
    public final int previewWidth;
    public final int previewHeight;
    public final boolean audioBelongsToVideo;
    public final boolean saveChanges;
    public final Uri createdVideoUri;
    public final int gainsStep;
    public final int nReelToUpdate;
    public final int track1Volume;
    public final int track2Volume;
	public final int zoomLevel;
    public final ArrayList soundFiles;
    public final float[] normFactors;
    public final HashMap videoTrims;
    public final int[] reelOffsets;
    public final String videoPath;
    public final FilterTimeline voiceTrack;
    public final FilterTimeline musicTrack;
    public final Project currProject;
    public final RectF videoFramesRectF;
    public final RectF normSubjectsAreaRectF;
    public final int scaleType;
    public final int bgColor;
    public final int fgVideoChunkId;
    public final int distortMode;
    public final boolean fgVideoHasEdgeFade;

    /**
     * Stores every argument by reference without checks. vidThumbnails, soundFiles, videoTrims,
     * voiceTrack, musicTrack and both RectFs must be non-null, because equals and hashCode
     * dereference them directly; the other reference fields may be null.
     */
    public SessionData(ArrayList vidThumbnails, float blurRadius, float slotPxs, float slotTime, float markerPos, int previewWidth, int previewHeight, boolean audioBelongsToVideo, boolean saveChanges, Uri createdVideoUri, int gainsStep, int nReelToUpdate, int track1Volume, int track2Volume, int zoomLevel, ArrayList soundFiles, float[] normFactors, HashMap videoTrims, int[] reelOffsets, String videoPath, FilterTimeline voiceTrack, FilterTimeline musicTrack, Project currProject, RectF videoFramesRectF, RectF normSubjectsAreaRectF, int scaleType, int bgColor, int fgVideoChunkId, int distortMode, boolean fgVideoHasEdgeFade) {
        this.vidThumbnails = vidThumbnails;
        this.blurRadius = blurRadius;
        this.slotPxs = slotPxs;
        this.slotTime = slotTime;
        this.markerPos = markerPos;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.audioBelongsToVideo = audioBelongsToVideo;
        this.saveChanges = saveChanges;
        this.createdVideoUri = createdVideoUri;
        this.gainsStep = gainsStep;
        this.nReelToUpdate = nReelToUpdate;
        this.track1Volume = track1Volume;
        this.track2Volume = track2Volume;
		this.zoomLevel = zoomLevel;
        this.soundFiles = soundFiles;
        this.normFactors = normFactors;
        this.videoTrims = videoTrims;
        this.reelOffsets = reelOffsets;
        this.videoPath = videoPath;
        this.voiceTrack = voiceTrack;
        this.musicTrack = musicTrack;
        this.currProject = currProject;
        this.videoFramesRectF = videoFramesRectF;
        this.normSubjectsAreaRectF = normSubjectsAreaRectF;
        this.scaleType = scaleType;
        this.bgColor = bgColor;
        this.fgVideoChunkId = fgVideoChunkId;
        this.distortMode = distortMode;
        this.fgVideoHasEdgeFade = fgVideoHasEdgeFade;
    }

    /**
     * Floats go through Float.compare, so NaN equals NaN while 0.0 and -0.0 differ, which matches
     * floatToIntBits in hashCode. normFactors and reelOffsets go through areEqual, which falls
     * back to Object.equals, so two arrays match only when both are null or they are the same
     * array.
     */
    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SessionData)) return false;
        SessionData otherSession = (SessionData) other;
        // The chain stops at the first mismatch, and a null in a field read directly throws before
        // any later field is compared.
        return this.vidThumbnails.equals(otherSession.vidThumbnails) && Float.compare(this.blurRadius, otherSession.blurRadius) == 0 && Float.compare(this.slotPxs, otherSession.slotPxs) == 0 && Float.compare(this.slotTime, otherSession.slotTime) == 0 && Float.compare(this.markerPos, otherSession.markerPos) == 0 && this.previewWidth == otherSession.previewWidth && this.previewHeight == otherSession.previewHeight && this.audioBelongsToVideo == otherSession.audioBelongsToVideo && this.saveChanges == otherSession.saveChanges && Intrinsics.areEqual(this.createdVideoUri, otherSession.createdVideoUri) && this.gainsStep == otherSession.gainsStep && this.nReelToUpdate == otherSession.nReelToUpdate && this.track1Volume == otherSession.track1Volume && this.track2Volume == otherSession.track2Volume && this.zoomLevel == otherSession.zoomLevel && this.soundFiles.equals(otherSession.soundFiles) && Intrinsics.areEqual(this.normFactors, otherSession.normFactors) && this.videoTrims.equals(otherSession.videoTrims) && Intrinsics.areEqual(this.reelOffsets, otherSession.reelOffsets) && Intrinsics.areEqual(this.videoPath, otherSession.videoPath) && this.voiceTrack.equals(otherSession.voiceTrack) && this.musicTrack.equals(otherSession.musicTrack) && Intrinsics.areEqual(this.currProject, otherSession.currProject) && this.videoFramesRectF.equals(otherSession.videoFramesRectF) && this.normSubjectsAreaRectF.equals(otherSession.normSubjectsAreaRectF) && this.scaleType == otherSession.scaleType && this.bgColor == otherSession.bgColor && this.fgVideoChunkId == otherSession.fgVideoChunkId && this.distortMode == otherSession.distortMode && this.fgVideoHasEdgeFade == otherSession.fgVideoHasEdgeFade;
    }

    @Override public int hashCode() {
        // Builds the hash as hash * 31 + next field. Example: an empty vidThumbnails list hashes
        // to 1, and blurRadius 0f adds 0, giving hash0 = 31. Overflow simply wraps.
        int hash = this.vidThumbnails.hashCode();
        int hash0 = Float.floatToIntBits(this.blurRadius) + (hash * 31);
        int hash1 = Float.floatToIntBits(this.slotPxs) + (hash0 * 31);
        int hash2 = Float.floatToIntBits(this.slotTime) + (hash1 * 31);
        int hash3 = Float.floatToIntBits(this.markerPos) + (hash2 * 31);
        int hash4 = this.previewWidth + (hash3 * 31);
        int hash5 = this.previewHeight + (hash4 * 31);
        // Booleans use 1231 and 1237, the same values Boolean.hashCode gives.
        int hash6 = this.audioBelongsToVideo ? 1231 : 1237;
        int hash7 = this.saveChanges ? 1231 : 1237;
        // Both booleans are folded in here, and the result is multiplied by 31 ahead of the next
        // field rather than after it.
        int hash8 = (hash6 + (hash5 * 31)) * 31;
        hash8 = (hash7 + hash8) * 31;
        // A null createdVideoUri contributes 0, like the other nullable fields below.
        hash8 = (hash8 + (createdVideoUri == null ? 0 : createdVideoUri.hashCode())) * 31;
        // gainsStep is added without a multiplier because the line above already applied the
        // factor of 31.
        hash8 = this.gainsStep + hash8;
        hash8 = ((hash8 * 31) + this.nReelToUpdate);
        hash8 = ((hash8 * 31) + this.track1Volume);
        hash8 = ((hash8 * 31) + this.track2Volume);
        hash8 = ((hash8 * 31) + this.zoomLevel);
        hash8 = ((hash8 * 31) + this.soundFiles.hashCode());
        // Hashes array contents; because equals matches arrays only by identity, equal sessions
        // still always share a hash.
        hash8 = ((hash8 * 31) + (this.normFactors == null ? 0 : Arrays.hashCode(this.normFactors)));
        hash8 = ((hash8 * 31) + this.videoTrims.hashCode());
        hash8 = ((hash8 * 31) + (this.reelOffsets == null ? 0 : Arrays.hashCode(this.reelOffsets)));
        hash8 = ((hash8 * 31) + (this.videoPath == null ? 0 : this.videoPath.hashCode()));
        hash8 = ((hash8 * 31) + this.voiceTrack.hashCode());
        hash8 = ((hash8 * 31) + this.musicTrack.hashCode());
        hash8 = ((hash8 * 31) + (this.currProject == null ? 0 : this.currProject.hashCode()));
        hash8 = ((hash8 * 31) + this.videoFramesRectF.hashCode());
        hash8 = ((hash8 * 31) + this.normSubjectsAreaRectF.hashCode());
        hash8 = ((hash8 * 31) + this.scaleType);
        hash8 = ((hash8 * 31) + this.bgColor);
        hash8 = ((hash8 * 31) + this.fgVideoChunkId);
        hash8 = ((hash8 * 31) + this.distortMode);
        // The last boolean is added after the final multiply, so every field after the first
        // carries exactly one factor of 31.
        return (hash8 * 31) + (this.fgVideoHasEdgeFade ? 1231 : 1237);
    }

    public String toString() {
        // Arrays.toString prints the array contents, or "null" for a null array, instead of the
        // array's identity string.
        String str = Arrays.toString(this.normFactors);
        String str0 = Arrays.toString(this.reelOffsets);
        return "SessionData(vidThumbnails=" + this.vidThumbnails + ", blurRadius=" + this.blurRadius + ", slotPxs=" + this.slotPxs + ", slotTime=" + this.slotTime + ", markerPos=" + this.markerPos + ", previewWidth=" + this.previewWidth + ", previewHeight=" + this.previewHeight + ", audioBelongsToVideo=" + this.audioBelongsToVideo + ", saveChanges=" + this.saveChanges + ", createdVideoUri=" + this.createdVideoUri + ", gainsStep=" + this.gainsStep + ", nReelToUpdate=" + this.nReelToUpdate + ", track1Volume=" + this.track1Volume + ", track2Volume=" + this.track2Volume + ", zoomLevel=" + this.zoomLevel + ", soundFiles=" + this.soundFiles + ", normFactors=" + str + ", videoTrims=" + this.videoTrims + ", reelOffsets=" + str0 + ", videoPath=" + this.videoPath + ", voiceTrack=" + this.voiceTrack + ", musicTrack=" + this.musicTrack + ", currProject=" + this.currProject + ", videoFramesRectF=" + this.videoFramesRectF + ", normSubjectsAreaRectF=" + this.normSubjectsAreaRectF + ", scaleType=" + this.scaleType + ", bgColor=" + this.bgColor + ", fgVideoChunkId=" + this.fgVideoChunkId + ", distortMode=" + this.distortMode + ", fgVideoHasEdgeFade=" + this.fgVideoHasEdgeFade + ")";
    }
}
