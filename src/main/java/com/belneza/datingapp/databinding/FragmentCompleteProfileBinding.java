/*
 * Binds the complete-profile form, with a RelativeLayout root holding a toolbar with a left icon
 * and title, then a LinearLayout content area with a rounded user image, six EditText fields and a
 * save label. All inflate and bind overloads end in the constructor, which fills a thirteen-slot
 * array through mapBindings and casts each slot to its field. Callers read and write the form
 * through the public fields, and the binding itself sets no view values. mDirtyFlags under the
 * instance lock is the only state that changes after construction. It is raised by invalidateAll
 * and cleared by executeBindings.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneza.datingapp.R;
import com.joooonho.SelectableRoundedImageView;

public class FragmentCompleteProfileBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText etAboutMe;
    @NonNull
    public final EditText etAddressLine;
    @NonNull
    public final EditText etBirthDate;
    @NonNull
    public final EditText etLastName;
    @NonNull
    public final EditText etName;
    @NonNull
    public final EditText etSex;
    @NonNull
    public final ImageView ivToolbarLeftIcon;
    @NonNull
    public final SelectableRoundedImageView ivUserImage;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final LinearLayout contentLayout;
    private long mDirtyFlags;
    @NonNull
    public final Toolbar tbToolbar;
    @NonNull
    public final TextView tvSaveProfile;
    @NonNull
    public final TextView tvTitle;

    static {
        // The ids take slots 2 through 12. Slot 1 has no id entry because the content LinearLayout
        // is found by mapBindings through its binding tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tbToolbar, 2);
        sViewsWithIds.put(R.id.ivToolbarLeftIcon, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.ivUserImage, 5);
        sViewsWithIds.put(R.id.etName, 6);
        sViewsWithIds.put(R.id.etLastName, 7);
        sViewsWithIds.put(R.id.etBirthDate, 8);
        sViewsWithIds.put(R.id.etSex, 9);
        sViewsWithIds.put(R.id.etAddressLine, 10);
        sViewsWithIds.put(R.id.etAboutMe, 11);
        sViewsWithIds.put(R.id.tvSaveProfile, 12);
    }

    public FragmentCompleteProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // 13 is the highest slot (12) plus one, covering the root, the content layout and eleven
        // id-mapped views.
        Object[] viewMap = ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        // Fields are assigned in name order, not slot order; each one reads a fixed slot, so the
        // order of these lines does not matter.
        this.etAboutMe = (EditText) viewMap[11];
        this.etAddressLine = (EditText) viewMap[10];
        this.etBirthDate = (EditText) viewMap[8];
        this.etLastName = (EditText) viewMap[7];
        this.etName = (EditText) viewMap[6];
        this.etSex = (EditText) viewMap[9];
        this.ivToolbarLeftIcon = (ImageView) viewMap[3];
        // The view with the ivUserImage id must be a SelectableRoundedImageView, or this cast
        // throws.
        this.ivUserImage = (SelectableRoundedImageView) viewMap[5];
        this.rootLayout = (RelativeLayout) viewMap[0];
        // The root's layout-marker tag has served its purpose once bind checked it and mapping
        // placed the root in slot 0.
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) viewMap[1];
        // The content layout's tag was only the marker that put it in slot 1, so it is cleared
        // like the root's.
        this.contentLayout.setTag(null);
        this.tbToolbar = (Toolbar) viewMap[2];
        this.tvSaveProfile = (TextView) viewMap[12];
        this.tvTitle = (TextView) viewMap[4];
        // Stores this binding on the root view so the root can be resolved back to it later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses; setting it marks the binding pending until
            // executeBindings runs.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor passed 0), so this always reports no
        // change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value is ignored and true is returned for every id.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Only the flag reset takes effect; the form fields keep whatever the caller last put
            // in them.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to viewGroup only when attachToRoot is
        // true, and returns the binding for the new root.
        return DataBindingUtil.<FragmentCompleteProfileBinding>inflate(inflater, R.layout.fragment_complete_profile, viewGroup, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent the root gets no parent layout parameters; bind checks the tag before
        // any cast.
        return bind(inflater.inflate(R.layout.fragment_complete_profile, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentCompleteProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCompleteProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // An untagged view makes getTag return null, so equals fails and the exception message
        // ends in "null".
        if (!"layout/fragment_complete_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new FragmentCompleteProfileBinding(bindingComponent, view);
    }
}
