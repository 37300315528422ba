/*
 * Shows a full-screen, title-less dialog asking whether to close the video, and reports the user's
 * choice through the nested Callback. Both constructors store the callback, and onCreate connects
 * it to the two buttons. Confirm only calls exitListen and leaves the dialog open, so the callback
 * owner decides whether to dismiss it. Cancel calls cannelListen and then dismisses.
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
 * 关闭视频确认对话框
 */
public class CloseVideDialog extends Dialog {
    //声明按钮
    private Button mConfirm,mCancel;

    //声明上下问
    private Context mContext;

    // 构造函数
    public CloseVideDialog(Context context,Callback callback){
        // Without an explicit theme, the library's ExitDialog style is applied.
        super(context, R.style.ExitDialog);
        this.mContext = context;
        this.mback=callback;

    }
    public CloseVideDialog(final Context context, final int theme,Callback callback) {
        super(context, theme);
        this.mContext=context;
        this.mback=callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView inflates the layout, or
        // the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.close_video_dialog);

        // Outside taps no longer cancel, so the user must answer through a button; the back key
        // still cancels by default.
        setCanceledOnTouchOutside(false);
        // Hides the status and navigation bars; the sticky immersive flag lets a swipe show them
        // briefly before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        LogUtil.debug("SdkInvoker", "SYSTEM_UI_FLAG_HIDE_NAVIGATION|SYSTEM_UI_FLAG_IMMERSIVE");

        //添加点击事件
        mConfirm = findViewById(R.id.dialog_confirm);
        mCancel = findViewById(R.id.dialog_cancel);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mback is called without a null check, so a non-null callback must be passed to
                // the constructor.
                mback.exitListen();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        void exitListen();
        void cannelListen();
    }
}
