package com.nf.event;

/**
 * An event pushed through NFNotification: it carries the pushed string (Unity's JSON).
 */
public class NFEvent {
    /**
     * Kept exactly as pushed, and null when the pusher passed null. Nothing parses it here.
     */
    private final String string;

    public NFEvent(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
