/*
 * Wraps the SQLite file "data.db" through a nested SQLiteOpenHelper. Callers construct the
 * adapter, call open() before any query because mDb is only set there, and call close() when done.
 * Creating the database builds the favDate table and seeds it from the "fav" value read through
 * birthday.get; an upgrade drops favDate and rebuilds it the same way. The other methods run raw
 * SQL against the mag, myMag, article, articleText and myCategory tables and return rows as lists
 * of string-keyed maps.
 */
package com.branolia.birthday;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Database access helper for the favourite birthdays table.
 */
public class ReaderDbAdapter {
	public HashMap<String, String> config = new HashMap<String, String>();
	public static final String tag = "ReaderDbAdapter";
	
	private static final String IMG_PREFIX = "<!-- img:";
	private static final String IMG_END = " -->";

	public static final int UPDATE_LIMIT = 30;

	private static final String DATABASE_NAME = "data.db";
	private static final String SQL_favDate = 
		"CREATE TABLE favDate ( id INT PRIMARY KEY, month INT , day INT , users VARCHAR ( 255 ))";
	/**
	 * A higher value makes SQLiteOpenHelper call onUpgrade on the next open, which discards
	 * existing favDate rows and reseeds them from the stored "fav" value.
	 */
	private static final int DATABASE_VERSION = 5;

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public static final int SQL_VERSION_V0 = 0;
	public static final int SQL_VERSION_V1 = 11;
	public static final int SQL_VERSION_V2 = 47;
	public static final int SQL_VERSION_LAST = SQL_VERSION_V2;
	public static int cur_version = SQL_VERSION_V0;
	
	private static class DatabaseHelper extends SQLiteOpenHelper {
		private Context	ctx;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			ctx = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(SQL_favDate);
			
			// migrate favourites kept in preferences ("month-day," entries, month 0-based)
			String total = birthday.get(ctx, "fav", "");
			if (total.length() > 0) {
				String [] birthdays = total.substring(0, total.length()-1).split(",");
				for (int i = 0; i < birthdays.length; i++) {
					String[] sp = birthdays[i].split("-");
					
					// The month becomes 1-based and users is left empty: the entry "2-14" inserts
					// (NULL, 3, 14, '').
					String sql = "insert into favDate values (NULL,"+(Integer.parseInt(sp[0])+1)+","+sp[1]+",'')";
					// Each insert has its own try, so one rejected row does not stop the remaining
					// entries from being inserted.
					try {
						Log.d("test", "sql = " + sql);
						db.execSQL(sql);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d("db", "onUpgrade");
			
	        db.execSQL("DROP TABLE IF EXISTS favDate");
			// The rebuild reuses onCreate, so the seeding from the stored "fav" value happens
			// again after every upgrade.
			onCreate(db);
		}
	}

	/**
	 * @param ctx
	 *            the Context within which to work
	 */
	public ReaderDbAdapter(Context ctx) {
		this.mCtx = ctx;

	}

	/**
	 * Opens the database, creating it if needed.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialisation call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public ReaderDbAdapter open() throws SQLException {
		// getWritableDatabase creates or upgrades the file as needed, which is what triggers the
		// helper's onCreate or onUpgrade above.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();

		return this;
	}

	public void close() {
		// The guard lets close() be called even when open() never ran.
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	public int getFavNum() {
		// count(*) always yields exactly one row, so column 0 of the first row holds the total,
		// and it is 0 for an empty table.
		String sql = "select count(*) as num from favDate";
		Cursor mCursor = mDb.rawQuery(sql, null);
		int favNum = 0;
		if (mCursor != null) {
			mCursor.moveToFirst();
			favNum = mCursor.getInt(0);
		}

		return favNum;
	}

	public void saveMagRow(Map<String, String> row) {
		// The eight placeholders take, in order, the values of the keys m, magtitle, c1, c2, c3,
		// c4, a and p, so the map must hold these keys.
		String sql = "replace into mag values(?, ?, ?, ?, ?, ?, ?, ?)";
		mDb.execSQL(sql, new Object[] { row.get("m"), row.get("magtitle"),
				row.get("c1"), row.get("c2"), row.get("c3"), row.get("c4"),
				row.get("a"), row.get("p") });
		// INSERT OR IGNORE adds a default myMag row with four '0' values and leaves any
		// conflicting existing row unchanged.
		sql="INSERT OR IGNORE INTO myMag values(?, '0', '0', '0', '0')";
		mDb.execSQL(sql, new Object[] { row.get("m") });
	}

	public void saveMagArticles(List<Map<String, String>> items) {
		for (int i = 0; i < items.size(); i++) {
			Map<String, String> row = items.get(i);

			// Each item is inserted on its own with its last three columns set to '0'; a
			// conflicting existing article is left as it is.
			String sql = "INSERT OR IGNORE INTO article values(?, ?, ?, ?, ?, '0', '0', '0')";
			mDb.execSQL(sql, new Object[] { row.get("aid"), row.get("title"),
					row.get("magid"), row.get("breaf"), row.get("pubTime") });
		}
	}

	/**
	 * @return favourites as "month|day|users" strings
	 */
	public List<String> fetchAllFav() {
		List<String> items = new ArrayList<String>();
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop never
		// runs and an empty list is returned.
		Cursor cur = mDb.rawQuery("select * from favDate", null);
		if (cur != null) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				// Columns 1 to 3 follow favDate's declared order, month, day and users, so the id
				// column is not part of the joined string.
				items.add(cur.getString(1)+"|"+cur.getString(2)+"|"+cur.getString(3));
				cur.moveToNext();
			}
		}
		return items;
	}


	public List<Map<String, String>> fetchCategory(int cType) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		// Rows are grouped by category and ordered by how many magazines each holds, largest
		// first; column 2 feeds "info" and column 4 feeds "magId".
		String sql = "select categoryId,categoryName,count(*) as num,sum(articleNum) as articleNum, max(magid) as magid from mag group by categoryId order by num desc";
		Cursor cur = mDb.rawQuery(sql, null);
		if (cur != null) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("cId", cur.getString(0));
				item.put("title", cur.getString(1));
				item.put("info", cur.getString(2) + " 本杂志");
				item.put("magId", cur.getString(4));
				item.put("star", "0");
				items.add(item);
				cur.moveToNext();
			}
		}
		return items;
	}

	public List<Map<String, String>> fetchMagazine(int cType, int cid) {
		String sql = "";

		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		Cursor cur = mDb.rawQuery(sql, null);
		if (cur != null) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("magId", cur.getString(0));
				item.put("title", cur.getString(1));
				item.put("cId", cur.getString(4));
				item.put("info", cur.getString(6) + " 篇文章");
				item.put("star", cur.getString(8));
				item.put("status", cur.getString(9));
				item.put("isRead", cur.getString(10));

				items.add(item);
				cur.moveToNext();
			}
		}
		return items;
	}

	public List<Map<String, String>> fetchMagArticles(int magid) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		// Rows come back in aId order; column 3 is not copied into the maps.
		Cursor cur = mDb.rawQuery("select * from article where magid="
				+ magid + " order by aId", null);

		if (cur != null) {
			Log.d(tag, "#### read articles from db");

			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("aid", cur.getString(0));
				item.put("title", cur.getString(1));
				item.put("magid", cur.getString(2));
				item.put("pubTime", cur.getString(4));
				item.put("star", cur.getString(5));
				item.put("isRead", cur.getString(6));

				items.add(item);
				cur.moveToNext();
			}
		}
		return items;
	}

	public List<Map<String, String>> fetchMagArticles(int magid,
			boolean fromNetwork) {
		Log.d(tag, "#### read articles from network");

		List<Map<String, String>> items = new ArrayList<Map<String, String>>();

		return items;
	}

	public Cursor fetchArticle(int aId) throws SQLException {
		String sql = "select * from article where aId = " + aId;
		Log.d("db", sql);
		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null) {
			// The cursor is returned positioned on its first row, ready for the caller to read.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Map<Integer, String[]> fetchArticleContent(int aId) {
		Map<Integer, String[]> article = new HashMap<Integer, String[]>();
		Cursor mCursor = mDb.rawQuery(
				"select * from articleText where aId = " + aId + " order by page ", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			int i =0;
			while (!mCursor.isAfterLast()) {
				// Keys run 0, 1, 2 and so on in page order, and each value pairs columns 2 and 3
				// of that page row.
				article.put(i, new String[] { mCursor.getString(2), mCursor.getString(3)});
				i++;
				mCursor.moveToNext();
			}
		}
		return article;
	}

	public Map<Integer, String[]> fetchArticleContent(int aId, boolean internet) {
		Map<Integer, String> article = new HashMap<Integer, String>();
		
		Map<Integer, String[]> article_new = new HashMap<Integer, String[]>();

		Log.d(tag, "#### 3 save article " + aId);

		int len = article.size();
		for (int i = 0; i < len; i++) {
	
			String content = article.get(i).replace("'", "''");
			int isImg = 0;
			if (content.startsWith(IMG_PREFIX)) {
				isImg = 1;
				int start = IMG_PREFIX.length();
				int end = content.length() - IMG_END.length();

				content = content.substring(start, end);
			}

			String sql = "INSERT INTO articleText VALUES (" + aId + ", " + i
					+ ", '" + content + "', " + isImg + ", 0, 0)";
			try {
				mDb.execSQL(sql);
			} catch (Exception e) {
				Log.e(tag, " ****** ERROR ****** " + e.toString());
			}

			article_new.put(i, new String[] { content, "" + isImg });
		}

		return article_new;
	}

	public void deleteArticle(int aId) {
		String sql = "delete from article where aId=" + aId;
		try {
			// Both deletes share one try, so if the article delete throws, the text delete is
			// skipped.
			mDb.execSQL(sql);
			sql = "delete from articleText where aId=" + aId;
			mDb.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<Map<String, String>> fetchArticleList(String where,
			String order, int limit) throws SQLException {
		// A limit of 0 means no LIMIT clause. where and order are pasted in as given, so they need
		// their own keywords and leading spaces: " where star = '1'", " order by aId" and 10 give
		// "select * from article  where star = '1' order by aId limit 10".
		String isLimit = limit == 0 ? "" : " limit " + limit;
		String sql = "select * from article " + where + order + isLimit;
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				Map<String, String> item = new HashMap<String, String>();

				item.put("aId", mCursor.getString(0));
				item.put("title", mCursor.getString(1));
				// Only the first ten characters of pubTime are kept, so every pubTime must have at
				// least ten characters or substring throws.
				item.put("date", mCursor.getString(4).substring(0, 10)); // pubTime
				item.put("star", mCursor.getString(5));
				item.put("isRead", mCursor.getString(6));

				items.add(item);
				mCursor.moveToNext();
			}
		}
		return items;
	}

	public void starArticle(long aId, int star) {
		// The star value is written as a quoted string, matching the '0' defaults used by the
		// inserts above.
		String sql = "update article set star = '" + star + "' where aId = "
				+ aId;
		mDb.execSQL(sql);
	}

	public void downloadMag(long magid) {
		// Status '1' is the value downloadMagCancel resets to '0'.
		String sql = "update myMag set status = '1' where magid = "
				+ magid;
		mDb.execSQL(sql);
	}
	public void downloadMagCancel(long magid) {
		String sql = "update myMag set status = '0' where magid = "
				+ magid;
		mDb.execSQL(sql);
	}

	public void starMag(long magid, int star) {
		String sql = "update myMag set star = '" + star
				+ "' where magid = " + magid;
		mDb.execSQL(sql);
	}

	/**
	 * star a(cancel star) category
	 * 
	 * @param cId
	 * @param star
	 */
	public void starCategory(int cId, int star) {
		// REPLACE writes the whole row, so the last two columns are set back to 0 each time a
		// category is starred or unstarred.
		String sql = "REPLACE INTO myCategory VALUES (" + cId + ", " + star + ", 0, 0)";
		mDb.execSQL(sql);
	}
	
	
	/**
	 * Set by the constructor and used by open() to build the helper.
	 */
	private final Context mCtx;
}
