/*
 * Callback for item removal, item sameness checks and supplying an UpdateOp.
 */
package unnamed;

public interface ItemCallback<R> {
    void onRemoved(Object item);

    boolean areItemsSame(Object first, Object second);

    UpdateOp getDispatcher();
}
