/*
 * Shows a full-screen, immersive two-button dialog that touches outside cannot close and that
 * reports the choice to a Callback. Confirm only calls exitListen and leaves closing to the
 * callback, while cancel calls cannelListen and then dismisses.
 */
package platform;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.kb.library.R;

public class CrashDialog  extends  Dialog {
    private Context mContext;
	public CrashDialog(Context context,Callback back) {
		// This constructor applies the library's ExitDialog style; the other one takes any style.
		super(context, R.style.ExitDialog);
		mContext = context;
		mback =back;
	}
	
	public CrashDialog(Context context,int style,Callback back) {
		super(context, style);
		mContext = context;
		mback =back;
	}

	private Callback mback;
	private Button mConfirm;
	private Button mCancel;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	       // The title feature must be requested before setContentView, otherwise the window
	       // rejects it.
	       this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.setContentView(R.layout.crash_dialog);
			setCanceledOnTouchOutside(false);
			 // Sticky immersive mode hides the navigation and status bars; a swipe shows them only
			 // briefly.
			 int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
	                 View.SYSTEM_UI_FLAG_FULLSCREEN |
	                 View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	     getWindow().getDecorView().setSystemUiVisibility(flags);
	     
			mConfirm = findViewById(R.id.dialog_confirm);
			mCancel = findViewById(R.id.dialog_cancel);
			mConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback must not be null, since both buttons call it without a check.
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
	
	 public interface Callback {
		 void exitListen();
		 
		 void cannelListen();
	    }

}
