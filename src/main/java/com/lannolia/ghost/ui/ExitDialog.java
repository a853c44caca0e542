/*
 * Builds and shows a themed dialog with confirm and quit images whose clicks are forwarded to a
 * DiaCallBack. The call order is: construct a Builder, call createDialog to inflate and attach the
 * layout, then call show. setOnCallBackListener may be called at any time before a click.
 */
package com.lannolia.ghost.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.ghost.R;
import com.lannolia.ghost.util.DisplayUtils;

public class ExitDialog extends Dialog {

	private ImageView quit;
	
	public ExitDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public interface DiaCallBack{
		
		public void confirm();
		
		public void quit();
	}
	
	public static class Builder{
		private ExitDialog exitDialog;
		private Context context;
		/**
		 * The field is static, so one listener is shared by every Builder and the last one set
		 * wins. Clicks made with none set do nothing.
		 */
		private static DiaCallBack callBack;
		
		public Builder(Context c) {
			exitDialog = new ExitDialog(c,R.style.exitDialog);
			context = c;
		}
		
		public Builder createDialog(){
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.dialog_finish, null);
			
			ImageView confirm = (ImageView) v.findViewById(R.id.iv_confirm);
			ImageView iv_quit = (ImageView) v.findViewById(R.id.iv_quit);
			
			confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(callBack!=null){
						callBack.confirm();
					}
				}
			});
			
			iv_quit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(callBack!=null){
						callBack.quit();
					}
				}
			});

			exitDialog.setContentView(v);
			return this;
		}
		
		public Builder show(){
			exitDialog.show();
			WindowManager.LayoutParams params =
					exitDialog.getWindow().getAttributes();
			// DisplayUtils is initialised lazily, only while the cached height is still 0.
			if(DisplayUtils.SCREEN_HEIGHT_PIXELS==0){
				DisplayUtils.init(context);
			}
		    // The height is set after show, at two-thirds of the screen height; for example a 1920
		    // px screen gives 1920/3f*2 = 1280.
		    params.height = (int) (DisplayUtils.SCREEN_HEIGHT_PIXELS/3f*2);
		    exitDialog.getWindow().setAttributes(params);
			return this;
		}
		
		public Builder dismiss(){
			exitDialog.dismiss();
			return this;
		}
		
		public void setOnCallBackListener(DiaCallBack call){
			callBack = call;
		}
	}
}
