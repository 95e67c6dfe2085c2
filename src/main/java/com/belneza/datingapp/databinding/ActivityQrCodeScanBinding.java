/*
 * Binds the scan screen layout, giving callers typed access to the cancel icon and the ZXing
 * scanner view inside a LinearLayout root. Each static inflate or bind path reaches the
 * constructor, which fills a three-slot array from the view tree and casts each slot to its field.
 * The one piece of mutable state is mDirtyFlags, held under the instance lock. invalidateAll sets
 * it, executeBindings clears it, and hasPendingBindings reads it, so a rebind request stays
 * pending until the next execution pass.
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

import com.belneza.datingapp.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ActivityQrCodeScanBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivCancel;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags;
    @NonNull
    public final ZXingScannerView scannerView;

    static {
        // Only the two views with ids get slots, 1 and 2; slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivCancel, 1);
        sViewsWithIds.put(R.id.scannerView, 2);
    }

    public ActivityQrCodeScanBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Three slots: 0 for the root, 1 for ivCancel and 2 for scannerView. A smaller count would
        // leave the casts below reading past the end of the array.
        Object[] viewMap = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivCancel = (ImageView) viewMap[1];
        this.rootLayout = (LinearLayout) viewMap[0];
        this.rootLayout.setTag(null);
        // The cast requires the view with the scannerView id to be a ZXingScannerView; any other
        // view type throws ClassCastException here.
        this.scannerView = (ZXingScannerView) viewMap[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites whatever was pending with bit 1 before asking for a rebind, so the next
            // executeBindings pass finds work marked as pending.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value, including the initial -1, counts as pending.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered in the constructor, so no change can arrive here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and the value is dropped.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // The reset happens inside the lock so that an invalidateAll racing on another thread
            // either lands before it and is cleared, or lands after it and stays pending.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityQrCodeScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityQrCodeScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into viewGroup, attaching it only when attachToRoot
        // is true, and returns the binding tied to the new root.
        return DataBindingUtil.<ActivityQrCodeScanBinding>inflate(inflater, R.layout.activity_qr_code_scan, viewGroup, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityQrCodeScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityQrCodeScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_qr_code_scan, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityQrCodeScanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityQrCodeScanBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check runs before construction, so a foreign view fails with a clear message
        // rather than a ClassCastException in the constructor.
        if (!"layout/activity_qr_code_scan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ActivityQrCodeScanBinding(bindingComponent, view);
    }
}
