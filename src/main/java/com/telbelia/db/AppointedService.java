/*
 * Stores, lists and wipes appointed rows in a database file named after the tel value kept in the
 * loginMsg preferences, so each saved phone number gets its own file. Every method builds its own
 * AppointedSQLite helper, opens the database, runs its SQL and closes it again, so no connection
 * is shared between calls. Exceptions thrown inside the try blocks are printed and swallowed, so
 * callers get no signal that a step failed.
 */
package com.telbelia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telbelia.bean.AppointedMsgBean;

import java.util.ArrayList;

public class AppointedService {
	
	/**
	 * 保存数据
	 * @param carBean
	 * @param context
	 */
	public static void addCar(AppointedMsgBean carBean, Context context) {
		// The file name is tel plus .db, e.g. a tel of 123 gives 123.db, so rows written under one
		// login are not seen under another.
		SharedPreferenceHelper sp = new SharedPreferenceHelper(context, "loginMsg");
		String tel = sp.getValue("tel");
		AppointedSQLite carDb = new AppointedSQLite(context, tel + ".db", null, 1);
		SQLiteDatabase car = carDb.getWritableDatabase();
		try {
			String sql = "insert into appointed(ysid, name, age, level, province, photo, schooling, salary, label, workingplace)values(?,?,?,?,?,?,?,?,?,?)";
			// ysid is parsed to an int to fit the integer key; a non-numeric ysid throws
			// NumberFormatException and a duplicate ysid makes the insert fail, and in both cases
			// the catch prints the error and no row is written.
			car.execSQL(sql, new Object[] { Integer.parseInt(carBean.getYsid()),carBean.getName(), 
					carBean.getAge(),carBean.getLevel(), carBean.getProvince(),carBean.getPhoto(), 
					carBean.getSchooling(), carBean.getSalary(),carBean.getLabel(), 
					carBean.getWorkingplace() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			car.close();
		}
		car.close();
	}

	/**
	 * 获取数据库的值
	 * @param context
	 * @return
	 */
	public static ArrayList<AppointedMsgBean> getCar(Context context) {
		SharedPreferenceHelper sp = new SharedPreferenceHelper(context,"loginMsg");
		String tel = sp.getValue("tel");
		ArrayList<AppointedMsgBean> list = new ArrayList<AppointedMsgBean>();
		AppointedSQLite carDb = new AppointedSQLite(context, tel+ ".db", null, 1);
		SQLiteDatabase car = carDb.getReadableDatabase();
		list.clear();
		Cursor cur = null;
		try {
			String sql = "Select * from appointed";
			cur = car.rawQuery(sql, null);
			while (cur.moveToNext()) {
				// The integer key is turned back into a String, so the bean holds ysid in the same
				// form addCar received it.
				String ysid = cur.getInt(cur.getColumnIndex("ysid")) + "";
				String name = cur.getString(cur.getColumnIndex("name"));
				String age = cur.getString(cur.getColumnIndex("age"));
				String level = cur.getString(cur.getColumnIndex("level"));
				String province = cur.getString(cur.getColumnIndex("province"));
				String photo = cur.getString(cur.getColumnIndex("photo"));
				String schooling = cur.getString(cur.getColumnIndex("schooling"));
				String salary = cur.getString(cur.getColumnIndex("salary"));
				String label = cur.getString(cur.getColumnIndex("label"));
				String workingplace = cur.getString(cur.getColumnIndex("workingplace"));
				AppointedMsgBean carBean=new AppointedMsgBean(ysid, name, age, level, province, photo, schooling, salary, label, workingplace);
				list.add(carBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cur.close();
			car.close();
		}
		cur.close();
		car.close();
		return list;
	}

	/**
	 * 删除数据库里面的数据
	 * @param context
	 */
	public static void deleteTable(Context context) {
		SharedPreferenceHelper sp = new SharedPreferenceHelper(context, "loginMsg");
		String tel = sp.getValue("tel");
		AppointedSQLite carDb = new AppointedSQLite(context, tel + ".db", null, 1);
		SQLiteDatabase car = carDb.getWritableDatabase();
		try {
			String sql = "delete from appointed;";
			String upSql = "update car set seq=0 where name='appointed';";
			// The delete runs first, so the rows are gone even if the following update throws.
			car.execSQL(sql);
			car.execSQL(upSql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			car.close();
		}
		car.close();
	}

}
