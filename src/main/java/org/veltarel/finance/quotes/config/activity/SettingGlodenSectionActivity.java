/*
 * Edits and stores the golden-section settings of one quote. onCreate copies the current values
 * from Preferences into a show checkbox, two price inputs and one checkbox per entry of RATES,
 * which it builds in RATES order and keeps in rateBoxes. The confirm button runs save, which
 * writes them all back, and then the screen closes. save finds each ratio by index, so rateBoxes
 * and RATES must stay in the same order.
 */
package org.veltarel.finance.quotes.config.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.ellalix.toast.SafeNumber;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.R;

/**
 * 黄金分割线设置: for one quote (extra "qid") whether the lines show, the high and low they span
 * (the chart's "max" and "min" extras until set) and which ratios are drawn. Saved to Preferences,
 * which the K-line screens read, when the user confirms.
 */
public class SettingGlodenSectionActivity extends AbstractActivity {

    /** The ratios Preferences selects by default. */
    private static final float[] RATES = {0.191f, 0.236f, 0.382f, 0.5f, 0.618f};

    private String qid;
    private Preferences preferences;
    private CheckBox showBox;
    private EditText highInput;
    private EditText lowInput;
    private final List<CheckBox> rateBoxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_golden_section);
        qid = getIntent().getStringExtra("qid");
        preferences = Preferences.getInstance(getApplicationContext());

        showBox = (CheckBox) findViewById(R.id.cb_golden_show);
        showBox.setChecked(preferences.isGoldenSectionShown(qid));
        highInput = (EditText) findViewById(R.id.et_golden_high);
        lowInput = (EditText) findViewById(R.id.et_golden_low);
        float high = preferences.getGoldenSectionHigh(qid);
        float low = preferences.getGoldenSectionLow(qid);
        // A stored value of 0 counts as unset, so the input falls back to the extra: a high saved
        // as 0 reopens showing the chart's "max" again.
        highInput.setText(high != 0 ? String.valueOf(high) : getIntent().getStringExtra("max"));
        lowInput.setText(low != 0 ? String.valueOf(low) : getIntent().getStringExtra("min"));

        HashSet<Float> selected = preferences.getSelectRates(qid);
        LinearLayout ratesLayout = (LinearLayout) findViewById(R.id.ll_golden_rates);
        for (float rate : RATES) {
            CheckBox box = new CheckBox(this);
            box.setText(String.valueOf(rate));
            // contains compares boxed Floats, so a stored rate matches a box only when it is the
            // very same float as the RATES entry, such as 0.382f.
            box.setChecked(selected.contains(rate));
            ratesLayout.addView(box);
            rateBoxes.add(box);
        }
        findViewById(R.id.btn_golden_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save runs before finish, so the values are in Preferences before the activity
                // closes.
                save();
                finish();
            }
        });
    }

    private void save() {
        HashSet<Float> rates = new HashSet<>();
        // Box i stands for RATES[i]: ticking the third and fifth boxes stores {0.382, 0.618}, and
        // an empty set is stored when no box is ticked.
        for (int i = 0; i < RATES.length; i++) {
            if (rateBoxes.get(i).isChecked()) {
                rates.add(RATES[i]);
            }
        }
        preferences.setGoldenSectionHigh(qid, SafeNumber.parseFloatSafe(highInput.getText().toString()));
        preferences.setGoldenSectionLow(qid, SafeNumber.parseFloatSafe(lowInput.getText().toString()));
        preferences.setSelectRates(rates, qid);
        preferences.setGoldenSectionShown(showBox.isChecked(), qid);
    }
}
