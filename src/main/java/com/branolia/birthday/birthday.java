/*
 * Shows an HTML text asset for one month and day, letting the user step a day forward or back,
 * pick a date in a dialog, or take a date returned by the List1 screen. The selected date lives in
 * mMonth (zero-based, as in Calendar) and mDay, and every change ends in updateDisplay, which
 * clamps the day, saves both to the "setting" preferences, loads the asset and refreshes the
 * header button. Favourites share those preferences as a per-date "my-M-D" flag plus a
 * comma-terminated "fav" list. The options menu is rebuilt on each opening from showHelp,
 * showingHelp and isFavourite.
 */
package com.branolia.birthday;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

public class birthday extends Activity {
	/**
	 * Menu item ids, added in onPrepareOptionsMenu and dispatched in onMenuItemSelected.
	 */
	private static final int FAV = 0;
	private static final int NOTFAV = 1;
	private static final int LIST = 2;
	private static final int HELP = 3;
	

	/**
	 * Only used as the starting year of the date dialog; stepping and display ignore the year.
	 */
	private int mYear;	
	private int mMonth = 0;
    private int mDay = 1;
    
    private TextView tv;
    private ScrollView sc;

    private boolean isFavourite;
    
    /**
     * Stays true until updateDisplay first runs; while true the menu offers only Help.
     */
    private boolean showHelp = true;
    /**
     * True while the tips text is shown, which hides the favourite toggle but keeps List and Help.
     */
    private boolean showingHelp = false;
    private ReaderDbAdapter mDbHelper;
    private UserDialog myUser;
    private Button pickDate;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.main);
        myUser = new UserDialog();
        myUser.firstOpen(this, this);
        //友盟的updata官,可以在线更改 ...
        MobclickAgent.updateOnlineConfig(this);  
        
        //广告... 
        BranoliaAD myAD=new BranoliaAD(birthday.this,R.id.linearLayout_AD);
        myAD.showAD();
        
        pickDate=(Button)this.findViewById(R.id.pickDate);
        Button btn_p=(Button)this.findViewById(R.id.prev);
        Button btn_n=(Button)this.findViewById(R.id.next);
        tv=(TextView)this.findViewById(R.id.tv);
        sc=(ScrollView)this.findViewById(R.id.TextArea);

        //初始化...
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
				
		//设置date...
		int sm=Integer.parseInt(get("month","-1"));
		int sd=Integer.parseInt(get("day","-1"));
		
		if (sd>0)
		{
			showHelp=false;
			mMonth=sm;
			mDay=sd;
			updateDisplay();	
		}else
		{
	        // No saved date: today's date is held for the dialog, but the tips are shown instead
	        // of an asset.
	        mMonth = c.get(Calendar.MONTH);
	        mDay = c.get(Calendar.DAY_OF_MONTH);
	        showHelp();
		}

        
        
        pickDate.setOnClickListener(new View.OnClickListener() {        	       	
            public void onClick(View v) {
                show_dialog();
            }
        });
                
        btn_p.setOnClickListener(new View.OnClickListener() {        	       	
            public void onClick(View v) {
            	show_next(false);
            	MobclickAgent.onEvent(birthday.this, "pre");
            }
        });        
        btn_n.setOnClickListener(new View.OnClickListener() {        	       	
            public void onClick(View v) {
               	show_next(true);
               	MobclickAgent.onEvent(birthday.this, "next");
            }
        });  

        // Opened here and closed in onDestroy.
        mDbHelper = new ReaderDbAdapter(this);
        mDbHelper.open();
    }
    
    //set choosed date
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                // The dialog's month is zero-based like mMonth, so it is stored unchanged; the
                // chosen year is dropped.
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;                   
                    updateDisplay();
                    MobclickAgent.onEvent(birthday.this, "choose");
                }
            };
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only resultCode is checked, so any activity returning RESULT_OK must supply "m" and "d"
		// extras.
		switch (resultCode) {
			case RESULT_OK:
			{
				 Bundle mybundle = data.getExtras();  
				 // "m" arrives as a one-based month string, e.g. "4" becomes mMonth 3 (April).
				 mMonth=(Integer.parseInt(mybundle.getString("m"))-1);
				 mDay=Integer.parseInt(mybundle.getString("d"));
				 updateDisplay();				
				break;
			}
			default:
			{
				break;			
			}
		}
	} 
    
	private void showHelp()
	{		
		showingHelp=true;
		//info to HTML
		String info=this.getStringRes(R.string.tips);
        pickDate.setText(getStringRes(R.string.choose));
        pickDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_bg)); 
    	tv.setText(Html.fromHtml(info,null,null));
	}
	private void show_dialog()
	{
       DatePickerDialog dp= new DatePickerDialog(this,
                mDateSetListener,
                mYear, mMonth, mDay);
       dp.setTitle(getStringRes(R.string.choose));
       dp.show();
	}
	private void show_next(boolean isNext)
	{
	    // A negative month is pulled back to January before stepping.
	    if (mMonth<0)
	    {
	    	mMonth=0;
	    }
		
		if (isNext)
		{
			mDay++;
			// February always counts 29 days, since no year is tracked. Only the 31-day branch
			// wraps the month, which covers December: 11/31 gives day 32, then day 1 month 12,
			// then month 0.
			switch (mMonth) {
			case 1:
			{
				if (mDay>29) {mDay=1;mMonth++;}
				break;
			}
			case 0:
			case 2:
			case 4:
			case 6:
			case 7:
			case 9:
			case 11:
			{
				if (mDay>31) {mDay=1;mMonth++;}
				if (mMonth>11) mMonth=0;
				break;
			}		
			default:
			{
				if (mDay>30) {mDay=1;mMonth++;}
				break;
			}
			}
			
		}else
		{
			mDay--;
			// mMonth is decremented first, so the switch picks the length of the previous month,
			// e.g. back from March 1 gives February 29. Case -1 is going back from January 1,
			// which becomes December 31.
			if (mDay==0)
			{
				mMonth--;
				switch (mMonth) {
				case 1:
				{
					mDay=29;
					break;
				}
				case 2:
				case 4:
				case 6:
				case 7:
				case 9:
				case 0:
				case -1:
				{
					mDay=31;
					if (mMonth<0) mMonth=11;
					break;
				}		
				default:
				{
					mDay=30;
					break;
				}
				}
			}
		}
        updateDisplay();
	}
    /**
    * 添加移除喜欢
    * 
    */	
    private void set_fav(boolean add)
    {    
    	set("my-" + mMonth +"-"+mDay,add?"1":"0"); 
    	// "fav" holds entries like "4-12," each ending in a comma; adding appends without checking
    	// for an existing entry.
    	String total=get("fav","");
    	if (add)
    	{
    		total+=(mMonth +"-"+mDay+",");  
    	}else
    	{
    		// A leading comma bounds every entry by commas so only whole entries match, e.g.
    		// "1-5,4-12," becomes ",1-5,4-12," then ",1-5," and finally "1-5,".
    		total=(","+total).replace((","+mMonth +"-"+mDay+","),",").substring(1);
    	}
    	set("fav",total);    	
    	isFavourite=add;
    }
    
    
    /**
     * 判断喜欢不喜欢
     */
    private boolean is_fav()
	{
    	// Missing keys default to "0", so dates never marked are not favourites.
    	return get("my-" + mMonth +"-"+mDay,"0").equalsIgnoreCase("1");
	}
    private void updateDisplay() 
    {
    	showHelp=false;
    	showingHelp=false;
    	tv.setText("loading..");
    	sc.scrollTo(0, 0);
    	int total=0;
        // Same month lengths as show_next, with February fixed at 29.
        switch (mMonth) {
			case 1:
			{
				total = 29;
				break;
			}
			case 0:
			case 2:
			case 4:
			case 6:
			case 7:
			case 9:
			case 11:
			{
				total = 31;
				break;
			}		
			default:
			{
				total = 30;
				break;
			}
		}	
        // A day too large for the month, e.g. April 31, is cut to 30 and a not-found toast is
        // shown, yet the clamped date is still displayed.
        if (mDay>total)
        {
        	mDay=total;
        	show_string(getStringRes(R.string.notFound));
        }
        

		//保存date...
    	set("month",""+mMonth);
    	set("day",""+mDay);
   
    	// Ignores its arguments and only resets the scroll view layout.
    	checkUser(mMonth,mDay);
		//是否喜欢
		isFavourite=is_fav();
		if (isFavourite)
			pickDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_bg_f)); 
		else
			pickDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_bg)); 
		
		String info = "";
	    //本地化
		String str=this.getResources().getConfiguration().locale.getCountry();
		// The language is only logged; the asset choice depends on the country alone.
		String language = Locale.getDefault().getLanguage();
		Log.d("test",language+"-"+str);
		
		// Assets sit in one folder per one-based month, e.g. April 5 reads "4/5" for country CN
		// and "4/tw_5" otherwise.
		String filename=(mMonth+1)+"/tw_"+mDay;
		if (str.equalsIgnoreCase("CN"))
		{
			filename=(mMonth+1)+"/"+mDay;
		}
		
		
		
		try{
			InputStream input	= getAssets().open(filename);
			// The buffer is sized from available() and filled by one read, and the bytes are
			// decoded with the platform default charset.
			int length      	= input.available();
			byte[] buff 		= new byte[length];
			input.read(buff);
			input.close();
			info 				= new String(buff);
		}
		catch (IOException ex1)
		{
			// On a missing asset the placeholder text is still displayed with the note appended.
			info="file error!";		
			show_string(getStringRes(R.string.notFound));
		}
		pickDate.setText((mMonth+1)+"月"+mDay+"日");
		info=info+"<br><br>"+getStringRes(R.string.note);

    	tv.setText(Html.fromHtml(info,null,null));
    }
    
    
    /**
     * All preference values are stored as strings in the private "setting" file; callers parse
     * numbers themselves.
     */
    public static String get(Activity myactivity,String key,String defvalue)
	{
		SharedPreferences mySharedPreferences= myactivity.getSharedPreferences(FILE, Activity.MODE_PRIVATE); 
		return mySharedPreferences.getString(key, defvalue);
	}
    public static String get(Context act,String key,String defvalue)
    {
    	SharedPreferences mySharedPreferences= act.getSharedPreferences(FILE, Activity.MODE_PRIVATE); 
    	return mySharedPreferences.getString(key, defvalue);
    }
    private static final String FILE="setting";
	private String get(String key,String defvalue)
	{
		return get(this,key,defvalue);
	}
    public static void set(Activity myactivity,String key,String value)
	{
		SharedPreferences mySharedPreferences= myactivity.getSharedPreferences(FILE, 
				Activity.MODE_PRIVATE); 
		//实例化SharedPreferences.Editor对象 
		SharedPreferences.Editor editor = mySharedPreferences.edit();
			//用putString的方法保存数据 
			editor.putString(key, value);
			// commit writes synchronously, so a following get sees the new value.
			editor.commit();
	}
    private void set(String key,String value)
	{
    	set(this,key,value);   	
	}
    //显示信息
    private void show_string(String msg)
    {
    	Toast.makeText(this, msg, Toast.LENGTH_SHORT).show(); 
    }
    
    
    
    
    
    
    
    
    //app menu...
	 @Override
	    public boolean onPrepareOptionsMenu(Menu menu)
	    {
	    	MobclickAgent.onEvent(this, "menu");
	    	// Cleared each time so the items always match the current state instead of piling up.
	    	menu.clear(); 
	    	if (!showHelp)
		    {	
			if (!showingHelp)
			{
				if (isFavourite)
				{
			    	menu.add(0, NOTFAV, 0,getStringRes(R.string.fav_del)).setIcon(
					        android.R.drawable.star_big_off);
				}else
				{
			    	menu.add(0, FAV, 0,getStringRes(R.string.fav_add)).setIcon(
					        android.R.drawable.star_big_on);	
				}
			}
			
	    	//menu-list
	    	menu.add(0, LIST, 0,getStringRes(R.string.fav_view)).setIcon(
	                android.R.drawable.ic_menu_recent_history);
		    }
	    		    		
			menu.add(0, HELP, 0,getStringRes(R.string.help)).setIcon(
	                android.R.drawable.ic_menu_help);

	
	    	return super.onPrepareOptionsMenu(menu);
	    }
		 private String getStringRes(int resID)
		    {
		    	return this.getResources().getString(resID); 
		    }
	    @Override
	    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	        switch (item.getItemId()) {
	        case FAV: 
	        {
	        	set_fav(true);
				// The header background is set here because updateDisplay is not rerun after
				// toggling.
				pickDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_bg_f));
	        	break;
	        }
	        case NOTFAV:
	        {
	        	set_fav(false);
				pickDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_bg)); 
	        	break;
	        }
	        case LIST:
	        {
		        // Request code 1 and an empty bundle; the chosen date returns through
		        // onActivityResult.
		        Intent i=new Intent(this,List1.class); 
		        Bundle mybundle=new Bundle();     
		        i.putExtras(mybundle);
		        startActivityForResult(i,1); 				
		        break;
	        }
	        case HELP:
	        {
	        	// Only showingHelp is set here, so the List item stays available while tips are
	        	// shown.
	        	showHelp();
	        	break;
	        }
	        }
	        return super.onMenuItemSelected(featureId, item);
	    }	
	    
		
	     private void checkUser(int m,int d)
	     {
		    	// Full width, placed below LinearLayout01 with no margins.
		    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(  
	   	             RelativeLayout.LayoutParams.FILL_PARENT,   
	   	             RelativeLayout.LayoutParams.WRAP_CONTENT);    
		    	lp.setMargins(0, 0, 0, 0); 
		    	lp.addRule(RelativeLayout.BELOW,R.id.LinearLayout01);
		    	sc.setLayoutParams(lp); 	    	
	     }
	    
	    
	    
	    @Override
	    protected void onPause() 
	    {
	        super.onPause();
	        // Paired with onResume so the analytics session brackets the visible period.
	        MobclickAgent.onPause(this);
	     
	    }
	    @Override
	    protected void onResume()
	    {
	        super.onResume();
	        MobclickAgent.onResume(this);
	    }
	    
	    @Override
		protected void onDestroy() {
			super.onDestroy();
			Log.d("test","birthday close");
			if (mDbHelper != null) {
				mDbHelper.close();
			}
		}     
}
