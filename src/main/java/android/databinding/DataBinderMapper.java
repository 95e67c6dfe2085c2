package android.databinding;

import android.view.View;

import com.belneza.datingapp.R;
import com.belneza.datingapp.databinding.FragmentCompleteProfileBinding;
import com.belneza.datingapp.databinding.FragmentPaidBinding;
import com.belneza.datingapp.databinding.FragmentVerificationBinding;
import com.belneza.datingapp.databinding.ItemMadeBinding;
import com.belneza.datingapp.databinding.ItemPaidBinding;

/**
 * Maps the app's binding layouts to their binding classes, for DataBindingUtil.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.fragment_complete_profile:
                return FragmentCompleteProfileBinding.bind(view, bindingComponent);
            case R.layout.fragment_paid:
                return FragmentPaidBinding.bind(view, bindingComponent);
            case R.layout.item_made:
                return ItemMadeBinding.bind(view, bindingComponent);
            case R.layout.item_paid:
                return ItemPaidBinding.bind(view, bindingComponent);
            case R.layout.fragment_verification:
                return FragmentVerificationBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        switch (tag == null ? "" : tag) {
            case "layout/fragment_complete_profile_0":
                return R.layout.fragment_complete_profile;
            case "layout/fragment_paid_0":
                return R.layout.fragment_paid;
            case "layout/item_made_0":
                return R.layout.item_made;
            case "layout/item_paid_0":
                return R.layout.item_paid;
            case "layout/fragment_verification_0":
                return R.layout.fragment_verification;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
