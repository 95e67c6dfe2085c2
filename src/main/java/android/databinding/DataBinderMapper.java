package android.databinding;

import android.view.View;

import com.belneza.datingapp.R;
import com.belneza.datingapp.databinding.FragmentCompleteProfileBinding;

/**
 * Maps the app's binding layouts to their binding classes, for DataBindingUtil.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.fragment_complete_profile:
                return FragmentCompleteProfileBinding.bind(view, bindingComponent);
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
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
