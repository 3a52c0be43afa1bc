package unnamed;

import androidx.lifecycle.ViewModel;

/** androidx.lifecycle.ViewModel under its obfuscated name: s() is onCleared(). */
public abstract class kq3 extends ViewModel {
    @Override
    protected void onCleared() {
        s();
    }

    public void s() {
    }
}
