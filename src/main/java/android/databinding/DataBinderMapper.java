package android.databinding;

import android.view.View;

import com.belneza.datingapp.R;
import com.belneza.datingapp.databinding.ActivityEventDetailBinding;
import com.belneza.datingapp.databinding.ActivityMyEventDetailBinding;
import com.belneza.datingapp.databinding.ActivityQrCodeBinding;
import com.belneza.datingapp.databinding.ActivityQrCodeScanBinding;
import com.belneza.datingapp.databinding.FragmentCompleteProfileBinding;
import com.belneza.datingapp.databinding.FragmentCreateAnEventBinding;
import com.belneza.datingapp.databinding.FragmentExploreBinding;
import com.belneza.datingapp.databinding.FragmentMyEventsBinding;
import com.belneza.datingapp.databinding.FragmentMyMatchBinding;
import com.belneza.datingapp.databinding.FragmentPaidBinding;
import com.belneza.datingapp.databinding.FragmentVerificationBinding;
import com.belneza.datingapp.databinding.ItemExploreBinding;
import com.belneza.datingapp.databinding.ItemMadeBinding;
import com.belneza.datingapp.databinding.ItemMatchedBinding;
import com.belneza.datingapp.databinding.ItemMyEventBinding;
import com.belneza.datingapp.databinding.ItemMyEventMatchBinding;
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
            case R.layout.activity_event_detail:
                return ActivityEventDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_my_event_detail:
                return ActivityMyEventDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_qr_code:
                return ActivityQrCodeBinding.bind(view, bindingComponent);
            case R.layout.activity_qr_code_scan:
                return ActivityQrCodeScanBinding.bind(view, bindingComponent);
            case R.layout.fragment_create_an_event:
                return FragmentCreateAnEventBinding.bind(view, bindingComponent);
            case R.layout.fragment_explore:
                return FragmentExploreBinding.bind(view, bindingComponent);
            case R.layout.fragment_my_events:
                return FragmentMyEventsBinding.bind(view, bindingComponent);
            case R.layout.fragment_my_match:
                return FragmentMyMatchBinding.bind(view, bindingComponent);
            case R.layout.item_explore:
                return ItemExploreBinding.bind(view, bindingComponent);
            case R.layout.item_matched:
                return ItemMatchedBinding.bind(view, bindingComponent);
            case R.layout.item_my_event:
                return ItemMyEventBinding.bind(view, bindingComponent);
            case R.layout.item_my_event_match:
                return ItemMyEventMatchBinding.bind(view, bindingComponent);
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
            case "layout/activity_event_detail_0":
                return R.layout.activity_event_detail;
            case "layout/activity_my_event_detail_0":
                return R.layout.activity_my_event_detail;
            case "layout/activity_qr_code_0":
                return R.layout.activity_qr_code;
            case "layout/activity_qr_code_scan_0":
                return R.layout.activity_qr_code_scan;
            case "layout/fragment_create_an_event_0":
                return R.layout.fragment_create_an_event;
            case "layout/fragment_explore_0":
                return R.layout.fragment_explore;
            case "layout/fragment_my_events_0":
                return R.layout.fragment_my_events;
            case "layout/fragment_my_match_0":
                return R.layout.fragment_my_match;
            case "layout/item_explore_0":
                return R.layout.item_explore;
            case "layout/item_matched_0":
                return R.layout.item_matched;
            case "layout/item_my_event_0":
                return R.layout.item_my_event;
            case "layout/item_my_event_match_0":
                return R.layout.item_my_event_match;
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
