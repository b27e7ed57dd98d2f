/*
 * Lists favourite birthdays parsed from the stored "fav" text value and returns the tapped month
 * and day to the caller as an activity result. The raw entries stay in birthdays so onItemClick
 * can rebuild the chosen date from the same position.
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

public class List1 extends ListActivity implements  AdapterView.OnItemClickListener{
	String [] birthdays;
	private List<String> fav;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("收藏的生日");
		
		String total = birthday.get(this, "fav", "");
		if (total.length() > 0) {
			// The last character, a trailing comma, is dropped before splitting: "2-14,11-3,"
			// gives ["2-14", "11-3"].
			birthdays = total.substring(0, total.length()-1).split(",");
			// A copy is formatted for display so that birthdays keeps the raw "month-day" entries
			// for onItemClick.
			String[] birthdays1 = birthdays.clone();
			for (int i = 0; i < birthdays1.length; i++) {
				String[] sp = birthdays1[i].split("-");
				// Stored months are 0-based, so 1 is added: "2-14" displays as "3月14日".
				birthdays1[i] = (Integer.parseInt(sp[0])+1) + "月" + sp[1] + "日";
			}
			
			setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, birthdays1));
			getListView().setOnItemClickListener(this);
		} else {
			Toast.makeText(this,"当前没有收藏的生日，请返回", Toast.LENGTH_SHORT).show();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		String [] b = birthdays[position].split("-");
		Intent i = new Intent();
		Bundle mybundle = new Bundle();
		// The same +1 turns the 0-based month into the 1-based "m" extra that the database-backed
		// list also returns.
		mybundle.putString("m", "" + (Integer.parseInt(b[0]) + 1));
		mybundle.putString("d", b[1]);
		i.putExtras(mybundle);
		setResult(RESULT_OK, i);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("test", "list close");
	}
}
