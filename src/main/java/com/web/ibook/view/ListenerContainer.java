package com.web.ibook.view;

/**
 * A task that reports its progress to a ProgressListener.
 */
public interface ListenerContainer {

    interface ProgressListener {
        void onTimerStart();

        void onProgress(int progress);

        void onTimesUp();
    }
}
