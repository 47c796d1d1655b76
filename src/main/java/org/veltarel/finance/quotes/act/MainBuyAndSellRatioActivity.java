/*
 * Shows a screen that hosts a single BuyAndSellRatioFragment in fl_container and closes when the
 * toolbar's left icon is tapped; start launches it from any Context with no extras.
 */
package org.veltarel.finance.quotes.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.fragment.BuyAndSellRatioFragment;

public class MainBuyAndSellRatioActivity extends AbstractActivity {

    public static void start(Context context) {
        Intent i = new Intent(context, MainBuyAndSellRatioActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_and_sell);
        initFragmentAndBack();
    }

    private void initFragmentAndBack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only when the container is empty, because after a recreation the
        // fragment manager restores the earlier fragment and adding again would stack a second
        // copy.
        if (fragmentManager.findFragmentById(R.id.fl_container) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            BuyAndSellRatioFragment fragment = BuyAndSellRatioFragment.newInstance();
            transaction.add(R.id.fl_container, fragment);
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved, instead of throwing.
            transaction.commitAllowingStateLoss();
        }
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
