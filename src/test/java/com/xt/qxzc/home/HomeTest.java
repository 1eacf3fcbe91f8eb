/*
 * Base for the home-tab tests. Before each test it aims the almanac and horoscope URL prefixes in
 * Common at the test server. It also offers static helpers to launch MainActivity, switch to a tab
 * by its title and read a TextView's text.
 */
package com.xt.qxzc.home;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.common.Common;
import com.xt.qxzc.ui.activity.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Helpers of the home tabs' tests: the almanac and horoscope hosts point at the stand-in too. */
public abstract class HomeTest extends AppTest {

    @Before
    public void pointContentHosts() {
        // Both prefixes end at a query key, so whatever is appended to them becomes the value of
        // that parameter.
        Common.HLHttp = server.baseUrl() + "laohuangli/d?date=";
        Common.XZHttp = server.baseUrl() + "constellation/getAll?consName=";
    }

    /** MainActivity with the tab titled title shown; returns that tab's fragment. */
    static <F extends Fragment> F openTab(MainActivity main, String title, Class<F> type) {
        ViewGroup tabs = main.findViewById(R.id.tab_main);
        // Every child of tab_main is cast to TextView, so each child must be one. Every child
        // whose text matches is clicked.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        }
        // Idling the main looper lets the work posted by the click run before the attached
        // fragments are searched.
        shadowOf(getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Reached when no attached fragment is of the given type. This happens when the title
        // matched no tab or when the tab shows a fragment of another type.
        throw new AssertionError("no tab " + title);
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
