/*
 * Holds typed references to the views of the QR code screen, a RelativeLayout root with a toolbar,
 * back icon, text and image, so callers can reach them without lookups. Every static inflate or
 * bind path ends in the constructor, which walks the view tree once through mapBindings and stores
 * each view from its slot. The only mutable state is mDirtyFlags, guarded by the instance lock.
 * invalidateAll raises it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether that clear has happened yet.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneza.datingapp.R;

public class ActivityQrCodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags;
    @NonNull
    public final Toolbar tbToolbar;
    @NonNull
    public final TextView tvText;

    static {
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 belongs to
        // the root, so the ids take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tbToolbar, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tvText, 3);
        sViewsWithIds.put(R.id.ivImage, 4);
    }

    public ActivityQrCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set so the binding counts as pending from the start; the
        // invalidateAll call at the end of the constructor then narrows it to bit 1.
        this.mDirtyFlags = -1L;
        // The count 5 is the highest slot index (4) plus one, which sizes the array for the root
        // and the four id-mapped views.
        Object[] viewMap = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivBack = (ImageView) viewMap[2];
        this.ivImage = (ImageView) viewMap[4];
        this.rootLayout = (RelativeLayout) viewMap[0];
        // The root's tag held the layout marker that bind checked; it is cleared once mapping no
        // longer needs it.
        this.rootLayout.setTag(null);
        this.tbToolbar = (Toolbar) viewMap[1];
        this.tvText = (TextView) viewMap[3];
        // Attaches this binding to the root view so the view can later be resolved back to it.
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
        // The super call registers 0 observable fields, so there is never a field change to react
        // to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing anything, so a caller never sees a variable
        // rejected.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flags under the lock makes hasPendingBindings return false from here
            // on; no view is updated because nothing is bound to expressions.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityQrCodeBinding>inflate(inflater, R.layout.activity_qr_code, viewGroup, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false gives a detached root that has no
        // parent layout parameters; bind then verifies its tag.
        return bind(inflater.inflate(R.layout.activity_qr_code, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityQrCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityQrCodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag at all, is rejected here because getTag
        // returns null and the equals check fails; the message then ends in "null". This keeps a
        // wrong view from reaching the casts in the constructor.
        if (!"layout/activity_qr_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ActivityQrCodeBinding(bindingComponent, view);
    }
}
