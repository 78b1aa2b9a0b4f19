/*
 * Creates the single appointed table in a SQLite file whose name the caller passes in; the table
 * has an integer key plus nine short text columns, and onUpgrade leaves the schema as it is.
 */
package com.telbelia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppointedSQLite extends SQLiteOpenHelper{
	
	
	
	/**
	 * ysid is INTEGER PRIMARY KEY, so inserting a ysid already present fails; SQLite does not
	 * enforce the varchar(20) lengths.
	 */
	private static final String CERATE_TABLE="create table appointed(ysid Integer primary key," +
			"name varchar(20)," +
			"age varchar(20)," +
			"level varchar(20)," +
			"province varchar(20)," +
			"photo varchar(20)," +
			"schooling varchar(20)," +
			"salary varchar(20)," +
			"label varchar(20)," +
			"workingplace varchar(20)" +
			")";
	
	public AppointedSQLite(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// SQLiteOpenHelper calls this only when the database file is first created, so the table
		// is made once per file.
		db.execSQL(CERATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		
	}

}
