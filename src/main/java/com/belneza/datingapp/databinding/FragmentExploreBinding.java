/*
 * Maps the inflated layout's views into the public fields once, in the constructor, by the slot
 * numbers in the static table. As nothing is bound, the dirty flag only records that invalidateAll
 * ran, and executeBindings simply clears it. Every static inflate and bind method ends in the
 * constructor, with bind first checking the root's layout tag.
 */
package com.belneza.datingapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneza.datingapp.R;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Binding for the fragment_explore layout: the filter link, the pull-to-refresh event list, its
 * empty text and the paging progress wheel; it binds no data.
 */
public class FragmentExploreBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ProgressWheel ivProgress;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView rvRecycler;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView tvFilter;
    @NonNull
    public final TextView tvNoData;
    /**
     * Nonzero while a rebind is pending; guarded by this binding's lock.
     */
    private long mDirtyFlags;

    static {
        // Slot 0 is the root RelativeLayout; the ids fill slots 1 to 5 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvFilter, 1);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 2);
        sViewsWithIds.put(R.id.rvRecycler, 3);
        sViewsWithIds.put(R.id.tvNoData, 4);
        sViewsWithIds.put(R.id.ivProgress, 5);
    }

    public FragmentExploreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Marks everything dirty before invalidateAll sets the one flag this layout uses.
        this.mDirtyFlags = -1L;
        // 6 equals the root plus 5 ids.
        Object[] viewMap = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivProgress = (ProgressWheel) viewMap[5];
        this.rootLayout = (RelativeLayout) viewMap[0];
        // Drops the layout tag on the root before setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        this.rvRecycler = (RecyclerView) viewMap[3];
        this.swipeRefreshLayout = (SwipeRefreshLayout) viewMap[2];
        this.tvFilter = (TextView) viewMap[1];
        this.tvNoData = (TextView) viewMap[4];
        this.setRootTag(root);
        // Schedules a first executeBindings, which only resets the dirty flag.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, standing for "everything changed".
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until executeBindings clears the flag.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change ever needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and ignored, since the layout declares none.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Read and cleared under the lock so a concurrent invalidateAll is not lost; with no
            // bound data there is nothing further to apply.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_explore into viewGroup, attaching it only if
        // attachToRoot is true, and builds this binding for the root.
        return DataBindingUtil.<FragmentExploreBinding>inflate(inflater, R.layout.fragment_explore, viewGroup, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout params are not taken from a container,
        // then checks and binds the view.
        return bind(inflater.inflate(R.layout.fragment_explore, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentExploreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentExploreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_explore carries this tag; a view from any other
        // layout, or with no tag, is rejected.
        if (!"layout/fragment_explore_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new FragmentExploreBinding(bindingComponent, view);
    }
}
