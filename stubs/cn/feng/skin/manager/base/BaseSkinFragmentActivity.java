package cn.feng.skin.manager.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the skin-loader library's BaseSkinFragmentActivity (the library is not served by
 * any registry). A FragmentActivity with the theme-update hook; only the default skin exists.
 */
public class BaseSkinFragmentActivity extends FragmentActivity {

    /** Called after the skin changed; subclasses re-apply their colours. */
    public void onThemeUpdate() {
    }
}
