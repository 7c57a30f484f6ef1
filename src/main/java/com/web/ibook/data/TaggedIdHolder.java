package com.web.ibook.data;

/**
 * The same id event under another name; EventBus hands it to the TaggedCounter subscribers.
 */
public class TaggedIdHolder extends TaggedCounter {
    public TaggedIdHolder(int id, Object data) {
        super(id, data);
    }
}
