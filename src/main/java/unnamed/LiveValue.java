package unnamed;

/** androidx.lifecycle.MutableLiveData with set/post/get for setValue/postValue/getValue. */
public class LiveValue<T> extends MutableLiveValue<T> {
    public LiveValue() {
        super();
    }

    public LiveValue(T value) {
        super(value);
    }

    public void set(T value) {
        setValue(value);
    }

    public void post(T value) {
        postValue(value);
    }

    public T get() {
        return getValue();
    }
}
