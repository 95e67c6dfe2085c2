/*
 * Wraps an inflated item_my_event_match tree in typed fields: the root RelativeLayout, an image
 * and two texts, with nothing to bind into them. inflate produces the tree and passes it to bind,
 * or bind takes a view inflated elsewhere. bind rejects any view whose root tag is not this
 * layout's, and the constructor turns the slots from mapBindings into the fields. mDirtyFlags is
 * the only state: it is raised when the binding is built and dropped by executeBindings.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneza.datingapp.R;

/**
 * Binding for the item_my_event_match layout: one request on an event (the requester's picture and
 * name, and a view button) and binds no data.
 */
public class ItemMyEventMatchBinding extends ViewDataBinding {
    /**
     * No included layouts, so only the root and the three id'd views are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Tells mapBindings which slot each id'd view goes into; the constructor reads the array by
     * these numbers.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvView;
    /**
     * Nonzero means a rebind is pending; it is guarded by the lock on this binding.
     */
    private long mDirtyFlags;

    static {
        // Slot 0 is the root RelativeLayout; the ids fill slots 1 to 3 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivImage, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvView, 3);
    }

    /**
     * Expects a tree inflated from item_my_event_match whose root still has its layout tag.
     */
    public ItemMyEventMatchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Every bit is set at first; invalidateAll below replaces it with the single flag.
        this.mDirtyFlags = -1L;
        // 4 equals the root plus 3 ids.
        Object[] viewMap = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // A view type changed in the layout without changing this cast makes construction throw
        // ClassCastException.
        this.ivImage = (ImageView) viewMap[1];
        this.rootLayout = (RelativeLayout) viewMap[0];
        // Drops the layout tag on the root before setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        this.tvTitle = (TextView) viewMap[2];
        this.tvView = (TextView) viewMap[3];
        // After the plain tag is cleared and the binding is stored on the root, a second bind on
        // the same view finds a null tag and throws.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    /**
     * Stays true from construction or invalidateAll until executeBindings clears the flag.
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

    /**
     * Nothing is observed (the super call passes 0), so field changes never request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and ignored, since the layout declares none.
        return true;
    }

    @Override
    protected void executeBindings() {
        // The rebind only resets the flag; there is nothing else to evaluate.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ItemMyEventMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil does both the inflating and the binding; the root joins viewGroup only if
     * attachToRoot is true.
     */
    @NonNull
    public static ItemMyEventMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMyEventMatchBinding>inflate(inflater, R.layout.item_my_event_match, viewGroup, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMyEventMatchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root gets no LayoutParams from one, then validates through
     * bind.
     */
    @NonNull
    public static ItemMyEventMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_my_event_match, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMyEventMatchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyEventMatchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from item_my_event_match, or one already bound, fails here with its
        // actual tag in the message.
        if (!"layout/item_my_event_match_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ItemMyEventMatchBinding(bindingComponent, view);
    }
}
