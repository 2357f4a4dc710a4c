/*
 * Re-exports layout resource ids from the generated R class as public constants under this
 * package, each equal to the R.layout field of the same name.
 */
package requests;

import com.example.app.R;

/** The layouts the centre's bindings inflate. */
public final class LayoutIds {
    public static final int activity_more_apps = R.layout.activity_more_apps;
    public static final int fragment_home_banner = R.layout.fragment_home_banner;
    public static final int fragment_category = R.layout.fragment_category;
    public static final int layout_tops_more_apps = R.layout.layout_tops_more_apps;
    public static final int list_item_back_apps = R.layout.list_item_back_apps;
    public static final int list_item_more_apps = R.layout.list_item_more_apps;
    public static final int list_item_other_apps = R.layout.list_item_other_apps;
    public static final int list_item_top_slider = R.layout.list_item_top_slider;
    public static final int list_itme_top_three_apps = R.layout.list_itme_top_three_apps;

    /**
     * The constructor is private, so the class is never instantiated and only holds constants.
     */
    private LayoutIds() {
    }
}
