package ru.solvanor.flm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal progress spinner shown while a request runs; the back key does not close it.
 */
public class CustomProgressFragmentDialog extends Dialog {

    public CustomProgressFragmentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
