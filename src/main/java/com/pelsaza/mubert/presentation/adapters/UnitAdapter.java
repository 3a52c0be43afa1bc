/*
 * Supplies unit entries (UnitViewObject) to a RecyclerView as three row kinds: secret rows,
 * favorite bucket rows and regular rows with a premium badge and play-state indicator. Items come
 * from UnitsVOsManager through showUnitsForTab or showAllUnits, or arrive through the
 * DiffUtil-driven updateItems. Every click goes to one Function2 listener. getItemViewType picks
 * the row kind, onCreateViewHolder maps it to a holder, and each row is sized from the parent
 * height captured at holder creation. The view model and owner are either passed in or derived
 * from a fragment given with setFragment before attachment.
 */
package com.pelsaza.mubert.presentation.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelsaza.mubert.R;
import com.pelsaza.mubert.models.PlayerViewModel;
import com.pelsaza.mubert.source.local.UnitsVOsManager;
import com.pelsaza.mubert.source.local.data.UnitVOState;
import com.pelsaza.mubert.source.local.data.UnitViewObject;
import com.pelsaza.mubert.utils.UnitDiffCallback;

import java.util.List;
import java.util.Locale;

import unnamed.ServiceLocator;
import unnamed.BaseViewHolder;
import unnamed.CategoryCallback;
import coil.transform.CircleCropTransformation;
import kotlin.collections.CollectionsKt;
import androidx.databinding.DataBindingUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function2;
import coil.Coil;
import coil.request.ImageRequest;
import unnamed.ImageUrls;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemRvFavesBinding;
import unnamed.ItemRvSecretBinding;
import unnamed.ItemRvCategoriesBinding;
import androidx.lifecycle.LifecycleOwner;
import timber.log.Timber;
import com.google.android.material.shape.ShapeAppearanceModel;
import unnamed.TextBitmapFactory;
import kotlin.Unit;
import unnamed.ViewExtensions;

public final class UnitAdapter extends BaseListAdapter<UnitViewObject, BaseViewHolder> {

    public static final Companion Companion = new Companion(null);

    /**
     * Owner that PremiumViewHolder uses to observe premium state. onAttachedToRecyclerView
     * replaces it with the fragment when no view model was supplied.
     */
    public LifecycleOwner owner;

    public final UnitsVOsManager unitsManager;

    /**
     * Receives the clicked item and an Integer holding either an adapter position or a
     * CategoryCallback code, depending on which view was clicked. It is null until a listener is
     * set, and every click handler checks for that.
     */
    public Function2<? super UnitViewObject, ? super Integer, Unit> itemClickListener;

    /**
     * Owner for the bucket-visibility observation in BucketViewHolder.bind; while it is null, that
     * observation is skipped.
     */
    public LifecycleOwner lifecycleOwner;

    public String tabTitle;
    /**
     * Parent height in pixels, refreshed in onCreateViewHolder. Each row is 19% of it, so a 1000
     * px parent gives 190 px rows after the int cast.
     */
    public int parentHeight;

    /**
     * Row for SECRET units that shows only the name; a click reports the item with the
     * SECRET_CLICK code instead of a position.
     */
    public final class SecretViewHolder extends BaseViewHolder {

        public final ItemRvSecretBinding binding;

        public SecretViewHolder(ItemRvSecretBinding binding) {
            super(binding);
            this.binding = binding;
            binding.getRoot().setOnClickListener(view -> onSecretClick(UnitAdapter.this, this, view));
            // parentHeight must already be current here, which onCreateViewHolder ensures by
            // setting it just before constructing the holder.
            binding.getRoot().setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) (parentHeight * 0.19)));
        }

        @Override
        public void bind(int position) {
            UnitViewObject item = getItems().get(position);
            binding.setName(item.getName());
        }

        /**
         * Looks up the item by the holder's position at click time; clicks while the holder has
         * NO_POSITION are dropped.
         */
        public static final void onSecretClick(UnitAdapter unitAdapter, SecretViewHolder secretViewHolder, View view) {
            Intrinsics.checkNotNullParameter(unitAdapter, "this$0");
            Intrinsics.checkNotNullParameter(secretViewHolder, "this$1");
            Function2 itemClickListener = getItemClickListener(unitAdapter);
            if (itemClickListener != null && secretViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) itemClickListener.invoke(unitAdapter.getItems().get(secretViewHolder.getAdapterPosition()), CategoryCallback.SECRET_CLICK);
        }
    }

    /**
     * Row for favorite units: an image or generated label bitmap, a bucket icon whose visibility
     * follows a shared LiveData, and two click targets.
     */
    public final class BucketViewHolder extends BaseViewHolder {

        public final ItemRvFavesBinding binding;
        /**
         * One observer instance per holder, so observing again on each bind with the same owner
         * does not add a second registration.
         */
        public final Observer<Boolean> bucketObserver = visible -> onBucketVisibilityChanged(this, visible);

        public BucketViewHolder(ItemRvFavesBinding binding) {
            super(binding);
            this.binding = binding;
            binding.root.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) (parentHeight * 0.19)));
        }

        /**
         * Passes the item captured when the row was bound, together with the holder's current
         * adapter position.
         */
        public static final void onCategoryClick(UnitAdapter unitAdapter, UnitViewObject unitViewObject, BucketViewHolder bucketViewHolder, View view) {
            Intrinsics.checkNotNullParameter(unitAdapter, "this$0");
            Intrinsics.checkNotNullParameter(unitViewObject, "$dataItem");
            Intrinsics.checkNotNullParameter(bucketViewHolder, "this$1");
            Function2 itemClickListener = getItemClickListener(unitAdapter);
            if (itemClickListener != null) itemClickListener.invoke(unitViewObject, bucketViewHolder.getAdapterPosition());
        }

        /**
         * A null value leaves the icon as it is; true shows it and false hides it.
         */
        public static final void onBucketVisibilityChanged(BucketViewHolder bucketViewHolder, Boolean visible) {
            Intrinsics.checkNotNullParameter(bucketViewHolder, "this$0");
            if (visible != null) if (visible) {
                ImageView imageView = bucketViewHolder.binding.ivBucket;
                Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivBucket");
                ViewExtensions.show(imageView);
            } else {
                ImageView imageView = bucketViewHolder.binding.ivBucket;
                Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivBucket");
                ViewExtensions.hide(imageView);
            }
        }

        /**
         * Reports the item at the current position with the BUCKET_CLICK code, and ignores the
         * click when the holder has no position.
         */
        public static final void onBucketClick(UnitAdapter unitAdapter, BucketViewHolder bucketViewHolder, View view) {
            Intrinsics.checkNotNullParameter(unitAdapter, "this$0");
            Intrinsics.checkNotNullParameter(bucketViewHolder, "this$1");
            Function2 itemClickListener = getItemClickListener(unitAdapter);
            if (itemClickListener != null && bucketViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION)
                itemClickListener.invoke(unitAdapter.getItems().get(bucketViewHolder.getAdapterPosition()), CategoryCallback.BUCKET_CLICK);
        }

        @Override
        public void bind(int position) {
            final UnitViewObject unitViewObject = getItems().get(position);
            binding.setName(unitViewObject.getName());
            // Size is set again on each bind so that a recycled row picks up the latest
            // parentHeight.
            binding.root.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) (parentHeight * 0.19)));

            // The listener is rebuilt on each bind so it captures this position's item, not one
            // from an earlier bind.
            binding.root.setOnClickListener(view -> onCategoryClick(UnitAdapter.this, unitViewObject, this, view));

            // Photos get 50 px rounded corners and other images square ones. Both cases are reset
            // on every bind because the view may be recycled from the other case.
            if (ImageUrls.isPhoto(unitViewObject.getImageUrl())) {
                ShapeableImageView shapeableImageView = binding.imgvCategory;
                ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel();
                shapeAppearanceModel = shapeAppearanceModel.withCornerSize(50.0f);
                shapeableImageView.setShapeAppearanceModel(shapeAppearanceModel);
            } else {
                ShapeableImageView shapeableImageView = binding.imgvCategory;
                ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel();
                shapeAppearanceModel = shapeAppearanceModel.withCornerSize(0.0f);
                shapeableImageView.setShapeAppearanceModel(shapeAppearanceModel);
            }

            final String substring;

            // Builds the fallback label from the name, lowercased in the default locale. Two or
            // more characters give the first two ("Jazz" gives "ja"), a one-letter name gives that
            // letter, and an empty name gives "fv".
            if (unitViewObject.getName().length() >= 2) {
                String substring3 = unitViewObject.getName().substring(0, 2);
                Intrinsics.checkNotNullExpressionValue(substring3, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                substring = substring3.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).toLowerCase(locale)");
            } else if (unitViewObject.getName().length() == 1) {
                String substring3 = unitViewObject.getName().substring(0, 1);
                Intrinsics.checkNotNullExpressionValue(substring3, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                substring = substring3.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).toLowerCase(locale)");

            } else substring = "fv";

            // Without an image URL, TextBitmapFactory draws the label on the bg_primary color at
            // 60f, Coil loads that bitmap like any image, and the background tint is set to white.
            if (unitViewObject.getImageUrl() == null || unitViewObject.getImageUrl().length() == 0) {

                ShapeableImageView imgvCategory = binding.imgvCategory;
                Intrinsics.checkNotNullExpressionValue(imgvCategory, "binding.imgvCategory");
                Context context = binding.root.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "binding.root.context");
                ConstraintLayout constraintLayout = binding.root;
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.root");
                Bitmap drawable = TextBitmapFactory.create(context, ViewExtensions.getColor(constraintLayout, R.color.bg_primary), 60f, substring);

                coil.ImageLoader imageLoader = Coil.imageLoader(imgvCategory.getContext());
                ImageRequest.Builder builder = new ImageRequest.Builder(imgvCategory.getContext())
                        .data(drawable)
                        .target(imgvCategory);
                imageLoader.enqueue(builder.build());

                binding.imgvCategory.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));

            } else {
                // With a URL, non-photo images are tinted white and photos are left untinted;
                // either way Coil loads the URL cropped to a circle.
                binding.imgvCategory.setImageTintList(ImageUrls.isPhoto(unitViewObject.getImageUrl()) ? null : ColorStateList.valueOf(Color.WHITE));

                ShapeableImageView imgvCategory = binding.imgvCategory;
                Intrinsics.checkNotNullExpressionValue(imgvCategory, "binding.imgvCategory");
                String imageUrl = unitViewObject.getImageUrl();
                coil.ImageLoader imageLoader = Coil.imageLoader(imgvCategory.getContext());
                ImageRequest.Builder builder = new ImageRequest.Builder(imgvCategory.getContext())
                        .data(imageUrl).target(imgvCategory);
                builder.transformations(new CircleCropTransformation());
                imageLoader.enqueue(builder.build());
            }

            LifecycleOwner lifecycleOwner;
            // Bucket-icon visibility follows the ServiceLocator LiveData only once a lifecycle
            // owner has been set.
            if ((lifecycleOwner = UnitAdapter.this.getLifecycleOwner()) != null)
                ServiceLocator.INSTANCE.getBucketVisibility().observe(lifecycleOwner,
                        bucketObserver);

            binding.ivBucket.setOnClickListener(view -> onBucketClick(UnitAdapter.this, this, view));
        }
    }

    /**
     * Regular row with name, image, premium badge and play-state indicator. premiumFlag mirrors
     * the premium LiveData through PremiumObserver.
     */
    public final class PremiumViewHolder extends BaseViewHolder {

        public final ItemRvCategoriesBinding binding;
        public boolean premiumFlag;

        public PremiumViewHolder(ItemRvCategoriesBinding binding) {
            super(binding);
            this.binding = binding;
            this.binding.root.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) (parentHeight * 0.19)));

            PlayerViewModel playerViewModel;

            // Each new holder subscribes its own observer for the owner's lifetime, and LiveData
            // delivers the current value once the owner is started. If viewModel is still null,
            // the holder never receives premium updates and premiumFlag stays false.
            if ((playerViewModel = viewModel) != null) {
                LiveData<Boolean> premiumState = playerViewModel.getPremiumState();
                if (premiumState != null)
                    premiumState.observe(owner, new LambdaObserver(new PremiumObserver(this, UnitAdapter.this)));
            }
        }

        public static final void setPremiumFlag(PremiumViewHolder premiumViewHolder, boolean premiumFlag) {
            premiumViewHolder.premiumFlag = premiumFlag;
        }

        public final ItemRvCategoriesBinding getBinding() {
            return binding;
        }

        /**
         * Reports the item bound to this row plus the holder's current adapter position, in the
         * same way as the bucket row's category click.
         */
        public static final void onPremiumItemClick(UnitAdapter unitAdapter, UnitViewObject unitViewObject, PremiumViewHolder premiumViewHolder, View view) {
            Intrinsics.checkNotNullParameter(unitAdapter, "this$0");
            Intrinsics.checkNotNullParameter(unitViewObject, "$dataItem");
            Intrinsics.checkNotNullParameter(premiumViewHolder, "this$1");
            Function2 itemClickListener = getItemClickListener(unitAdapter);
            if (itemClickListener != null) itemClickListener.invoke(unitViewObject, premiumViewHolder.getAdapterPosition());
        }

        @Override
        public void bind(int position) {
            UnitViewObject unitViewObject = getItems().get(position);

            binding.setName(unitViewObject.getName());

            // The badge shows only for a premium item while premiumFlag is false. Every other case
            // hides it, which also clears a badge left on a recycled row.
            if (unitViewObject.getPremium()) {
                if (premiumFlag) {
                    ImageView imageView = binding.ivPremium;
                    Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivPremium");
                    ViewExtensions.hide(imageView);
                } else {
                    ImageView imageView = binding.ivPremium;
                    Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivPremium");
                    ViewExtensions.show(imageView);
                }
            } else {
                ImageView imageView = binding.ivPremium;
                Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivPremium");
                ViewExtensions.hide(imageView);
            }

            binding.root.setOnClickListener(v -> onPremiumItemClick(UnitAdapter.this, unitViewObject, this, v));

            binding.imgvCategory.setImageTintList(ImageUrls.isPhoto(unitViewObject.getImageUrl()) ? null : ColorStateList.valueOf(Color.WHITE));

            // Photos get corners of half the view's current width (a 120 px view gives 60 px) and
            // a circle crop; other images get square corners and no crop.
            if (ImageUrls.isPhoto(unitViewObject.getImageUrl())) {
                ShapeableImageView shapeableImageView = binding.imgvCategory;
                shapeableImageView.setShapeAppearanceModel(shapeableImageView.getShapeAppearanceModel().toBuilder().setAllCornerSizes(binding.imgvCategory.getWidth() / 2f).build());
                ShapeableImageView imgvCategory = binding.imgvCategory;
                Intrinsics.checkNotNullExpressionValue(imgvCategory, "binding.imgvCategory");
                String imageUrl = unitViewObject.getImageUrl();
                coil.ImageLoader imageLoader = Coil.imageLoader(imgvCategory.getContext());
                ImageRequest.Builder builder = new ImageRequest.Builder(imgvCategory.getContext())
                        .data(imageUrl).target(imgvCategory);
                builder.transformations(new CircleCropTransformation());
                imageLoader.enqueue(builder.build());
            } else {
                ShapeableImageView shapeableImageView = binding.imgvCategory;
                shapeableImageView.setShapeAppearanceModel(shapeableImageView.getShapeAppearanceModel().toBuilder().setAllCornerSizes(0f).build());
                ShapeableImageView imgvCategory = binding.imgvCategory;
                Intrinsics.checkNotNullExpressionValue(imgvCategory, "binding.imgvCategory");
                String imageUrl = unitViewObject.getImageUrl();
                coil.ImageLoader imageLoader = Coil.imageLoader(imgvCategory.getContext());
                ImageRequest.Builder builder = new ImageRequest.Builder(imgvCategory.getContext())
                        .data(imageUrl).target(imgvCategory);
                imageLoader.enqueue(builder.build());
            }

            // PLAYING, STOPPED and PAUSE make the row clickable and set or clear the indicator,
            // and PLAYING also cancels any image animation. LOADING changes nothing here, so the
            // row keeps its earlier clickability and indicator.
            switch (unitViewObject.getState()) {
                case PLAYING:
                    binding.root.setClickable(true);
                    binding.stateIndicator.setBackground(ContextCompat.getDrawable(binding.root.getContext(), R.drawable.bg_unit_playing));
                    Animation animation;
                    if ((animation = binding.imgvCategory.getAnimation()) != null)
                        animation.cancel();
                    break;
                case STOPPED:
                case PAUSE:
                    binding.root.setClickable(true);
                    binding.stateIndicator.setBackground(null);
                    break;
                case LOADING:
                    break;
            }

            // ClickStateListener reads this tag when the view detaches and resets clickability
            // from the unit's state.
            binding.root.setTag(unitViewObject);
        }
    }

    /**
     * setHasStableIds must run before the adapter has observers, because RecyclerView refuses the
     * change after that; the ids come from getItemId.
     */
    public UnitAdapter(LifecycleOwner owner, PlayerViewModel playerViewModel, UnitsVOsManager unitsVOsManager) {
        super();
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(unitsVOsManager, "unitsVOsManager");
        this.owner = owner;
        this.viewModel = playerViewModel;
        this.unitsManager = unitsVOsManager;
        this.tabTitle = "";
        setHasStableIds(true);
    }

    /**
     * Set through setFragment, so that onAttachedToRecyclerView can derive the owner and view
     * model when none were given.
     */
    private Fragment fragment;

    /**
     * Leaves owner and viewModel null. Call setFragment before attaching, otherwise premium rows
     * get no premium updates.
     */
    public UnitAdapter() {
        super();
        this.unitsManager = ServiceLocator.INSTANCE.getUnitsManager();
        this.tabTitle = "";
        setHasStableIds(true);
    }

    /**
     * The fragment serves as the later owner for premium state and also as the lifecycle owner for
     * bucket visibility.
     */
    public final void setFragment(Fragment fragment) {
        this.fragment = fragment;
        this.lifecycleOwner = fragment;
    }

    public final void setListener(Function2<? super UnitViewObject, ? super Integer, Unit> listener) {
        setItemClickListener(listener);
    }

    public final void setCategory(String tab) {
        setTabTitle(tab);
        showUnitsForTab(tab);
    }

    /**
     * When favorites is true, tab is ignored and the manager's favorite units are loaded;
     * otherwise a null tab is treated as "".
     */
    public final void setCategory(String tab, boolean favorites) {
        if (favorites) {
            showAllUnits();
        } else {
            setCategory(tab != null ? tab : "");
        }
    }

    /**
     * Playing promotes LOADING items to PLAYING and refreshes the rows, while pause and error only
     * rebind everything.
     */
    public final void showPlaying() {
        refreshLoadingStates();
    }

    public final void showPaused() {
        notifyDataSetChanged();
    }

    public final void showError() {
        notifyDataSetChanged();
    }

    // Bit 4 of the mask selects the shared units manager instead of the given one.
    public UnitAdapter(LifecycleOwner owner, PlayerViewModel playerViewModel, UnitsVOsManager unitsVOsManager, int mask, DefaultConstructorMarker marker) {
        this(owner, playerViewModel, (mask & 4) != 0 ? ServiceLocator.INSTANCE.getUnitsManager() : unitsVOsManager);
    }

    /**
     * Static accessors that give the inner holders' static click handlers access to adapter state.
     */
    public static final Function2 getItemClickListener(UnitAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static final PlayerViewModel getViewModel(UnitAdapter adapter) {
        return adapter.viewModel;
    }

    public static final LifecycleOwner getOwner(UnitAdapter adapter) {
        return adapter.owner;
    }

    public static final int getParentHeight(UnitAdapter adapter) {
        return adapter.parentHeight;
    }

    public final LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public PlayerViewModel viewModel;

    /**
     * Stable ids are the unit's unid, so each unid must be unique within the list.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getUnid();
    }

    /**
     * SECRET units map to 2, and all other types map to 3 when favorite and to 0 otherwise.
     * onCreateViewHolder turns 2 into a secret row, 3 into a bucket row and any other value into a
     * premium row.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        UnitViewObject dataItem = getItem(position);
        switch (dataItem.getType()) {
            case SECRET:
                viewType = 2;
                break;
            default:
                viewType = dataItem.isFavorite() ? 3 : 0;
                break;
        }
        return viewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        // Runs only when no view model was supplied and a fragment was set. The model is scoped to
        // the fragment's activity, so it is shared across that activity. This must happen before
        // premium holders are created, because their constructors read it.
        if (viewModel == null && fragment != null) {
            owner = fragment;
            viewModel = new ViewModelProvider(fragment.requireActivity()).get(PlayerViewModel.class);
        }
        // A new listener is added on every attach.
        recyclerView.addOnChildAttachStateChangeListener(new ClickStateListener());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Captured before the holder is built, because each holder constructor sizes its root from
        // this value.
        this.parentHeight = parent.getHeight();
        return (viewType == 2)
                ? new SecretViewHolder(
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_rv_secret, parent, false))
                : ((viewType == 3)
                ? new BucketViewHolder(
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_rv_faves, parent, false))
                : new PremiumViewHolder(
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_rv_categories, parent, false)));
    }

    /**
     * Walks the current items, switching each LOADING unit to PLAYING and notifying every row,
     * including rows that did not change, so that each one rebinds with its state.
     */
    public final void refreshLoadingStates() {
        int position = 0;

        for (Object obj : getCurrentItems()) {
            int i = position + 1;
            // throwIndexOverflow fires only if the counter wraps negative past Integer.MAX_VALUE
            // items.
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            UnitViewObject unitViewObject = (UnitViewObject) obj;
            Timber.tag("ADAPTER").d("Unit uuid: " + unitViewObject.getUnid() + " Name: "
                    + unitViewObject.getName() + " State: " + unitViewObject.getState());

            if (unitViewObject.getState() == UnitVOState.LOADING) {
                Timber.tag("ADAPTER").i(unitViewObject.getName() + " " + unitViewObject.getState() +
                        " uuid: " + unitViewObject.getUnid());
                unitViewObject.setState(UnitVOState.PLAYING);
            }
            notifyItemChanged(position);

            // When the manager reports that it cleared an updating state, the same row is notified
            // a second time.
            if (unitsManager.clearUpdatingState(unitViewObject)) {
                Timber.tag("ADAPTER").i(unitViewObject.getName() + " uuid: " + unitViewObject.getUnid() + " " +
                        unitViewObject.getState() + " notify item changed");
                notifyItemChanged(position);
            }

            position = i;
        }
    }

    /**
     * The diff must be computed before the old items are replaced, because it reads getItems().
     * Afterwards the same backing list is refilled with the new entries.
     */
    public final void updateItems(List<UnitViewObject> list) {
        Intrinsics.checkNotNullParameter(list, "items");
        Timber.d("updateItems -> mItems size --- " + getItems().size() + ", new items --- ");

        DiffUtil.calculateDiff(new UnitDiffCallback(getItems(), list)).dispatchUpdatesTo(this);
        getItems().clear();
        getItems().addAll(list);
    }

    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public final void setItemClickListener(Function2<? super UnitViewObject, ? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.itemClickListener = listener;
    }

    public final void setTabTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.tabTitle = str;
    }

    /**
     * Replaces the items with the manager's favorite units.
     */
    public final void showAllUnits() {
        clearItems();
        addItems(unitsManager.getFavoriteUnits());
    }

    /**
     * Replaces the items with the units that the manager returns for this tab title.
     */
    public final void showUnitsForTab(String str) {
        Intrinsics.checkNotNullParameter(str, "tabTitle");
        clearItems();
        addItems(unitsManager.getUnitsFor(str));
    }

    /**
     * Companion has no members, and its marker constructor only delegates to the plain one.
     */
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
