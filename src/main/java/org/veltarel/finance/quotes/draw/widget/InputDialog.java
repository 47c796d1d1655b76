/*
 * Wraps an AlertDialog with a text field, a live character counter and cancel/OK buttons, and
 * reports the entered text to an OnOkClickListener. The constructor builds the window and wires
 * the views, then attaches the counter watcher, and show(String) opens the dialog with preset
 * text. Pressing OK with empty text keeps the dialog open and shows a toast. Otherwise the
 * listener, if one is set, gets the text and the dialog closes.
 */
package org.veltarel.finance.quotes.draw.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.CommonUtils;

/**
 * 文件描述：输入框dialog
 **/
public class InputDialog implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    private Button cancelButton, okButton;

    private EditText contentEdit;
    private TextView countView;

    private OnOkClickListener listener;

    public InputDialog(Context context) {
        this.context = context;
        initViews();
        addTextWatcher();
    }

    private void initViews() {
        dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        dialog.create();
        dialog.setContentView(R.layout.q_kl_edti_input_dialog);
        // Clearing these flags lets the window take focus and lets the soft keyboard reach the
        // EditText.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // Touches outside do not close the dialog, so input is ended through the buttons.
        dialog.setCanceledOnTouchOutside(false);
        cancelButton = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);
        cancelButton.setOnClickListener(this);
        okButton = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
        okButton.setOnClickListener(this);
        contentEdit = dialog.findViewById(R.id.et_content);
        contentEdit.requestFocus();
        countView = dialog.findViewById(R.id.tv_count);
    }

    private void addTextWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    countView.setText(s.length() + "/100");
                } else {
                    countView.setText("0/100");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.dl_btn_bottom_cancel) {
            dialog.dismiss();
        } else if (resId == R.id.dl_btn_bottom_ok) {
            // Empty text stops here: a toast is shown and the dialog stays open.
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                CommonUtils.showToast(context, "内容不能为空");
                return;
            }
            if (listener != null) {
                listener.onOkClick(contentEdit.getText().toString());
            }
            dialog.dismiss();
        }
    }

    public void show(String content) {
        // The dialog is shown before the text is set. A null or empty content skips setSelection;
        // otherwise the cursor goes to the end of the preset text, for example after 5 characters
        // for "hello".
        dialog.show();
        contentEdit.setText(content);
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setSelection(content.length());
        }
    }


    /**
     * A null listener is allowed; OK then only closes the dialog.
     */
    public void setOnOkClickListener(OnOkClickListener listener) {
        this.listener = listener;
    }


    public interface OnOkClickListener {
        void onOkClick(String s);
    }
}
