/*
 * Hosts one Fragment chosen at runtime. onCreate builds it by class name, passes all Intent extras
 * as its arguments and places it in fl_parent. Activity results are forwarded to every fragment
 * the manager holds.
 */
package org.veltarel.finance.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.gkoudai.middleware.R;

import org.veltarel.baseModule.activity.AbstractActivity;

/**
 * 承载 Fragment 的空页面：extra "fragmentName" 是要显示的 Fragment 类名，其余 extras 作为它的参数。
 */
public class EmptyActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
        String fragmentName = getIntent().getStringExtra("fragmentName");
        // 重建时 FragmentManager 自己恢复 Fragment
        if (savedInstanceState != null || TextUtils.isEmpty(fragmentName)) {
            return;
        }
        // Creating it through the FragmentFactory uses the same path the manager uses when it
        // recreates the fragment from saved state.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentName);
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_parent, fragment).commit();
    }

    /** 页面里的帮助类（如 ImagePickerHelper）从 Activity 发起的请求，结果交给所承载的 Fragment */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every hosted fragment gets the result whatever its requestCode, so each one must ignore
        // codes it did not start.
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
