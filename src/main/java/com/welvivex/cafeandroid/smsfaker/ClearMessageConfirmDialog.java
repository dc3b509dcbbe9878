/*
 * Confirmation dialog with no title. OK asks MessageTool to clear all messages, dismisses the
 * dialog and shows a toast, while Cancel only dismisses it.
 */
package com.welvivex.cafeandroid.smsfaker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.welvivex.cafeandroid.smart.R;

public class ClearMessageConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so the click handler can build MessageTool and read the toast string.
     */
    private Context context;

    public ClearMessageConfirmDialog(Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_confirm_clear_message);
        findViewById(R.id.buttonOk).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonOk:
                MessageTool msgTool = new MessageTool(context);
                msgTool.clearAllMessages();
                dismiss();
                Toast.makeText(context, context.getResources().
                        getString(R.string.all_message_cleared), Toast.LENGTH_LONG).show();
                break;

            case R.id.buttonCancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onStart() {
        // Only delegates to Dialog.onStart.
        super.onStart();
    }

}
