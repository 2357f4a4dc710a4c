package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.app.appcenter.autoimageslider.SliderView;

import requests.ViewIds;

/**
 * Holds the home slider card. The download image and the slider text must be present for bind to
 * succeed; the download image is kept, the slider text and the duplicate card argument are dropped.
 */
public final class HomeSliderBinding implements ViewBinding {
    public final CardView rootView;

    public final ConstraintLayout downloadLayout;
    public final SliderView imageSlider;
    public final ImageView adImage;
    public final ImageView downloadIcon;

    /**
     * card receives the same CardView as rootView. Only download, slider, ad and the download image
     * are stored besides the root.
     */
    public HomeSliderBinding(CardView rootView, CardView card, ConstraintLayout download, SliderView slider, ImageView ad, ImageView dlImage, TextView autoText) {
        this.rootView = rootView;
        this.downloadLayout = download;
        this.imageSlider = slider;
        this.adImage = ad;
        this.downloadIcon = dlImage;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static HomeSliderBinding bind(android.view.View rootView) {
        // The CardView cast comes before any lookup, so a wrong root type fails first with
        // ClassCastException.
        CardView card = (CardView) rootView;
        int id = ViewIds.home_download;
        ConstraintLayout download = ViewBindings.findChildViewById(rootView, id);
        if (download != null) {
            id = ViewIds.home_img_slider;
            SliderView imgSlider = ViewBindings.findChildViewById(rootView, id);
            if (imgSlider != null) {
                id = ViewIds.home_iv_ad;
                ImageView ad = ViewBindings.findChildViewById(rootView, id);
                if (ad != null) {
                    id = ViewIds.imagedownload;
                    ImageView dlImage = ViewBindings.findChildViewById(rootView, id);
                    if (dlImage != null) {
                        id = ViewIds.tv_auto_image_slider;
                        TextView autoText = ViewBindings.findChildViewById(rootView, id);
                        if (autoText != null) {
                            // card is passed twice because the card root also serves as the second
                            // CardView argument.
                            return new HomeSliderBinding(card, card, download, imgSlider, ad, dlImage, autoText);
                        }
                    }
                }
            }
        }
        // id names the first missing view, in the order download layout, slider, ad, download
        // image, slider text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
