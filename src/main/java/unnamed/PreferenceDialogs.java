/*
 * Each public method builds its texts from string resources and hands them to showDialog or
 * showCustomDialog, using the inherited context. The two hint methods differ only in texts and
 * preference key, and showCheckboxDialog does the work. The repaint dialog builds its own cancel
 * listener, which only dismisses.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talriren.color.paint.number.R;

/**
 * The free colour screen's dialogs: the save question, one-time hints with a "don't show again"
 * box, and the repaint question.
 */
public class PreferenceDialogs extends BaseDialog{
    public PreferenceDialogs(Context context) {
        super(context);
    }

    /**
     * The cancel listener is passed before the action listener, the same argument order that
     * showRepaintDialog uses.
     */
    public void showConfirmDialog(View.OnClickListener onActionClick, View.OnClickListener onCancelClick){
        String text = context.getString(R.string.save_dialog_title);
        String contnet = context.getString(R.string.save_dialog_message);
       showDialog(text, contnet,
               context.getString(R.string.save_dialog_action)
               , onCancelClick, onActionClick, true);
        }
    public void showButtonClickDialog() {
        String message = context.getString(R.string.line_hint_title);
        String warning = context.getString(R.string.line_hint_message);
        // Renaming this key makes the hint show again, since an absent key reads as true.
        String key = "buxian_button_click_dialog_enable";
        showCheckboxDialog(message,warning,key);
    }

    public void showGradualModelDialog() {
        String message = context.getString(R.string.gradient_hint_title);
        String warning = context.getString(R.string.gradient_hint_message);
        String key = "gradual_model";
        showCheckboxDialog(message,warning,key);
    }

    /**
     * Shows the hint only while key reads true, with absent keys defaulting to true. The click
     * listener given to showCustomDialog stores false only if the box is ticked, then dismisses
     * either way. So an unticked press leaves the hint to show again next time.
     */
    public final void showCheckboxDialog(String title, CharSequence message, String key) {
        if (PreferenceUtils.getBoolean(context, key, true)) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_checkbox_hint, null);
            TextView content = dialogView.findViewById(R.id.content);
            CheckBox box = dialogView.findViewById(R.id.checkbox);
            content.setText(message);
            showCustomDialog(title, dialogView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (box.isChecked()) {
                        PreferenceUtils.putBoolean(context, key, false);
                    }
                    PreferenceDialogs.this.dismiss();
                }
            });
        }
    }

    public void showRepaintDialog(View.OnClickListener onbuttonClick) {
        StringBuffer text = new StringBuffer();
        // The title gets a trailing newline before it is passed as the first text.
        text.append(context.getString(R.string.repaint_dialog_title)+"\n");
       View.OnClickListener exitClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        showDialog(text , context.getString(R.string.repaint_dialog_message),
                context.getString(R.string.repaint_dialog_action)
                ,exitClick
                ,onbuttonClick
                ,true
        );
    }
}
