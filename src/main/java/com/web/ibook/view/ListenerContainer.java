package com.web.ibook.view;

/**
 * 持有阅读计时的回调接口。
 */
public interface ListenerContainer {

    interface ProgressListener {
        /** 当前 30 分钟段内的进度，0–100。 */
        void onProgress(int progress);

        /** 读满一段。 */
        void onTimesUp();

        /** 新的一段开始计时。 */
        void onTimerStart();
    }
}
