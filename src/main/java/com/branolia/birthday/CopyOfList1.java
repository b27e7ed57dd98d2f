/*
 * Lists favourite birthdays from the favDate table and hands the tapped one back to the calling
 * activity as a result. onCreate opens a ReaderDbAdapter that stays open for the activity's
 * lifetime and is closed in onDestroy. The fetched fav list is kept so onItemClick can map a row
 * position back to its raw "month|day|users" record.
 */
package com.branolia.birthday;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

public class CopyOfList1 extends ListActivity implements  AdapterView.OnItemClickListener{
	private List<String> fav;
	private ReaderDbAdapter mDbHelper;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("收藏的生日");
		
		mDbHelper = new ReaderDbAdapter(this);
	    mDbHelper.open();
	    
	    // Months in this table are already 1-based, so no offset is applied here or in
	    // onItemClick.
	    fav = mDbHelper.fetchAllFav();
		int mysize = fav.size();
		if (mysize > 0) {
			String[] birthdays1 = new String[mysize];
			for (int i = 0; i < fav.size(); i++) {
				// String.split drops trailing empty parts, so "3|15|" yields only two elements;
				// the length check then shows "3月15日 ", while "3|15|x" shows "3月15日 x".
				String[] bir = fav.get(i).split("\\|");
				birthdays1[i] = bir[0]+"月"+bir[1]+"日 " 
				+ (bir.length > 2 ? bir[2] : "");
			}
			
			setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, birthdays1));
			getListView().setOnItemClickListener(this);
		}else{
			// With no favourites, no adapter is set and the activity stays open behind the toast.
			Toast.makeText(this,"当前没有收藏的生日，请返回", Toast.LENGTH_SHORT).show();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The position indexes fav directly because the adapter array was built from it in the
		// same order.
		String [] b = fav.get(position).split("\\|");
		Intent i = new Intent();
		Bundle mybundle = new Bundle();
		mybundle.putString("m", b[0]);
		mybundle.putString("d", b[1]);
		i.putExtras(mybundle);
		setResult(RESULT_OK, i);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDbHelper != null) {
			mDbHelper.close();
		}
		Log.d("test", "list close");
	}
}
