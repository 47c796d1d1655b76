/*
 * Base host activity for a single close-position fragment. openActivity packs a parcelable module
 * into a Bundle and starts the given subclass with it; onCreate passes that Bundle as the
 * fragment's arguments, or finishes at once if the Bundle is missing.
 */
package org.veltarel.tradeservice.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.tradeservice.R;

public abstract class BaseTradeOperatePositionActivity extends AbstractActivity{
    public static final String EXTRA_CLOSE_POSITION_MODULE = "close_position_module";

    public static void openActivity(Context context, TradeOperatePositionModule module, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);

        Bundle bundle = new Bundle();
        // The same key is used twice, once inside the Bundle and once for the Bundle extra, so the
        // fragment reads the module from its arguments under EXTRA_CLOSE_POSITION_MODULE.
        bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE, module);
        intent.putExtra(EXTRA_CLOSE_POSITION_MODULE, bundle);
        context.startActivity(intent);
        // A custom transition can only be set through an Activity context; other contexts start
        // the screen with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
        if (getIntent() != null && getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE) != null) {
            showFragment(getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE));
        } else {
            // Without the module this screen has nothing to show, so it closes straight away.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.public_trans));
    }

    private void showFragment(Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = getFragment();
        // The whole Bundle becomes the fragment's arguments, not the unpacked module.
        fragment.setArguments(bundle);

        // Uses replace rather than add, so the fragment is not stacked on top of one already in
        // fl_parent.
        transaction.replace(R.id.fl_parent, fragment);
        transaction.commit();

    }

    protected abstract Fragment getFragment();

    @Override
    public void finish() {
        super.finish();
        // Uses the same animation pair that openActivity sets when the screen opens.
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

}
