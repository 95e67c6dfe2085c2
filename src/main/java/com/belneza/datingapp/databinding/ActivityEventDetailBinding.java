/*
 * Binds the activity_event_detail layout to typed view fields, with no data variables or
 * expressions. The static id table gives each view that has an id a slot. The constructor then
 * asks ViewDataBinding.mapBindings to walk the view tree, fill a 26-slot array, and copies each
 * slot into a final field. Every inflate and bind factory ends in that constructor, directly or
 * through DataBindingUtil, and bind rejects a view whose root tag does not name this layout. The
 * dirty-flag methods keep the rebind cycle running, although executeBindings has nothing to set.
 */
package com.belneza.datingapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class ActivityEventDetailBinding extends ViewDataBinding {

    /**
     * Null, so mapBindings is told there are no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. For example, R.id.tvDate maps to
        // 16, so the constructor reads the date TextView from bindings[16]. Slot 0 is kept for the
        // root, and every slot must stay below the size passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tbToolbar, 1);
        sViewsWithIds.put(R.id.tbTitle, 2);
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.tbChat, 4);
        sViewsWithIds.put(R.id.ivImage, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
        sViewsWithIds.put(R.id.rlRelative, 7);
        sViewsWithIds.put(R.id.tvTitle, 8);
        sViewsWithIds.put(R.id.tvEarn, 9);
        sViewsWithIds.put(R.id.rlRelativeUser, 10);
        sViewsWithIds.put(R.id.ivUserImage, 11);
        sViewsWithIds.put(R.id.tvUserTitle, 12);
        sViewsWithIds.put(R.id.tvUserName, 13);
        sViewsWithIds.put(R.id.tvQrCode, 14);
        sViewsWithIds.put(R.id.llLinear, 15);
        sViewsWithIds.put(R.id.tvDate, 16);
        sViewsWithIds.put(R.id.tvTime, 17);
        sViewsWithIds.put(R.id.tvLabelLocation, 18);
        sViewsWithIds.put(R.id.tvLocation, 19);
        sViewsWithIds.put(R.id.tvGetDirection, 20);
        sViewsWithIds.put(R.id.tvLabelEventNote, 21);
        sViewsWithIds.put(R.id.tvNote, 22);
        sViewsWithIds.put(R.id.llLinearLike, 23);
        sViewsWithIds.put(R.id.tvDislikeEvent, 24);
        sViewsWithIds.put(R.id.tvLikeEvent, 25);
    }

    /**
     * Each field is final and set once in the constructor, so callers read these views straight
     * off the binding instead of calling findViewById.
     */
    public final ImageView ivBack;
    public final ImageView ivImage;
    public final ImageView ivUserImage;
    public final LinearLayout llLinear;
    public final LinearLayout llLinearLike;
    public final ProgressBar progressBar;
    public final RelativeLayout rlRelative;
    public final RelativeLayout rlRelativeUser;
    public final TextView tbChat;
    public final TextView tbTitle;
    public final Toolbar tbToolbar;
    public final TextView tvDate;
    public final TextView tvDislikeEvent;
    public final TextView tvEarn;
    public final TextView tvGetDirection;
    public final TextView tvLabelEventNote;
    public final TextView tvLabelLocation;
    public final TextView tvLikeEvent;
    public final TextView tvLocation;
    public final TextView tvNote;
    public final TextView tvQrCode;
    public final TextView tvTime;
    public final TextView tvTitle;
    public final TextView tvUserName;
    public final TextView tvUserTitle;
    /**
     * Root LinearLayout from slot 0. It has no entry in the id table, so it is reached only
     * through this private field.
     */
    private final LinearLayout mboundView0;
    /**
     * Pending-work bits, where any nonzero value means a rebind is owed. Every read and write of
     * it is made under the instance lock.
     */
    private long mDirtyFlags;

    public ActivityEventDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observable fields to track, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0);
        // Starting at -1 marks everything dirty before invalidateAll runs at the end of the
        // constructor.
        this.mDirtyFlags = -1L;
        // 26 is one more than the highest slot, 25 for tvLikeEvent, so the root and all 25 mapped
        // views fit.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.ivBack = (ImageView) bindings[3];
        this.ivImage = (ImageView) bindings[5];
        this.ivUserImage = (ImageView) bindings[11];
        this.llLinear = (LinearLayout) bindings[15];
        this.llLinearLike = (LinearLayout) bindings[23];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout-name tag is cleared once mapping is done. setRootTag below then links
        // the root view to this binding.
        this.mboundView0.setTag(null);
        this.progressBar = (ProgressBar) bindings[6];
        this.rlRelative = (RelativeLayout) bindings[7];
        this.rlRelativeUser = (RelativeLayout) bindings[10];
        this.tbChat = (TextView) bindings[4];
        this.tbTitle = (TextView) bindings[2];
        this.tbToolbar = (Toolbar) bindings[1];
        this.tvDate = (TextView) bindings[16];
        this.tvDislikeEvent = (TextView) bindings[24];
        this.tvEarn = (TextView) bindings[9];
        this.tvGetDirection = (TextView) bindings[20];
        this.tvLabelEventNote = (TextView) bindings[21];
        this.tvLabelLocation = (TextView) bindings[18];
        this.tvLikeEvent = (TextView) bindings[25];
        this.tvLocation = (TextView) bindings[19];
        this.tvNote = (TextView) bindings[22];
        this.tvQrCode = (TextView) bindings[14];
        this.tvTime = (TextView) bindings[17];
        this.tvTitle = (TextView) bindings[8];
        this.tvUserName = (TextView) bindings[13];
        this.tvUserTitle = (TextView) bindings[12];
        this.setRootTag(root);
        // Marks the binding dirty and schedules executeBindings for the first pass.
        this.invalidateAll();
    }

    @NonNull
    public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // DataBindingUtil inflates the layout under root and returns the binding tied to its root
        // view.
        return DataBindingUtil.<ActivityEventDetailBinding>inflate(inflater, R.layout.activity_event_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates detached, with no parent, and then goes through bind, so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.activity_event_detail, null, false), component);
    }

    @NonNull
    public static ActivityEventDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEventDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Only a root view carrying exactly this layout tag is accepted. Any other view throws
        // here, so a wrong layout fails at once rather than at a later cast.
        if (!"layout/activity_event_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEventDetailBinding(component, view);
    }

    public void invalidateAll() {
        // Setting the flag under the lock before requestRebind ensures the scheduled pass sees
        // pending work.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        // Reports pending work until executeBindings clears the flags.
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * There are no variables to set: every id returns true and nothing is stored.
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
        // Only reads and clears the flags. With no expressions there are no view updates to apply,
        // and the clearing is what makes hasPendingBindings return false.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
