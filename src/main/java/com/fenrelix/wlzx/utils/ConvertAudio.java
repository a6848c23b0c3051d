/*
 * Runs the stop-and-convert step of an AudioRecorder2Mp3Util on a background thread and reports
 * the outcome on the main thread through a ConvertHandler callback. doInBackground turns the
 * recorder state into a result code. onPostExecute passes that code to one of three handler
 * methods, then closes the recorder and drops its reference.
 */
package com.fenrelix.wlzx.utils;

import android.os.AsyncTask;

public class ConvertAudio {
    /**
     * Result codes for doInBackground; any other value, such as 0, is handled as a failure.
     */
    private final static int CODE_ERROR_PERMISSION = -1;
    private final static int CODE_SUCCESS  = 1;

    public static void convert(AudioRecorder2Mp3Util audioRecorder2Mp3Util, ConvertHandler convertHandler) {
        ConvertCodeTask convertCodeTask = new ConvertCodeTask(audioRecorder2Mp3Util, convertHandler);
        convertCodeTask.execute();
    }

    private static class ConvertCodeTask extends AsyncTask<String, Void, Integer> {
        private AudioRecorder2Mp3Util audioRecorder2Mp3Util = null;
        private ConvertHandler convertHandler;

        public ConvertCodeTask(AudioRecorder2Mp3Util audioRecorder2Mp3Util, ConvertHandler handler) {
            super();
            this.audioRecorder2Mp3Util = audioRecorder2Mp3Util;
            this.convertHandler = handler;
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (audioRecorder2Mp3Util != null) {
                // nothing was recorded, which means the recording permission was denied
                if (audioRecorder2Mp3Util.getRawSize() <= 0) {
                    return CODE_ERROR_PERMISSION;
                }
                // A false conversion result yields 0, which onPostExecute routes to
                // onFailedHandle.
                return audioRecorder2Mp3Util.stopRecordingAndConvertFile() ? CODE_SUCCESS : 0;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            switch (result) {
                // The two cases that call cleanFile are only reached with a non-null recorder,
                // since a null recorder always yields 0.
                case CODE_ERROR_PERMISSION:
                    convertHandler.onNoPermissionHandle();
                    audioRecorder2Mp3Util.cleanFile(1);
                    break;
                case CODE_SUCCESS:
                    convertHandler.onSuccessHandle();
                    audioRecorder2Mp3Util.cleanFile(1);
                    break;
                default:
                    convertHandler.onFailedHandle();
            }

            if (audioRecorder2Mp3Util != null) {
                audioRecorder2Mp3Util.close();
            }
            // Dropping the reference after close leaves the finished task holding no recorder.
            audioRecorder2Mp3Util = null;
            super.onPostExecute(result);
        }
    }


    public interface ConvertHandler {
        void onNoPermissionHandle();
        void onFailedHandle();
        void onSuccessHandle();
    }
}
