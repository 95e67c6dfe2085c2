/*
 * Binds one inflated fragment_verification tree, a ScrollView root holding three text inputs, an
 * image, a check box inside its container and two text views, to typed fields. The constructor
 * runs ViewDataBinding.mapBindings once, fills a nine-slot array following the static id table,
 * and casts each slot. bind accepts only a root tagged as this layout, and every inflate overload
 * ends there or in DataBindingUtil. No variables or expressions exist, so the dirty flag only
 * shows whether the empty binding pass has run.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belneza.datingapp.R;

/**
 * Binding for the fragment_verification layout: the bank, SSN and licence form with the terms row.
 * It binds no data.
 */
public class FragmentVerificationBinding extends ViewDataBinding {
    /**
     * The layout has no included binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Static id-to-slot table shared by all instances; the slots run 1 to 8 with 0 left for the
     * root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CheckBox abCheckBox;
    @NonNull
    public final EditText etAccountNumber;
    @NonNull
    public final EditText etRoutingNumber;
    @NonNull
    public final EditText etSocialSecurityNumber;
    @NonNull
    public final ImageView ivDrivingLicense;
    @NonNull
    public final RelativeLayout rlRelativeCheckBox;
    /**
     * ScrollView root from slot 0; outside code reaches it through getRoot().
     */
    @NonNull
    private final ScrollView rootLayout;
    /**
     * Guarded by this object's monitor; it stays nonzero while a rebind is pending.
     */
    private long mDirtyFlags;
    @NonNull
    public final TextView tvSaveProfile;
    @NonNull
    public final TextView tvTermAndCondition;

    static {
        // Slot 0 is the root, which has no id; the ids fill slots 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etAccountNumber, 1);
        sViewsWithIds.put(R.id.etRoutingNumber, 2);
        sViewsWithIds.put(R.id.etSocialSecurityNumber, 3);
        sViewsWithIds.put(R.id.ivDrivingLicense, 4);
        sViewsWithIds.put(R.id.rlRelativeCheckBox, 5);
        sViewsWithIds.put(R.id.abCheckBox, 6);
        sViewsWithIds.put(R.id.tvTermAndCondition, 7);
        sViewsWithIds.put(R.id.tvSaveProfile, 8);
    }

    /**
     * Casts follow the table. For example abCheckBox comes from slot 6 and its container
     * rlRelativeCheckBox from slot 5, so swapping two table entries without swapping the casts
     * would throw ClassCastException.
     */
    public FragmentVerificationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observed local fields, which matches onFieldChange returning false.
        super(bindingComponent, root, 0);
        // -1 marks every bit dirty until invalidateAll replaces it with 1.
        this.mDirtyFlags = -1L;
        // 9 equals the root plus the 8 ids; it must grow with sViewsWithIds.
        Object[] viewMap = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.abCheckBox = (CheckBox) viewMap[6];
        this.etAccountNumber = (EditText) viewMap[1];
        this.etRoutingNumber = (EditText) viewMap[2];
        this.etSocialSecurityNumber = (EditText) viewMap[3];
        this.ivDrivingLicense = (ImageView) viewMap[4];
        this.rlRelativeCheckBox = (RelativeLayout) viewMap[5];
        this.rootLayout = (ScrollView) viewMap[0];
        // Clears the layout tag that bind checked, before setRootTag stores this binding on the
        // root.
        this.rootLayout.setTag(null);
        this.tvSaveProfile = (TextView) viewMap[8];
        this.tvTermAndCondition = (TextView) viewMap[7];
        this.setRootTag(root);
        // Requests the first pass; until it runs hasPendingBindings returns true.
        this.invalidateAll();
    }

    /**
     * The flag is written under the lock, and the rebind is requested after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    /**
     * Any nonzero flag value counts as pending.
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
     * Reads and zeroes the flags in one locked step; nothing is written to the form's views.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Uses DataBindingUtil's default component.
     */
    @NonNull
    public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Returns a binding over the new root, whether or not it was attached to viewGroup.
        return DataBindingUtil.<FragmentVerificationBinding>inflate(inflater, R.layout.fragment_verification, viewGroup, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout params from a container are not applied before the
        // tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_verification, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentVerificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVerificationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws if the view was not inflated from fragment_verification.
        if (!"layout/fragment_verification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new FragmentVerificationBinding(bindingComponent, view);
    }
}
