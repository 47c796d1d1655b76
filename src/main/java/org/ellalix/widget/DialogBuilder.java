/*
 * Creates AlertDialogs for the context given to with(): loading and tip dialogs, dialogs with up
 * to three standard buttons, a list dialog, and a text input dialog with its own button row.
 * Clicks on any button go to a DialogClickListener together with the dialog. Standard buttons are
 * wired in an OnShowListener, because getButton finds them only after the dialog is shown. Each
 * builder keeps just the context and makes a new dialog on every call.
 */
package org.ellalix.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Builds the app's dialogs. Every show* method shows the dialog and returns it; build() returns a
 * loading dialog that the caller shows. A null listener only closes the dialog.
 */
public class DialogBuilder {

    /**
     * Dialogs are shown in a window of this context, so it needs to be one that can show dialogs,
     * such as an activity.
     */
    private final Context context;

    private DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder with(Context context) {
        return new DialogBuilder(context);
    }

    /** Loading dialog without text, not shown yet. */
    public AlertDialog build() {
        // Uses the same view as showLoadingDialog without the text line; the caller decides when
        // to show and dismiss it.
        return new AlertDialog.Builder(context).setView(loadingView(null)).create();
    }

    /** Loading dialog with a message, shown. */
    public AlertDialog showLoadingDialog(String message) {
        return show(new AlertDialog.Builder(context).setView(loadingView(message)).create());
    }

    /** A message without buttons, shown. */
    public AlertDialog showTipDialog(String message) {
        // With no buttons set, the dialog closes by back, by a touch outside (AlertDialog's
        // default), or when the caller dismisses the returned dialog.
        return show(new AlertDialog.Builder(context).setMessage(message).create());
    }

    /** Title, message and one button. */
    public AlertDialog showAlertDialog(String title, String message, String ok, DialogClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        // Only the positive button text is set, so only that button shows; withButtons still binds
        // the other two slots.
        return show(withButtons(builder, ok, okListener, null, null, null, null));
    }

    /** Title, message, confirm and cancel buttons. */
    public AlertDialog showDialog(String title, String message, String ok, String cancel,
                                  DialogClickListener okListener, DialogClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        return show(withButtons(builder, ok, okListener, cancel, cancelListener, null, null));
    }

    /** Title, message and three buttons (confirm, neutral, cancel). */
    public AlertDialog showDialog(String title, String message, String ok, String neutral, String cancel,
                                  DialogClickListener okListener, DialogClickListener neutralListener,
                                  DialogClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        // withButtons takes cancel before neutral, so the arguments here are passed in a different
        // order from this method's own parameters.
        return show(withButtons(builder, ok, okListener, cancel, cancelListener, neutral, neutralListener));
    }

    /** Message without title, confirm and cancel buttons. */
    public AlertDialog showConfirm(String message, String ok, String cancel,
                                   DialogClickListener okListener, DialogClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        // Same as the two-button showDialog but without a title area.
        return show(withButtons(builder, ok, okListener, cancel, cancelListener, null, null));
    }

    /** A list of items; the listener gets the clicked row and the dialog. */
    public AlertDialog showListDialog(String title, String[] items, boolean cancelable, final ItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        // An empty title becomes null, so the dialog draws no title area.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setView(listView)
                .setCancelable(cancelable)
                .create();
        // Outside touches follow the same flag as back, so a non-cancelable list closes only when
        // the listener or caller dismisses it.
        dialog.setCanceledOnTouchOutside(cancelable);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The dialog stays open here; the listener decides whether to dismiss it.
                    listener.onItemClick(parent, view, position, id, dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return show(dialog);
    }

    /**
     * A text input prefilled with value, with confirm, cancel and two more buttons. Returns the
     * content view, which holds the input as R.id.et_url.
     */
    public View showInputDialog(String title, String value, String ok, String cancel, String first, String second,
                                final DialogConfirmListener confirmListener, DialogClickListener cancelListener,
                                DialogClickListener firstListener, DialogClickListener secondListener) {
        // The buttons live in this layout instead of the dialog's standard slots, so none of their
        // clicks closes the dialog on its own.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, 0);
        final EditText input = new EditText(context);
        // The fixed id lets the caller find the input in the view this method returns.
        input.setId(R.id.et_url);
        input.setText(value);
        content.addView(input);
        LinearLayout extra = new LinearLayout(context);
        extra.setGravity(Gravity.END);
        content.addView(extra);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(content).create();
        // The buttons go into the right-aligned row in this order: first, second, cancel, then
        // confirm.
        addButton(extra, dialog, first, firstListener);
        addButton(extra, dialog, second, secondListener);
        addButton(extra, dialog, cancel, cancelListener);
        // The confirm button is created through addButton, and its click listener is then replaced
        // so the click can pass the input text.
        Button okButton = addButton(extra, dialog, ok, null);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // The text is read at click time, so edits made after the dialog opened are
                    // included.
                    confirmListener.onConfirm(v, dialog, input.getText().toString());
                } else {
                    dialog.dismiss();
                }
            }
        });
        show(dialog);
        // The content view is returned instead of the dialog; the dialog reaches callers only
        // through the listener callbacks.
        return content;
    }

    /**
     * Appends a button that passes clicks and the dialog to the listener, or only dismisses when
     * the listener is null. The button is returned so a caller can replace its click handling.
     */
    private Button addButton(LinearLayout parent, final AlertDialog dialog, String text, final DialogClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        parent.addView(button);
        return button;
    }

    private View loadingView(String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // The 16 dp padding is truncated to whole pixels, e.g. 48 px at density 3.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new LoadingView(context));
        // Without a message, the layout holds just the spinner, as in build().
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
        }
        return layout;
    }

    /**
     * The dialog's own buttons would close it before the listener runs, so each button is given its
     * listener after the dialog is shown; the listener decides whether to close it.
     */
    private AlertDialog withButtons(AlertDialog.Builder builder, String ok, final DialogClickListener okListener,
                                    String cancel, final DialogClickListener cancelListener,
                                    String neutral, final DialogClickListener neutralListener) {
        // Null click listeners still create the buttons; their real click handling is set in
        // onShow.
        if (ok != null) builder.setPositiveButton(ok, null);
        if (cancel != null) builder.setNegativeButton(cancel, null);
        if (neutral != null) builder.setNeutralButton(neutral, null);
        final AlertDialog dialog = builder.create();
        // onShow runs on every show, so the same listeners are bound again each time the dialog
        // reappears.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(dialog, DialogInterface.BUTTON_POSITIVE, okListener);
                bind(dialog, DialogInterface.BUTTON_NEGATIVE, cancelListener);
                bind(dialog, DialogInterface.BUTTON_NEUTRAL, neutralListener);
            }
        });
        return dialog;
    }

    private static void bind(final AlertDialog dialog, int which, final DialogClickListener listener) {
        // A slot can be null here, and then there is nothing to bind.
        Button button = dialog.getButton(which);
        if (button == null) return;
        // Replacing the button's own click listener drops the dialog's dismiss-on-click, so from
        // here on only the listener or dismiss() closes the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns the shown dialog so callers can keep it and dismiss it later.
     */
    private static AlertDialog show(AlertDialog dialog) {
        dialog.show();
        return dialog;
    }

    /**
     * Receives the clicked view and the dialog; the dialog closes only if the listener dismisses
     * it.
     */
    public interface DialogClickListener {
        void onClick(View view, AlertDialog dialog);
    }

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog);
    }

    /**
     * value holds the input's text when confirm was clicked.
     */
    public interface DialogConfirmListener {
        void onConfirm(View contentView, AlertDialog dialog, String value);
    }
}
