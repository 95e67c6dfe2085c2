/*
 * Gives typed access to the views of one inflated fragment_paid tree: a LinearLayout root, two
 * text views and a RecyclerView. One walk of the hierarchy by ViewDataBinding.mapBindings fills a
 * four-slot array that the constructor casts into fields, following the static id table. bind
 * verifies the root's layout tag before construction, and the inflate overloads delegate to bind
 * or to DataBindingUtil. The dirty flag only tracks whether the single empty binding pass has run.
 */
package com.belneza.datingapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belneza.datingapp.R;

/**
 * Binding for the fragment_paid layout, shared by both payment history tabs: the total line, the
 * empty text and the list. It binds no data.
 */
public class FragmentPaidBinding extends ViewDataBinding {
    /**
     * Null since the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Class-wide table from view id to view-map slot; the constructor's casts depend on these
     * numbers.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root LinearLayout from slot 0, reached from outside through getRoot().
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Read and written only under this object's lock; zero once executeBindings has run.
     */
    private long mDirtyFlags;
    @NonNull
    public final RecyclerView rvRecycler;
    @NonNull
    public final TextView tvNoData;
    @NonNull
    public final TextView tvTotalAmount;

    static {
        // Slot 0 is the root, which has no id; the ids fill slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTotalAmount, 1);
        sViewsWithIds.put(R.id.tvNoData, 2);
        sViewsWithIds.put(R.id.rvRecycler, 3);
    }

    /**
     * Each cast trusts the table: tvTotalAmount comes from slot 1, tvNoData from slot 2 and
     * rvRecycler from slot 3.
     */
    public FragmentPaidBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so onFieldChange is never given work.
        super(bindingComponent, root, 0);
        // Every bit is set so the binding is dirty even before invalidateAll stores 1.
        this.mDirtyFlags = -1L;
        // 4 equals the root plus the 3 ids; it must grow with sViewsWithIds.
        Object[] viewMap = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) viewMap[0];
        // Clears the layout tag read by bind, so setRootTag can store this binding on the root in
        // its place.
        this.rootLayout.setTag(null);
        this.rvRecycler = (RecyclerView) viewMap[3];
        this.tvNoData = (TextView) viewMap[2];
        this.tvTotalAmount = (TextView) viewMap[1];
        this.setRootTag(root);
        // Requests the first executeBindings pass.
        this.invalidateAll();
    }

    /**
     * Updates the flag under the lock, then requests a rebind outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    /**
     * Reports true from construction until a pass runs, and again after each invalidateAll.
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
     * A pass only resets the flags; no view properties are bound.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Uses DataBindingUtil's default component, which may be null.
     */
    @NonNull
    public static FragmentPaidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPaidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The binding wraps the new fragment_paid root, whether or not it is attached to
        // viewGroup.
        return DataBindingUtil.<FragmentPaidBinding>inflate(inflater, R.layout.fragment_paid, viewGroup, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPaidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPaidBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then runs the same tag check as bind.
        return bind(inflater.inflate(R.layout.fragment_paid, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPaidBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPaidBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws if the view was not inflated from fragment_paid.
        if (!"layout/fragment_paid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new FragmentPaidBinding(bindingComponent, view);
    }
}
