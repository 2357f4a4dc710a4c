/*
 * Binds the home banner layout: a LinearLayout root holding an included slider card, wrapped in
 * HomeSliderBinding, and a RecyclerView of home sections. inflate creates the view tree and passes
 * it to bind. bind finds the slider first and the list second, and throws with the name of
 * whichever is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.HomeSliderBinding;
import requests.LayoutIds;
import requests.ViewIds;

/** Holds the home page: the banner slider card and the list of home sections. */
public final class HomeBannerBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final HomeSliderBinding sliderCardView;
    public final RecyclerView appList;

    public HomeBannerBinding(LinearLayout rootView, HomeSliderBinding sliderCardView, RecyclerView appList) {
        this.rootView = rootView;
        this.sliderCardView = sliderCardView;
        this.appList = appList;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HomeBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(LayoutIds.fragment_home_banner, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static HomeBannerBinding bind(android.view.View rootView) {
        int id = ViewIds.slider_card_view;
        // The included slider is found as a plain view and bound right away. A fault inside it
        // surfaces before the list is even looked up.
        android.view.View sliderView = ViewBindings.findChildViewById(rootView, id);
        if (sliderView != null) {
            HomeSliderBinding slider = HomeSliderBinding.bind(sliderView);
            id = ViewIds.app_list;
            RecyclerView appList = ViewBindings.findChildViewById(rootView, id);
            if (appList != null) {
                // The cast assumes the layout's root is a LinearLayout.
                return new HomeBannerBinding((LinearLayout) rootView, slider, appList);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
