/*
 * Binds the activity_my_event_detail layout to typed view fields, with no data variables or
 * expressions. A static table assigns each view that has an id a slot number. The constructor has
 * ViewDataBinding.mapBindings walk the view tree into a 25-slot array, then casts each slot into
 * its final field. Every inflate and bind overload arrives at that constructor, and bind first
 * checks that the root view's tag names this layout. The dirty flags cycle from set to cleared
 * even though executeBindings updates no views.
 */
package com.belneza.datingapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneza.datingapp.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ActivityMyEventDetailBinding extends ViewDataBinding {

    /**
     * Null, meaning mapBindings has no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Gives each view id its slot in the bindings array. For example, R.id.rvRecycler maps to
        // 19, so the constructor casts bindings[19] to the RecyclerView. Slot 0 belongs to the
        // root, and each slot must stay below the array size given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tbToolbar, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tbChat, 3);
        sViewsWithIds.put(R.id.ivImage, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.tvEarn, 7);
        sViewsWithIds.put(R.id.llLinear, 8);
        sViewsWithIds.put(R.id.tvDate, 9);
        sViewsWithIds.put(R.id.tvTime, 10);
        sViewsWithIds.put(R.id.tvLabelLocation, 11);
        sViewsWithIds.put(R.id.tvLocation, 12);
        sViewsWithIds.put(R.id.tvGetDirection, 13);
        sViewsWithIds.put(R.id.tvLabelEventNote, 14);
        sViewsWithIds.put(R.id.tvNote, 15);
        sViewsWithIds.put(R.id.rlMatchView, 16);
        sViewsWithIds.put(R.id.View, 17);
        sViewsWithIds.put(R.id.tvMatched, 18);
        sViewsWithIds.put(R.id.rvRecycler, 19);
        sViewsWithIds.put(R.id.ivProgress, 20);
        sViewsWithIds.put(R.id.rlMatchedUserDetail, 21);
        sViewsWithIds.put(R.id.matched, 22);
        sViewsWithIds.put(R.id.ivUserImage, 23);
        sViewsWithIds.put(R.id.tvUserName, 24);
    }

    @NonNull
    public final View View;
    public final ImageView ivBack;
    public final ImageView ivImage;
    /**
     * A ProgressWheel from the materialish-progress library rather than a platform ProgressBar, so
     * the cast needs that class present.
     */
    public final ProgressWheel ivProgress;
    public final ImageView ivUserImage;
    public final LinearLayout llLinear;
    public final TextView matched;
    public final ProgressBar progressBar;
    public final RelativeLayout rlMatchView;
    public final RelativeLayout rlMatchedUserDetail;
    public final RecyclerView rvRecycler;
    public final TextView tbChat;
    public final Toolbar tbToolbar;
    public final TextView tvDate;
    public final TextView tvEarn;
    public final TextView tvGetDirection;
    public final TextView tvLabelEventNote;
    public final TextView tvLabelLocation;
    public final TextView tvLocation;
    public final TextView tvMatched;
    public final TextView tvNote;
    public final TextView tvTime;
    public final TextView tvTitle;
    public final TextView tvUserName;
    /**
     * Root LinearLayout from slot 0. It is absent from the id table and reached only through this
     * private field.
     */
    private final LinearLayout mboundView0;
    /**
     * Pending-work bits, where a nonzero value means a rebind is owed. Each access is made under
     * the instance lock.
     */
    private long mDirtyFlags;

    public ActivityMyEventDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 says no observable fields exist, in line with onFieldChange always returning
        // false.
        super(bindingComponent, root, 0);
        // Starting at -1 marks everything dirty until the first binding pass clears it.
        this.mDirtyFlags = -1L;
        // 25 is one past the highest slot, 24 for tvUserName, so the root and all 24 mapped views
        // fit.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.View = (View) bindings[17];
        this.ivBack = (ImageView) bindings[2];
        this.ivImage = (ImageView) bindings[4];
        this.ivProgress = (ProgressWheel) bindings[20];
        this.ivUserImage = (ImageView) bindings[23];
        this.llLinear = (LinearLayout) bindings[8];
        this.matched = (TextView) bindings[22];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout-name tag after mapping. setRootTag below then attaches this
        // binding to the root view.
        this.mboundView0.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.rlMatchView = (RelativeLayout) bindings[16];
        this.rlMatchedUserDetail = (RelativeLayout) bindings[21];
        this.rvRecycler = (RecyclerView) bindings[19];
        this.tbChat = (TextView) bindings[3];
        this.tbToolbar = (Toolbar) bindings[1];
        this.tvDate = (TextView) bindings[9];
        this.tvEarn = (TextView) bindings[7];
        this.tvGetDirection = (TextView) bindings[13];
        this.tvLabelEventNote = (TextView) bindings[14];
        this.tvLabelLocation = (TextView) bindings[11];
        this.tvLocation = (TextView) bindings[12];
        this.tvMatched = (TextView) bindings[18];
        this.tvNote = (TextView) bindings[15];
        this.tvTime = (TextView) bindings[10];
        this.tvTitle = (TextView) bindings[6];
        this.tvUserName = (TextView) bindings[24];
        this.setRootTag(root);
        // Marks the binding dirty and asks for a rebind, which runs executeBindings.
        this.invalidateAll();
    }

    @NonNull
    public static ActivityMyEventDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMyEventDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // DataBindingUtil inflates the layout under root and returns the binding attached to its
        // root view.
        return DataBindingUtil.<ActivityMyEventDetailBinding>inflate(inflater, R.layout.activity_my_event_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMyEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMyEventDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and then passes through bind, so the same tag check runs.
        return bind(inflater.inflate(R.layout.activity_my_event_detail, null, false), component);
    }

    @NonNull
    public static ActivityMyEventDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMyEventDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The root must carry exactly this layout tag. Any other view throws here, before any cast
        // in the constructor can fail.
        if (!"layout/activity_my_event_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMyEventDetailBinding(component, view);
    }

    public void invalidateAll() {
        // The flag is set under the lock before requestRebind, so the scheduled pass finds work
        // pending.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        // True from construction or invalidateAll until executeBindings clears the flags.
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * No variables exist, so any id returns true and nothing is kept.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags only. There are no expressions to evaluate, and zeroing is
        // what ends the pending state seen by hasPendingBindings.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
