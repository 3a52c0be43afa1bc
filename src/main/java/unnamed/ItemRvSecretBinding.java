/*
 * Puts a name into the secret row's single label. Only that TextView is kept, found by id once,
 * and setName writes the name straight away, so no binding is ever pending.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelsaza.mubert.R;

/** Binding of layout/item_rv_secret (the secret unit row); variable {@code name}. */
public class ItemRvSecretBinding extends ViewDataBinding {

    @NonNull
    private final TextView tvCategoryName;

    @Nullable
    private String mName;

    /**
     * The root is not cast, so any view type works, but it must hold a child with tv_category_name
     * or the label is null when setName runs.
     */
    public ItemRvSecretBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.tvCategoryName = root.findViewById(R.id.tv_category_name);
        root.setTag(null);
        setRootTag(root);
    }

    public void setName(@Nullable String name) {
        mName = name;
        executeBindings();
    }

    @Override
    protected void executeBindings() {
        tvCategoryName.setText(mName);
    }

    @Override
    public void invalidateAll() {
        // Writes the stored name again, since there is nothing else to refresh.
        executeBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
