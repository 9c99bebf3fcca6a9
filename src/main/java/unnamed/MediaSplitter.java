/*
 * Opens the source once for each requested output and copies one track each time through
 * extractTrack, which does all the extracting, muxing and cleanup.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Splits a theme's MP4 into its sound (the ringtone) and its picture (the silent video the call
 * screen plays), by copying the encoded samples as they are (MediaExtractor into MediaMuxer, no
 * re-encoding). Both outputs are MP4 files, whatever their names end in: the audio one keeps the
 * source's AAC track, which ringtone players read by its content.
 */
public class MediaSplitter {

    private static final String TAG = "MediaSplitter";
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * Writes the first audio track of srcMp4 to audioOut and, when videoOut isn't null, the first
     * video track to videoOut. True when every output asked for was written; an output whose track
     * the source lacks counts as failed. A failed output leaves no file behind.
     */
    public static boolean splitAudioAndVideo(String srcMp4, String audioOut, String videoOut) {
        // A missing source, or no output asked for, fails at once without touching any file.
        if (srcMp4 == null || !new File(srcMp4).isFile() || (audioOut == null && videoOut == null)) {
            return false;
        }
        boolean ok = true;
        if (audioOut != null) {
            ok = extractTrack(srcMp4, "audio/", audioOut);
        }
        if (videoOut != null) {
            // &= does not short-circuit, so the video track is still copied after the audio copy
            // failed; with no audio track but a good video track the call returns false and the
            // video file stays.
            ok &= extractTrack(srcMp4, "video/", videoOut);
        }
        return ok;
    }

    /**
     * Copies the first track whose MIME type starts with mimePrefix into a new MP4 at out.
     */
    static boolean extractTrack(String src, String mimePrefix, String out) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        boolean written = false;
        try {
            extractor.setDataSource(src);
            int track = -1;
            MediaFormat format = null;
            // The first matching track wins: with tracks video/avc then audio/mp4a-latm and prefix
            // "audio/", track is 1.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(mimePrefix)) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) {
                Log.w(TAG, "no " + mimePrefix + " track in " + src);
                // The finally block still runs and, since nothing was written, deletes any file
                // already at out.
                return false;
            }
            File outFile = new File(out);
            File dir = outFile.getParentFile();
            if (dir != null) {
                // MediaMuxer creates the file but not its directories.
                dir.mkdirs();
            }
            // readSampleData returns samples only from selected tracks, so the chosen one must be
            // selected before reading.
            extractor.selectTrack(track);
            muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outTrack = muxer.addTrack(format);
            // MediaMuxer accepts tracks only before start, and samples only after it.
            muxer.start();
            started = true;
            // A stored size of 0 becomes 1; without the key the buffer is 1 MiB.
            int size = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? Math.max(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE), 1) : DEFAULT_BUFFER_SIZE;
            ByteBuffer buffer = ByteBuffer.allocate(size);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                // Resets position and limit so each read fills the buffer from the start.
                buffer.clear();
                int n = extractor.readSampleData(buffer, 0);
                if (n < 0) {
                    break;
                }
                // Sync samples are passed on as key frames so the muxer records them as sync
                // samples in the output.
                int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                // getSampleTime returns -1 when there is no sample; the clamp keeps the time at 0
                // or above.
                info.set(0, n, Math.max(extractor.getSampleTime(), 0), flags);
                muxer.writeSampleData(outTrack, buffer, info);
                written = true;
                // advance returns false after the last sample, which ends the copy just as a
                // negative read size does.
                if (!extractor.advance()) {
                    break;
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "can't copy the " + mimePrefix + " track of " + src + " to " + out, e);
            // A half-written file counts as failed.
            written = false;
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    if (started) {
                        // stop is valid only after start, so it is skipped when setup failed
                        // earlier.
                        muxer.stop();
                    }
                } catch (RuntimeException e) {
                    // stop fails when no sample was written; the file is then of no use.
                    written = false;
                }
                muxer.release();
            }
            if (!written) {
                // Deletes every unsuccessful output, including a file that was already at out.
                new File(out).delete();
            }
        }
        return written;
    }
}
