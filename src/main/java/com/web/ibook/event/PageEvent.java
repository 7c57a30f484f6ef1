package com.web.ibook.event;

/**
 * EventBus event that the reader subscribes to.
 */
public class PageEvent {
}
