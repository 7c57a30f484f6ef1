/*
 * Groups the reader's timing callbacks; Listener only renames ProgressListener.
 */
package com.web.ibook.view;

/**
 * 阅读页对阅读计时的视图接口。
 */
public interface ReadTimeView {

    interface Listener extends ListenerContainer.ProgressListener {
    }
}
