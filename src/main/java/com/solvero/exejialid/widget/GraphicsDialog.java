/*
 * Shows a dialog with a code image, a text field and OK and Cancel buttons, and forwards each user
 * action to the MyDialogListener given at construction. The views are looked up only in onCreate,
 * so change and setNo work only after the dialog has been created. change replaces the displayed
 * image, and setNo clears the typed text.
 */
package com.solvero.exejialid.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.exejialid.R;

public class GraphicsDialog extends Dialog {

    private Context context;
    private Bitmap codeBitmap;
    private TextView tvOk, tvCancel;
    private EditText edtCode;
    private ImageView imCode;
    /**
     * May be null; every click handler checks for this before calling it.
     */
    private MyDialogListener listener;

    public GraphicsDialog(Context context, int theme, Bitmap codeBitmap, MyDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.codeBitmap = codeBitmap;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.dialog_graphics);
        tvOk = findViewById(R.id.tv_ok);
        tvCancel = findViewById(R.id.tv_cancel);
        edtCode = findViewById(R.id.edtCode);
        imCode = findViewById(R.id.imCode);
        imCode.setImageBitmap(codeBitmap);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The input is trimmed of surrounding whitespace, so blank input arrives as an
                    // empty string; neither this handler nor the cancel handler dismisses the
                    // dialog.
                    listener.ok(edtCode.getText().toString().trim());
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        imCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Tapping the image only notifies the listener; the image itself changes only
                    // through change.
                    listener.change();
                }
            }
        });
        // Touching outside closes the dialog; listener.cancel is called only from the cancel
        // button's handler, not on this path.
        setCanceledOnTouchOutside(true);
    }

    public void change(Bitmap bitmap) {
        imCode.setImageBitmap(bitmap);
    }

    public void setNo() {
        edtCode.setText("");
    }

    public interface MyDialogListener {
        void ok(String content);

        void cancel();

        void change();

    }

}
