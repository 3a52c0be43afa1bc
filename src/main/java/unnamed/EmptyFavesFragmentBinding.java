/*
 * A hand-written data binding for the empty-favourites layout, with no variables and no observed
 * fields. The constructor finds the button and the text view once and keeps them in final fields.
 * Every binding hook is empty or reports that nothing is pending, set or changed.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelsaza.mubert.R;

/** Binding of layout/empty_faves_fragment (the empty favourites screen of EmptyFavesFragmentSimple). */
public class EmptyFavesFragmentBinding extends ViewDataBinding {

    @NonNull
    public final Button btCreateAcc;

    @NonNull
    public final TextView emptyText;

    public EmptyFavesFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observed local fields; there are none, which is why onFieldChange
        // always answers false.
        super(bindingComponent, root, 0);
        this.btCreateAcc = root.findViewById(R.id.bt_create_acc);
        this.emptyText = root.findViewById(R.id.empty_text);
        root.setTag(null);
        // Records this binding on the root view so that data-binding lookups from the view can
        // find it.
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False tells the caller that no variable with this id exists, whatever id is passed.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
