/*
 * Re-exports view ids from the generated R class as public constants under this package. Each
 * field holds the value of the R.id field with the same name, so findViewById(ViewIds.ma_tabs)
 * finds the same view as a lookup by R.id.ma_tabs. The names stand exactly as they are in the
 * resources.
 */
package requests;

import com.example.app.R;

/** The view ids the centre's bindings look up. */
public final class ViewIds {
    /**
     * Each field names its R.id field directly, so renaming or removing a resource id breaks the
     * matching line here. The values are final, set once when the class loads, and never change
     * afterwards.
     */
    public static final int main_container = R.id.main_container;
    public static final int ma_iv_back = R.id.ma_iv_back;
    public static final int ma_iv_share = R.id.ma_iv_share;
    public static final int ma_tabs = R.id.ma_tabs;
    public static final int ma_view_pager = R.id.ma_view_pager;
    public static final int tv_no_package = R.id.tv_no_package;
    public static final int layout_no_internet = R.id.layout_no_internet;
    public static final int layout_progress = R.id.layout_progress;
    public static final int layout_went_wrong = R.id.layout_went_wrong;
    public static final int tv_no_internet = R.id.tv_no_internet;
    public static final int tv_no_internet_retry = R.id.tv_no_internet_retry;
    public static final int iv_went_wrong = R.id.iv_went_wrong;
    public static final int tv_went_wrong = R.id.tv_went_wrong;
    public static final int tv_went_wrong_retry = R.id.tv_went_wrong_retry;
    public static final int ma_rv_more_apps = R.id.ma_rv_more_apps;
    public static final int tv_more_apps = R.id.tv_more_apps;
    public static final int slider_card_view = R.id.slider_card_view;
    public static final int app_list = R.id.app_list;
    public static final int rv_category_apps = R.id.rv_category_apps;
    public static final int home_download = R.id.home_download;
    public static final int home_img_slider = R.id.home_img_slider;
    public static final int home_iv_ad = R.id.home_iv_ad;
    public static final int imagedownload = R.id.imagedownload;
    public static final int tv_auto_image_slider = R.id.tv_auto_image_slider;
    public static final int list_apps_cl_container = R.id.list_apps_cl_container;
    public static final int list_apps_iv_ad = R.id.list_apps_iv_ad;
    public static final int list_apps_iv_app_bg = R.id.list_apps_iv_app_bg;
    public static final int list_apps_iv_thumb = R.id.list_apps_iv_thumb;
    public static final int list_apps_mr_app_ratings = R.id.list_apps_mr_app_ratings;
    public static final int list_apps_tv_app_download = R.id.list_apps_tv_app_download;
    public static final int list_apps_tv_app_installs = R.id.list_apps_tv_app_installs;
    public static final int list_apps_tv_app_name = R.id.list_apps_tv_app_name;
    /**
     * From here the fields come in matching sets of three, numbered by suffix 1 to 3: card_app,
     * iv_ad_, iv_app_bg_, iv_app_thumb, tv_app_download and tv_app_name. Each number appears once
     * in every set.
     */
    public static final int card_app1 = R.id.card_app1;
    public static final int card_app2 = R.id.card_app2;
    public static final int card_app3 = R.id.card_app3;
    public static final int iv_ad_1 = R.id.iv_ad_1;
    public static final int iv_ad_2 = R.id.iv_ad_2;
    public static final int iv_ad_3 = R.id.iv_ad_3;
    public static final int iv_app_bg_1 = R.id.iv_app_bg_1;
    public static final int iv_app_bg_2 = R.id.iv_app_bg_2;
    public static final int iv_app_bg_3 = R.id.iv_app_bg_3;
    public static final int iv_app_thumb1 = R.id.iv_app_thumb1;
    public static final int iv_app_thumb2 = R.id.iv_app_thumb2;
    public static final int iv_app_thumb3 = R.id.iv_app_thumb3;
    public static final int iv_title_bg = R.id.iv_title_bg;
    public static final int tv_app_download1 = R.id.tv_app_download1;
    public static final int tv_app_download2 = R.id.tv_app_download2;
    public static final int tv_app_download3 = R.id.tv_app_download3;
    public static final int tv_app_name1 = R.id.tv_app_name1;
    public static final int tv_app_name2 = R.id.tv_app_name2;
    public static final int tv_app_name3 = R.id.tv_app_name3;
    public static final int tv_title = R.id.tv_title;

    /**
     * The constructor is private, so no instance is ever made and the class stays a holder of
     * constants.
     */
    private ViewIds() {
    }
}
