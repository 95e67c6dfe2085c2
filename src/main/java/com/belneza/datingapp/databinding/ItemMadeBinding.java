/*
 * Turns one inflated item_made tree, a LinearLayout root with an image and three text views, into
 * a holder with typed fields. The constructor runs ViewDataBinding.mapBindings once and casts the
 * five resulting slots following the static id table. Every inflate overload reaches the
 * constructor through DataBindingUtil or through bind, which checks the root's layout tag. No
 * expressions are bound, so a rebind pass only resets the dirty flag.
 */
package com.belneza.datingapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belneza.datingapp.R;

/**
 * Binding for the item_made layout, one earnings row: event image, title, time and amount. It
 * binds no data.
 */
public class ItemMadeBinding extends ViewDataBinding {
    /**
     * Null, since the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table built once for the class and used by each constructor call.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivImage;
    /**
     * Root LinearLayout from slot 0, reached from outside through getRoot().
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Accessed only under this object's lock; zero once a pass has run.
     */
    private long mDirtyFlags;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTitle;

    static {
        // Slot 0 is the root, which has no id; the ids fill slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivImage, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvTime, 3);
        sViewsWithIds.put(R.id.tvPrice, 4);
    }

    /**
     * Slots follow the table: ivImage is 1, tvTitle 2, tvTime 3 and tvPrice 4, and each is cast to
     * the field's type.
     */
    public ItemMadeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields, so onFieldChange is never given work.
        super(bindingComponent, root, 0);
        // Every bit is set, so the binding counts as dirty before invalidateAll stores 1.
        this.mDirtyFlags = -1L;
        // 5 equals the root plus the 4 ids; it must grow with sViewsWithIds.
        Object[] viewMap = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivImage = (ImageView) viewMap[1];
        this.rootLayout = (LinearLayout) viewMap[0];
        // Clears the layout tag checked by bind, so setRootTag can store the binding on the root
        // in its place.
        this.rootLayout.setTag(null);
        this.tvPrice = (TextView) viewMap[4];
        this.tvTime = (TextView) viewMap[3];
        this.tvTitle = (TextView) viewMap[2];
        this.setRootTag(root);
        // Requests the first executeBindings pass.
        this.invalidateAll();
    }

    /**
     * Writes the flag under the lock, then asks for a rebind outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    /**
     * Pending means any nonzero flag: -1 right after the constructor's assignment, or 1 after
     * invalidateAll.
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
        // The layout declares no variables.
        return true;
    }

    /**
     * Only zeroes the flags; the row's views are not written.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Falls back to DataBindingUtil's default component.
     */
    @NonNull
    public static ItemMadeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMadeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Wraps the new item_made root, whether or not it was attached to viewGroup.
        return DataBindingUtil.<ItemMadeBinding>inflate(inflater, R.layout.item_made, viewGroup, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMadeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMadeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then passes the root through the same tag check as bind.
        return bind(inflater.inflate(R.layout.item_made, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMadeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMadeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws if the view was not inflated from item_made.
        if (!"layout/item_made_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ItemMadeBinding(bindingComponent, view);
    }
}
