package org.veltarel.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ellalix.widget.R;

/**
 * One input row of a form: the edit text (et_gkd_form_input_edit), a divider (v_gkd_form_input_end_line) and an
 * end text (tv_gkd_form_input_end_tip), which screens use as a button such as "send code".
 */
public class GKDFormInput extends LinearLayout {

    public GKDFormInput(Context context) {
        this(context, null);
    }

    public GKDFormInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        EditText edit = new EditText(context);
        edit.setId(R.id.et_gkd_form_input_edit);
        edit.setBackground(null);
        addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        View line = new View(context);
        line.setId(R.id.v_gkd_form_input_end_line);
        line.setBackgroundColor(0xFFDDDDDD);
        int px = Math.round(getResources().getDisplayMetrics().density);
        addView(line, new LayoutParams(px, 16 * px));

        TextView tip = new TextView(context);
        tip.setId(R.id.tv_gkd_form_input_end_tip);
        tip.setPadding(12 * px, 0, 0, 0);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
