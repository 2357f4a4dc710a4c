package adviews;

import com.telririx.cursor.computer.mouse.pointer.phone.hand.R;

/**
 * View ids looked up by the ad-related screens: the gift view of the picker screen and the exit
 * dialog's button and ad frame. Each one reads the id aapt gives the view of the same name.
 */
public final class ResourceIds {
    /**
     * These are read from R.id when the app is built, so removing a view's id breaks the build,
     * not a lookup.
     */
    public static final int llGift = R.id.llGift;
    public static final int main_la_gift = R.id.main_la_gift;
    public static final int main_la_gift_blast = R.id.main_la_gift_blast;
    public static final int btn_yes = R.id.btn_yes;
    public static final int ad_view_container = R.id.ad_view_container;
}
