package com.web.ibook.data;

/**
 * EventBus event with an id and an optional payload. Id 1 tells the screens that the ad-free state
 * changed.
 */
public class TaggedCounter {
    private final int id;
    private final Object data;

    public TaggedCounter(int id, Object data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }
}
