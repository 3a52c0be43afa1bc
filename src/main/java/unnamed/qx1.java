package unnamed;

import androidx.lifecycle.MutableLiveData;

/** androidx.lifecycle.MutableLiveData under its obfuscated name: n = setValue, k = postValue, e = getValue. */
public class qx1<T> extends MutableLiveData<T> {
    public qx1() {
        super();
    }

    public qx1(T value) {
        super(value);
    }

    public void n(T value) {
        setValue(value);
    }

    public void k(T value) {
        postValue(value);
    }

    public T e() {
        return getValue();
    }
}
