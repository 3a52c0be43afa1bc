package androidx.databinding;

/**
 * The component interface the data-binding runtime refers to; a build with data binding generates it
 * (empty: the app has no instance binding adapters).
 */
public interface DataBindingComponent {
}
