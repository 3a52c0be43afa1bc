/*
 * Holds the views of a favourite row and puts its name into the label. The children are found by
 * id once in the constructor, and setName applies the name at once, so hasPendingBindings has
 * nothing to wait for.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelsaza.mubert.R;

/** Binding of layout/item_rv_faves (a favourite row); variable {@code name}. */
public class ItemRvFavesBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ShapeableImageView imgvCategory;

    @NonNull
    public final ImageView ivBucket;

    @NonNull
    private final TextView tvCategoryName;

    @Nullable
    private String mName;

    /**
     * As in the unit row, the root must be a ConstraintLayout, and the 0 means no observable
     * fields are watched.
     */
    public ItemRvFavesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.root = (ConstraintLayout) root;
        this.imgvCategory = root.findViewById(R.id.imgv_category);
        this.ivBucket = root.findViewById(R.id.iv_bucket);
        this.tvCategoryName = root.findViewById(R.id.tv_category_name);
        this.root.setTag(null);
        setRootTag(root);
    }

    /**
     * A null name leaves the label empty, because TextView shows null text as empty.
     */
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
        executeBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing can be set by id, so setName is the only way to change the name.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
