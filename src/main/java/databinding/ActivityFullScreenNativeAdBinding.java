/*
 * Binds the full-screen native ad layout to typed fields: the ad container, the close icon and the
 * progress icon under a FrameLayout root. inflate builds the view tree and passes it to bind. bind
 * looks up the three ids in a fixed order and throws, naming the resource of the first one that is
 * absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telririx.cursor.computer.mouse.pointer.phone.hand.R;

/**
 * Binds activity_full_screen_native_ad: the spinning loader, the close button and the container
 * the native ad is shown in.
 */
public final class ActivityFullScreenNativeAdBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final FrameLayout flNativeAdPlaceHolder;
    public final ImageView ivCloseAd;
    public final ImageView ivProgress;

    private ActivityFullScreenNativeAdBinding(FrameLayout rootView, FrameLayout flNativeAdPlaceHolder, ImageView ivCloseAd, ImageView ivProgress) {
        this.rootView = rootView;
        this.flNativeAdPlaceHolder = flNativeAdPlaceHolder;
        this.ivCloseAd = ivCloseAd;
        this.ivProgress = ivProgress;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityFullScreenNativeAdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFullScreenNativeAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so that the new root is returned rather than the
        // parent. It is added by hand when attachToParent is set, and parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.activity_full_screen_native_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFullScreenNativeAdBinding bind(View rootView) {
        // id always holds the lookup in progress, so the error below names the view that was not
        // found.
        int id = R.id.fl_native_ad_place_holder;
        FrameLayout flNativeAdPlaceHolder = ViewBindings.findChildViewById(rootView, id);
        if (flNativeAdPlaceHolder != null) {
            id = R.id.iv_close_ad;
            ImageView ivCloseAd = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseAd != null) {
                id = R.id.iv_progress;
                ImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
                if (ivProgress != null) {
                    // The cast assumes the layout's root is a FrameLayout; any other root type
                    // throws ClassCastException.
                    return new ActivityFullScreenNativeAdBinding((FrameLayout) rootView, flNativeAdPlaceHolder, ivCloseAd, ivProgress);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
