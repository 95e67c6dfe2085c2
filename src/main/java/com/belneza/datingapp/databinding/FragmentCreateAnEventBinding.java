/*
 * Binds the create-event form, with a LinearLayout root holding a toolbar and cover image, then
 * event name, date, start and end times, reward, location, a sex choice, an age range seekbar with
 * min and max labels, a note, and the create label. Every static inflate or bind overload ends in
 * the constructor, which fills a twenty-three-slot array through mapBindings and casts each slot
 * to a public field. The binding only exposes the views and sets no values on them, so any wiring
 * between them belongs to the caller. Its one changing state is mDirtyFlags, guarded by the
 * instance lock and cycled by invalidateAll, executeBindings and hasPendingBindings.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneza.datingapp.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

public class FragmentCreateAnEventBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView ageRange;
    @NonNull
    public final CrystalRangeSeekbar ageRangebar;
    @NonNull
    public final TextView etEventDate;
    @NonNull
    public final EditText etEventName;
    @NonNull
    public final EditText etEventnote;
    @NonNull
    public final TextView etLocation;
    @NonNull
    public final EditText etRewards;
    @NonNull
    public final ImageView ivCoverIage;
    @NonNull
    public final ImageView ivInfo;
    @NonNull
    public final LinearLayout llLinear;
    @NonNull
    public final TextView lookinFor;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout radioGroup;
    @NonNull
    public final CheckBox rbFemale;
    @NonNull
    public final CheckBox rbMale;
    @NonNull
    public final RelativeLayout rlRelativeReward;
    private long mDirtyFlags;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvAddImage;
    @NonNull
    public final TextView tvCreateEvent;
    @NonNull
    public final TextView tvEndTime;
    @NonNull
    public final TextView tvMaxAge;
    @NonNull
    public final TextView tvMinAge;
    @NonNull
    public final TextView tvStartTime;

    static {
        // The twenty-two ids take slots 1 through 22 in layout order; slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ivCoverIage, 2);
        sViewsWithIds.put(R.id.tvAddImage, 3);
        sViewsWithIds.put(R.id.etEventName, 4);
        sViewsWithIds.put(R.id.etEventDate, 5);
        sViewsWithIds.put(R.id.llLinear, 6);
        sViewsWithIds.put(R.id.tvStartTime, 7);
        sViewsWithIds.put(R.id.tvEndTime, 8);
        sViewsWithIds.put(R.id.rlRelativeReward, 9);
        sViewsWithIds.put(R.id.etRewards, 10);
        sViewsWithIds.put(R.id.ivInfo, 11);
        sViewsWithIds.put(R.id.etLocation, 12);
        sViewsWithIds.put(R.id.lookinFor, 13);
        sViewsWithIds.put(R.id.radioGroup, 14);
        sViewsWithIds.put(R.id.rbMale, 15);
        sViewsWithIds.put(R.id.rbFemale, 16);
        sViewsWithIds.put(R.id.ageRange, 17);
        sViewsWithIds.put(R.id.ageRangebar, 18);
        sViewsWithIds.put(R.id.tvMinAge, 19);
        sViewsWithIds.put(R.id.tvMaxAge, 20);
        sViewsWithIds.put(R.id.etEventnote, 21);
        sViewsWithIds.put(R.id.tvCreateEvent, 22);
    }

    public FragmentCreateAnEventBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // 23 is the highest slot (22) plus one, enough for the root and every id-mapped view.
        Object[] viewMap = ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        // Assignment runs in field-name order, but each field reads its own fixed slot, so
        // reordering these lines changes nothing.
        this.ageRange = (TextView) viewMap[17];
        // The view with the ageRangebar id must be a CrystalRangeSeekbar or this cast throws;
        // nothing here links it to tvMinAge or tvMaxAge.
        this.ageRangebar = (CrystalRangeSeekbar) viewMap[18];
        // etEventDate and etLocation are cast to TextView, not EditText, so only TextView methods
        // are available on them through these fields.
        this.etEventDate = (TextView) viewMap[5];
        this.etEventName = (EditText) viewMap[4];
        this.etEventnote = (EditText) viewMap[21];
        this.etLocation = (TextView) viewMap[12];
        this.etRewards = (EditText) viewMap[10];
        this.ivCoverIage = (ImageView) viewMap[2];
        this.ivInfo = (ImageView) viewMap[11];
        this.llLinear = (LinearLayout) viewMap[6];
        this.lookinFor = (TextView) viewMap[13];
        this.rootLayout = (LinearLayout) viewMap[0];
        // The root's tag was the layout marker checked in bind; it is cleared once mapping has
        // placed the root in slot 0.
        this.rootLayout.setTag(null);
        // The radioGroup field is typed as a plain LinearLayout, and rbMale and rbFemale are
        // CheckBoxes. As far as these types go, the two boxes can be checked independently.
        this.radioGroup = (LinearLayout) viewMap[14];
        this.rbFemale = (CheckBox) viewMap[16];
        this.rbMale = (CheckBox) viewMap[15];
        this.rlRelativeReward = (RelativeLayout) viewMap[9];
        this.toolbar = (Toolbar) viewMap[1];
        this.tvAddImage = (TextView) viewMap[3];
        this.tvCreateEvent = (TextView) viewMap[22];
        this.tvEndTime = (TextView) viewMap[8];
        this.tvMaxAge = (TextView) viewMap[20];
        this.tvMinAge = (TextView) viewMap[19];
        this.tvStartTime = (TextView) viewMap[7];
        this.setRootTag(root);
        // Leaves mDirtyFlags at 1, so hasPendingBindings returns true until the first
        // executeBindings pass.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Whatever bits were set before are replaced by bit 1 ahead of the rebind request.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value counts as pending, including the -1 the constructor set first.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is ever acted on.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is reported as set, and the value is not kept.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting under the lock marks the bindings as executed; no view is touched here, so
            // the form contents stay as the user or caller left them.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentCreateAnEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCreateAnEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to viewGroup only when attachToRoot is
        // true, and returns the binding linked to the new root.
        return DataBindingUtil.<FragmentCreateAnEventBinding>inflate(inflater, R.layout.fragment_create_an_event, viewGroup, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCreateAnEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCreateAnEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The root is inflated detached with a null parent, so it has no parent layout parameters
        // until the caller adds it somewhere.
        return bind(inflater.inflate(R.layout.fragment_create_an_event, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentCreateAnEventBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCreateAnEventBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs from this layout's marker, including an untagged view
        // (getTag is null), before the constructor casts slots that would not match.
        if (!"layout/fragment_create_an_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new FragmentCreateAnEventBinding(bindingComponent, view);
    }
}
