// Bridge: obfuscated name of AlertDialog, handing on to android.support.v7.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class d extends AlertDialog {
    protected d(Context context) {
        super(context);
    }

    // Bridge: obfuscated name of AlertDialog.Builder; builds a d as Builder.create() builds an AlertDialog.
    public static class a_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private boolean cancelable = true;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public a_2(Context context) {
            this.context = context;
        }

        // setTitle
        public a_2 a(CharSequence title) {
            this.title = title;
            return this;
        }

        // setMessage
        public a_2 b(CharSequence message) {
            this.message = message;
            return this;
        }

        // setCancelable
        public a_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // setPositiveButton
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        // setNegativeButton
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        // create
        public d a() {
            d dialog = new d(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }
    }
}
