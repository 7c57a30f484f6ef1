package com.web.ibook.view;

/**
 * A task that reports its progress to a ProgressListener.
 */
public interface ListenerContainer {

    interface ProgressListener {
        void onStart();

        void onProgress(int progress);

        void onComplete();
    }
}
