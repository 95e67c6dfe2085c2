/*
 * Exposes the seven id-carrying views of one inflated item_explore tree as typed final fields. A
 * single ViewDataBinding.mapBindings walk in the constructor fills an eight-slot array, and each
 * field is a cast of the slot given by the static id table. Callers look each view up once per
 * binding rather than on every access. The inflate and bind overloads converge on the tag-checking
 * bind, or go through DataBindingUtil, and rebinding only clears the dirty flag since nothing is
 * data-bound.
 */
package com.belneza.datingapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belneza.datingapp.R;

/**
 * Binding for the item_explore layout: one explore event card (image, title, reward, place and
 * time) and binds no data.
 */
public class ItemExploreBinding extends ViewDataBinding {
    /**
     * No included binding layouts, so mapBindings gets null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Shared id-to-slot table; changing a slot here requires changing the matching cast in the
     * constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Slot 0 of the map; outside code reaches it through getRoot().
     */
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final TextView tvEarn;
    @NonNull
    public final TextView tvLocation;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTitle;
    /**
     * Nonzero while a binding pass is pending; guarded by this object's lock.
     */
    private long mDirtyFlags;

    static {
        // Slot 0 is the root FrameLayout; the ids fill slots 1 to 7 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardView, 1);
        sViewsWithIds.put(R.id.ivImage, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.tvEarn, 5);
        sViewsWithIds.put(R.id.tvLocation, 6);
        sViewsWithIds.put(R.id.tvTime, 7);
    }

    /**
     * Fields come from fixed slots. For example progressBar is slot 3 and tvTitle slot 4, so the
     * ProgressBar and the title TextView are found without any findViewById.
     */
    public ItemExploreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are tracked, so onFieldChange is never asked to react.
        super(bindingComponent, root, 0);
        // All bits are set to mark the binding dirty before invalidateAll stores 1.
        this.mDirtyFlags = -1L;
        // 8 equals the root plus 7 ids.
        Object[] viewMap = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cardView = (CardView) viewMap[1];
        this.ivImage = (ImageView) viewMap[2];
        this.progressBar = (ProgressBar) viewMap[3];
        this.rootLayout = (FrameLayout) viewMap[0];
        // Drops the layout tag on the root before setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        this.tvEarn = (TextView) viewMap[5];
        this.tvLocation = (TextView) viewMap[6];
        this.tvTime = (TextView) viewMap[7];
        this.tvTitle = (TextView) viewMap[4];
        this.setRootTag(root);
        // Requests the first pass; hasPendingBindings is true until it runs.
        this.invalidateAll();
    }

    /**
     * Sets the flag under the lock, then lets the base class schedule executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    /**
     * True whenever the flag is nonzero: after construction and after each invalidateAll, until a
     * pass runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and ignored, since the layout declares none.
        return true;
    }

    /**
     * The pass only zeroes the flags; image, texts and progress are left as the layout set them.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Uses the default component from DataBindingUtil.
     */
    @NonNull
    public static ItemExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The binding always wraps the new item_explore root; attachToRoot decides only whether
        // that root is added to viewGroup.
        return DataBindingUtil.<ItemExploreBinding>inflate(inflater, R.layout.item_explore, viewGroup, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemExploreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent before the tag check in bind.
        return bind(inflater.inflate(R.layout.item_explore, null, false), bindingComponent);
    }

    @NonNull
    public static ItemExploreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Rejects roots from any other layout so that the constructor's slot casts hold.
     */
    @NonNull
    public static ItemExploreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_explore_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ItemExploreBinding(bindingComponent, view);
    }
}
