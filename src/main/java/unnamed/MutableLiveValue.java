package unnamed;

import androidx.lifecycle.MutableLiveData;

/** androidx.lifecycle.MutableLiveData. */
public class MutableLiveValue<T> extends MutableLiveData<T> {
    public MutableLiveValue() {
        super();
    }

    public MutableLiveValue(T value) {
        super(value);
    }
}
