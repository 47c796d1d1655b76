/*
 * Hosts the label-editing fragment under a toolbar whose left icon closes the screen. Every call
 * to finish first asks the fragment to persist its label layout. When the layout changed, it
 * broadcasts the top-row label names on the default EventBus as a KLineLabelsEvent. That path
 * relies on the fragment created in onCreate.
 */
package org.veltarel.finance.quotes.detail.customlable;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.events.KLineLabelsEvent;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import com.veltarel.news.future.widget.CusLabBean;

public class CustomLableActivity extends AbstractActivity{

    /**
     * Created in onCreate and consulted again from finish, so it must exist before finish is
     * called.
     */
    private CustomLableFragment fragment;

    @BindView(R2.id.public_tb_tv_icon1_left)
    TextView imgvBack;


    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_lable);
        unbinder = ButterKnife.bind(this);

        fragment = new CustomLableFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content, fragment).commit();

        // The activity itself is passed as the click listener; onClick below closes the screen
        // only for this toolbar icon.
        imgvBack.setOnClickListener( this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            finish();
        }
    }

    /**
     * 发送保存的自选标签
     */
    private void postSelectedLabels() {
        // Returns false when nothing changed, so no event is posted in that case.
        boolean bResult = fragment.saveConfigIfChanged(CustomLableActivity.this);
        if (bResult) {
            List<CusLabBean> tmpList = fragment.getSavedConfig().a;
            // Label names are copied in list order, so receivers see the top row in the order the
            // user arranged it.
            String[] strArry = new String[tmpList.size()];

            for (int i = 0; i < tmpList.size(); i++) {
                strArry[i] = tmpList.get(i).lable;
            }

            KLineLabelsEvent event = new KLineLabelsEvent();
            event.labels = strArry;
            EventBus.getDefault().post(event);

        }
    }

    @Override
    public void finish() {
        // Posting happens before super.finish, so it runs on any path that closes the screen
        // through finish, not only from the back icon.
        postSelectedLabels();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onDestroy that was reached without a completed bind.
        if(unbinder != null){
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
