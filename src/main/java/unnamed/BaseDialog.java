/*
 * Every shown dialog goes on a list in show order, and its dismiss listener takes it off again.
 * The dismiss methods therefore act on the newest one first. Click listeners go on the buttons
 * after show(), so AlertDialog's own close-on-click never runs.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.talriren.color.paint.number.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Small dialogs: a title, a message or a view, and buttons whose listeners decide themselves
 * when the dialog goes (a tap does not close it).
 */
public class BaseDialog {

    protected Context context;
    /**
     * Stack of open dialogs, newest last; show() adds to it and each dialog's dismiss listener
     * removes it.
     */
    private final List<AlertDialog> dialogs = new ArrayList<>();

    public BaseDialog(Context context) {
        this.context = context;
    }

    /**
     * Two buttons: "No" runs onCancel, actionText runs onAction.
     */
    public void showDialog(CharSequence title, CharSequence message, String actionText,
                           View.OnClickListener onCancel, View.OnClickListener onAction, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.dialog_no, null)
                .setPositiveButton(actionText, null)
                .setCancelable(cancelable)
                .create();
        // The buttons only exist once the dialog is shown, so show must come before getButton.
        show(dialog);
        // Putting a listener on the button itself replaces AlertDialog's click handling, which
        // would otherwise dismiss the dialog; onCancel must close it itself.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(onCancel);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(onAction);
    }

    /**
     * The view under the title, and an "OK" button that runs onConfirm.
     */
    public void showCustomDialog(String title, View content, View.OnClickListener onConfirm) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(R.string.dialog_ok, null)
                .create();
        show(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(onConfirm);
    }

    private void show(AlertDialog dialog) {
        dialogs.add(dialog);
        // Dialogs closed any other way, such as by back press when cancelable, also leave the
        // list.
        dialog.setOnDismissListener(d -> dialogs.remove(dialog));
        dialog.show();
    }

    /**
     * Closes the dialog shown last.
     */
    public void dismiss() {
        if (!dialogs.isEmpty()) {
            // Removing before dismissing means the dismiss listener later finds nothing left to
            // remove.
            dialogs.remove(dialogs.size() - 1).dismiss();
        }
    }

    /**
     * Closes the dialog shown last, then runs the listener.
     */
    public void dismissDialog(DialogInterface.OnDismissListener listener) {
        if (!dialogs.isEmpty()) {
            AlertDialog dialog = dialogs.remove(dialogs.size() - 1);
            // Replaces the listener set in show(); this is safe for the list only because the
            // dialog has already been taken off it.
            dialog.setOnDismissListener(listener);
            dialog.dismiss();
        }
    }

    public void dismissAll() {
        // Loops over a copy because each dismiss listener removes its dialog from the list.
        for (AlertDialog dialog : new ArrayList<>(dialogs)) {
            dialog.dismiss();
        }
        dialogs.clear();
    }
}
