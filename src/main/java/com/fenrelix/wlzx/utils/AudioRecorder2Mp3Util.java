package com.fenrelix.wlzx.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records 16-bit mono PCM into a raw file and encodes that file into MP3.
 */
public class AudioRecorder2Mp3Util {
    /**
     * Used both for recording and for encoding.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int MP3_BIT_RATE = 32;

    private String mRawPath;
    private String mMp3Path;
    private AudioRecord mRecorder = null;
    private Thread mRecordThread = null;
    private volatile boolean isRecording = false;

    /**
     * The context is not needed; callers pass null.
     */
    public AudioRecorder2Mp3Util(Context context, String rawPath, String mp3Path) {
        mRawPath = rawPath;
        mMp3Path = mp3Path;
    }

    /**
     * Starts recording into the raw file on a thread of its own. Without the recording
     * permission nothing is written, so the raw file stays empty.
     */
    public void startRecording() {
        if (isRecording) {
            return;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        isRecording = true;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try (OutputStream out = new FileOutputStream(mRawPath)) {
                    mRecorder.startRecording();
                    byte[] buffer = new byte[bufferSize];
                    while (isRecording) {
                        int read = mRecorder.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                    mRecorder.stop();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
        mRecordThread.start();
    }

    /**
     * Length of the raw file in bytes, 0 when there is none.
     */
    public long getRawSize() {
        return new File(mRawPath).length();
    }

    /**
     * Stops a running recording, then encodes the raw file into the MP3 file. Also works on a
     * util that never recorded, for a raw file left earlier. True when the MP3 was written.
     */
    public boolean stopRecordingAndConvertFile() {
        stopRecording();
        File raw = new File(mRawPath);
        if (raw.length() <= 0) {
            return false;
        }
        try (InputStream in = new FileInputStream(raw); OutputStream out = new FileOutputStream(mMp3Path)) {
            LameEncoder encoder = new LameEncoder(
                    new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                    MP3_BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            int read;
            while ((read = in.read(pcm)) > 0) {
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
            encoder.close();
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 1 deletes the raw file, 2 the MP3 file, 3 both.
     */
    public void cleanFile(int type) {
        if (type == 1 || type == 3) {
            FileUtils.deleteFile(mRawPath);
        }
        if (type == 2 || type == 3) {
            FileUtils.deleteFile(mMp3Path);
        }
    }

    /**
     * Stops a running recording and releases the recorder.
     */
    public void close() {
        stopRecording();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void stopRecording() {
        isRecording = false;
        if (mRecordThread != null) {
            try {
                mRecordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mRecordThread = null;
        }
    }
}
