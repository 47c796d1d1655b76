/*
 * Implements the loading-screen provider around SplashActivity: it recognises the splash activity,
 * builds or starts the intents that open the splash and launch screens, and passes preference work
 * to LoadingPrefs. attach gives LoadingPrefs the private "LauncherPreference" file, which
 * setVisible then writes through. init must store a context before getIntent can return an intent.
 */
package org.veltarel.finance.loading.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.veltarel.finance.arouter.loading.ILoadingProvider;
import org.veltarel.finance.loading.prefs.LoadingPrefs;
import org.veltarel.finance.loading.activity.LaunchActivity;
import org.veltarel.finance.loading.activity.LoadingActivity;
import org.veltarel.finance.loading.activity.SplashActivity;

public class SplashLoadingProvider implements ILoadingProvider {

    @Override
    public boolean isShowing(Activity activity) {
        return activity instanceof SplashActivity;
    }

    @Override
    public Class getTargetClass() {
        return SplashActivity.class;
    }

    @Override
    public Intent getIntent() {
        // Until init has stored a context there is nothing to build the intent from, so callers
        // get null.
        if (appContext == null) {
            return null;
        }
        Intent intent = new Intent(appContext, SplashActivity.class);
        intent.putExtra("cur_tab", "news");
        intent.putExtra("LAUNCH_TAG", "s_w_442");
        intent.putExtra("toWhich", 1);
        return intent;
    }

    @Override
    public void close() {
        // Nothing is closed or finished here; the only effect is raising the re-login flag on
        // LoadingActivity.
        LoadingActivity.isShouldReLogin = true;
    }

    @Override
    public void openWithIntent(Context context, Intent intent) {
        // A null intent opens a bare SplashActivity with no extras; a supplied intent is handed to
        // SplashActivity.openSplash unchanged.
        if (intent == null) {
            context.startActivity(new Intent(context, SplashActivity.class));
        } else {
            SplashActivity.openSplash(context, intent);
        }
    }

    @Override
    public void open(Context context) {
        // Unlike openWithIntent, this goes to LaunchActivity rather than the splash screen.
        LaunchActivity.start(context);
    }

    @Override
    public void setVisible(boolean visible) {
        LoadingPrefs.setVisible(visible);
    }

    @Override
    public void attach(Application application) {
        LoadingPrefs.init(application.getSharedPreferences("LauncherPreference", Context.MODE_PRIVATE));
    }

    /**
     * Set only by init; stays null if init is never called.
     */
    private Context appContext;

    @Override
    public void init(Context context) {
        this.appContext = context;
    }
}
