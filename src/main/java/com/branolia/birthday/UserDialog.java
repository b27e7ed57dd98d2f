/*
 * Shows a dialog with name, birthday and notify fields and, when its button is pressed, echoes the
 * entered values in a toast. firstOpen must run first: it stores the context and activity and
 * inflates dialoglayout, and viewBtnClick later reads its widgets from that layout. Because
 * isNewOpen returns true on every call, firstOpen builds and shows a new dialog each time it is
 * invoked.
 */
package com.branolia.birthday;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

public class UserDialog {
	private  View dialoglayout;
	private Activity ac;
	private Context ctx;
	public void firstOpen(Context context,Activity activity){
		ctx=context;
		ac=activity;
		
//	新开展示dialog提示用户输入自己的信息
		if(this.isNewOpen()){
		 Toast toast=Toast.makeText(ctx, "test open", Toast.LENGTH_LONG);
		 toast.show();
		 
		 AlertDialog.Builder builder=new AlertDialog.Builder(ctx);
		  LayoutInflater inflater=ac.getLayoutInflater();  
		  dialoglayout=inflater.inflate(R.layout.dialog_layout,(ViewGroup)ac.getCurrentFocus());
		  builder.setView(dialoglayout);
			Button viewBtn=(Button) dialoglayout.findViewById(R.id.viewBtn);
			viewBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The listener only forwards the click, so all the reading of the widgets
					// happens in viewBtnClick.
					viewBtnClick();
					
				}});
			DatePicker dp=(DatePicker) dialoglayout.findViewById(R.id.myBirthday);
			dp.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Toast toast=Toast.makeText(ctx,"test change", Toast.LENGTH_SHORT);
					toast.show();
				}});
		 AlertDialog alert=builder.create();
		
		alert.show();
		}
	}
	public  boolean isNewOpen(){
		 	// rt is never changed, so this method returns true every time.
		 	boolean  rt=true;
//  这里做判断是否是新开，废代码
		return rt;
	}
	
	public  void showNewOpenDialog(){
	}
	
	private void viewBtnClick(){

		EditText myName=(EditText) dialoglayout.findViewById(R.id.myName);
		DatePicker dp=(DatePicker) dialoglayout.findViewById(R.id.myBirthday);
		CheckBox ck=(CheckBox) dialoglayout.findViewById(R.id.notifyMe);
		// Year, 0-based month and day are joined without separators, so the length varies: year
		// 2000, month 0, day 5 gives "200005", while month 10, day 5 gives "2000105".
		String mydate=""+dp.getYear()+dp.getMonth()+dp.getDayOfMonth();
		
		// The toast shows the name, the joined date string and the checkbox state together.
		Toast toast=Toast.makeText(ctx,"test myName="+myName.getText()+" date="+mydate+" notify="+ck.isChecked(),Toast.LENGTH_LONG);
		toast.show();
	}
	
}
