package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** {@link Event} under another name, with getContent() = peekContent(). */
public class ResultEvent<T> extends Event<T> {
    public ResultEvent(T content) {
        super(content);
    }

    public ResultEvent(T content, Boolean hasBeenHandled, int mask, DefaultConstructorMarker marker) {
        super(content, hasBeenHandled, mask, marker);
    }

    public T getContent() {
        return peekContent();
    }
}
