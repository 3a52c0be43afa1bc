package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** The usual single-use event wrapper for LiveData: content handed out once, or peeked. */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled;

    public Event(T content) {
        this.content = content;
    }

    /** Kotlin's defaulted form: bit 2 of mask means hasBeenHandled = false. */
    public Event(T content, Boolean hasBeenHandled, int mask, DefaultConstructorMarker marker) {
        this.content = content;
        this.hasBeenHandled = (mask & 2) == 0 && hasBeenHandled;
    }

    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    public T peekContent() {
        return content;
    }
}
