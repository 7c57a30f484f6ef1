package com.web.ibook.data;

/**
 * EventBus event posted when the reading preferences change; the shelf and the book city reload.
 */
public class SettingsChangedEvent {
}
