package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.preference.R;

/**
 * The dialogs take their strings and layouts from resources referenced by numeric id.
 */
public class PreferenceDialogs extends BaseDialog{
    public PreferenceDialogs(Context context) {
        super(context);
    }

    /**
     * This gives the anonymous listener in showCheckboxDialog access to the dialog's context.
     */
    public static Context getContextOf(PreferenceDialogs dialogs) {
        return dialogs.context;
    }

    public void showConfirmDialog(View.OnClickListener onActionClick, View.OnClickListener onCancelClick){
        String text = context.getString(2131624107);
        String contnet = context.getString(2131624106);
       // The cancel listener goes before the action listener, the same order showRepaintDialog
       // uses.
       showDialog(text, contnet,
               context.getString(2131624122)
               , onCancelClick, onActionClick, true);
        }
    public void showButtonClickDialog() {
        String message = context.getString(2131623994);
        String warning = context.getString(2131624069);
        String key = "buxian_button_click_dialog_enable";
        showCheckboxDialog(message,warning,key);
    }

    public void showGradualModelDialog() {
        String message = context.getString(2131624041);
        String warning = context.getString(2131624042);
        String key = "gradual_model";
        showCheckboxDialog(message,warning,key);
    }

    public final void showCheckboxDialog(String title, CharSequence message, String key) {
        // The dialog shows only while the preference for key is true, and an unset key counts as
        // true. Confirming with the box ticked stores false, so that dialog no longer appears.
        // Confirming always dismisses it.
        if (PreferenceUtils.getBoolean(context, key, true)) {
            // The layout is inflated without a parent because it is handed to showCustomDialog.
            View dialogView = LayoutInflater.from(context).inflate(2131427471, null);
            TextView content = (TextView)dialogView.findViewById(R.id.content);
            CheckBox box = (CheckBox)dialogView.findViewById(R.id.checkbox);
            content.setText(message);
            showCustomDialog(title, dialogView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (box.isChecked()) {
                        PreferenceUtils.putBoolean(PreferenceDialogs.getContextOf(PreferenceDialogs.this), key, false);
                    }
                    PreferenceDialogs.this.dismiss();
                }
            });
        }
    }

    public void showRepaintDialog(View.OnClickListener onbuttonClick) {
        StringBuffer text = new StringBuffer();
        text.append(context.getString(2131624012)+"\n");
       View.OnClickListener exitClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // exitClick only dismisses, and it fills the cancel slot. The text carries a trailing
        // newline.
        showDialog(text , context.getString(2131623997),
                context.getString(2131624117)
                ,exitClick
                ,onbuttonClick
                ,true
        );
    }
}
