/*
 * Presents a full-screen exit confirmation dialog with confirm and cancel buttons, forwarding each
 * choice to the Callback supplied at construction. onCreate inflates the layout, hides the system
 * bars and attaches the click handlers. Confirm hands the decision to exitListen without closing
 * the dialog. Cancel notifies cannelListen first and then dismisses, so the callback runs while
 * the dialog is still showing.
 */
package platform.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.kb.library.R;

import platform.datatracking.LogUtil;

/**
 * 退出确认对话框
 */
public class ExitDialog extends Dialog {
    //声明按钮
    private Button mConfirm,mCancel;

    //声明上下问
    private Context mContext;

    // 构造函数
    public ExitDialog(Context context,Callback callback){
        // The two-argument constructor falls back to the library's ExitDialog style.
        super(context, R.style.ExitDialog);
        this.mContext = context;
        this.mback=callback;

    }
    public ExitDialog(final Context context, final int theme,Callback callback) {
        super(context, theme);
        this.mContext=context;
        this.mback=callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested after
        // the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.exit_dialog);

        // Ignoring outside taps prevents an accidental tap from closing the prompt without a
        // choice.
        setCanceledOnTouchOutside(false);
        // IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and then hide again, keeping
        // the game full screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        LogUtil.debug("SdkInvoker", "SYSTEM_UI_FLAG_HIDE_NAVIGATION|SYSTEM_UI_FLAG_IMMERSIVE");

        //添加点击事件
        mConfirm = findViewById(R.id.dialog_confirm);
        mCancel = findViewById(R.id.dialog_cancel);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog stays visible here, and the callback is responsible for exiting or
                // dismissing.
                mback.exitListen();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so the callback sees the dialog still
                // showing.
                mback.cannelListen();
                dismiss();
            }
        });
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
    private Callback mback;
    public interface Callback {
        public void exitListen();
        public void cannelListen();
    }
}
