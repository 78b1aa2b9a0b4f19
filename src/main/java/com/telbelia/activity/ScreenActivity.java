/*
 * Presents a filter screen with four option groups: grade, age, orientation and character. Each
 * group has three or four specific toggle buttons plus a last button that acts as a catch-all for
 * the group. onCreate inflates the layout, reads duedate, orderdetail and ordersn from the
 * launching intent, and routes every click to onClick. onClick flips a boolean per button and
 * repaints it, keeping each group's catch-all exclusive with its specific options. On submit, the
 * flags become comma-separated codes through getMessage and getMessage2 and display text through
 * ToolMsg; they are saved in the appointedOrder preferences and bundled for AppointedActivity.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.ToolMsg;
import com.telbelia.view.view.HeaderView;

/**
 * 筛选器
 */
public class ScreenActivity extends BaseActivity{
	
	/**
	 * The header view contains titlelog, which onClick treats as a back control that closes the
	 * screen.
	 */
	private HeaderView header_view;
	private TextView titlelog;
	/**
	 * In each group the first buttons are independent options and the last one is the catch-all
	 * that clears them.
	 */
	private Button btn_sc_grade1,btn_sc_grade2,btn_sc_grade3,btn_sc_grade4;
	private Button btn_agemsg1,btn_agemsg2,btn_agemsg3,btn_agemsg4;
	private Button btn_orientation1,btn_orientation2,btn_orientation3,btn_orientation4;
	private Button btn_character1,btn_character2,btn_character3,btn_character4,btn_character5;
	private TextView tv_character,tv_submit;
	
	/**
	 * Flags mirror how each button is drawn. For the specific options, true means highlighted. For
	 * each group's last button the meaning is inverted once onClick has touched it: true means
	 * drawn gray and false means highlighted.
	 */
	private boolean booGrade1,booGrade2,booGrade3,booGrade4;
	private boolean booAgemsg1,booAgemsg2,booAgemsg3,booAgemsg4;
	private boolean booOrientation1,booOrientation2,booOrientation3,booOrientation4;
	private boolean booCharacter1,booCharacter2,booCharacter3,booCharacter4,booCharacter5;
	
	/**
	 * The string fields are only filled on submit, with codes such as "1,3", or "0" when no
	 * specific option is set.
	 */
	private String strLevel;
	private String strAge;
	/**
	 * Holds the codes built from the orientation flags.
	 */
	private String strNembership;
	private String strCharact;
	
	//接受从详情传值的信息：匹配详情、交车日期
	private String duedate,orderdetail;
	//订单号
	private String ordersn;
	/**
	 * Preference file named appointedOrder; it is written only when the submit view is clicked.
	 */
	private SharedPreferenceHelper sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initView, because findViewById returns views only from
		// the inflated layout. initView must run before initonClick, because the listeners attach
		// to the fields that initView fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen);
		// Registers the activity both with the base class and with the application-wide list.
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}
	@Override
	public void initView() {
		sp = new SharedPreferenceHelper(this, "appointedOrder");
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		header_view = (HeaderView) findViewById(R.id.header_view);
		// titlelog is looked up inside the header view rather than the whole window.
		titlelog = (TextView) header_view.findViewById(R.id.titlelog);
		btn_sc_grade1 = (Button) findViewById(R.id.btn_sc_grade1);
		btn_sc_grade2 = (Button) findViewById(R.id.btn_sc_grade2);
		btn_sc_grade3 = (Button) findViewById(R.id.btn_sc_grade3);
		btn_sc_grade4 = (Button) findViewById(R.id.btn_sc_grade4);
		btn_agemsg1 = (Button) findViewById(R.id.btn_agemsg1);
		btn_agemsg2 = (Button) findViewById(R.id.btn_agemsg2);
		btn_agemsg3 = (Button) findViewById(R.id.btn_agemsg3);
		btn_agemsg4 = (Button) findViewById(R.id.btn_agemsg4);
		btn_orientation1 = (Button) findViewById(R.id.btn_orientation1);
		btn_orientation2 = (Button) findViewById(R.id.btn_orientation2);
		btn_orientation3 = (Button) findViewById(R.id.btn_orientation3);
		btn_orientation4 = (Button) findViewById(R.id.btn_orientation4);
		btn_character1 = (Button) findViewById(R.id.btn_character1);
		btn_character2 = (Button) findViewById(R.id.btn_character2);
		btn_character3 = (Button) findViewById(R.id.btn_character3);
		btn_character4 = (Button) findViewById(R.id.btn_character4);
		btn_character5 = (Button) findViewById(R.id.btn_character5);
		tv_character = (TextView) findViewById(R.id.tv_character);
		// Extras may be absent. In that case duedate, orderdetail and ordersn stay null and are
		// saved and forwarded as null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			duedate = bundle.getString("duedate");
			orderdetail = bundle.getString("orderdetail");
			ordersn = bundle.getString("ordersn");
		} 
	}
	@Override
	public void initonClick() {
		// The activity itself is the listener, so every registered view's click ends up in
		// onClick, which dispatches on the view id.
		tv_submit.setOnClickListener(this);
		titlelog.setOnClickListener(this);
		btn_sc_grade1.setOnClickListener(this);
		btn_sc_grade2.setOnClickListener(this);
		btn_sc_grade3.setOnClickListener(this);
		btn_sc_grade4.setOnClickListener(this);
		btn_agemsg1.setOnClickListener(this);
		btn_agemsg2.setOnClickListener(this);
		btn_agemsg3.setOnClickListener(this);
		btn_agemsg4.setOnClickListener(this);
		btn_orientation1.setOnClickListener(this);
		btn_orientation2.setOnClickListener(this);
		btn_orientation3.setOnClickListener(this);
		btn_orientation4.setOnClickListener(this);
		btn_character1.setOnClickListener(this);
		btn_character2.setOnClickListener(this);
		btn_character3.setOnClickListener(this);
		btn_character4.setOnClickListener(this);
		btn_character5.setOnClickListener(this);
		tv_character.setOnClickListener(this);
	}
		/**
		 * Nothing to load; all state starts from the default false flags.
		 */
		@Override
	public void initData() {
	}
	
	/**
	 * One handler serves every button, so each case must update both the flag and the drawable or
	 * colors, keeping them in step.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.titlelog:
			// Leaves the screen without saving anything.
			finish();
			break;
		case R.id.btn_agemsg1: //年龄
			// Picking any specific age greys the catch-all. For the fourth button, setting the
			// flag true is what records that gray state.
			if (!booAgemsg4) {
				booAgemsg4 = true;
				btn_agemsg4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg4.setTextColor(getResources().getColor(R.color.gray2));
			}
			// Toggles the option: an unset flag becomes highlighted (drawable _b, white text), and
			// a set flag goes back to drawable _a with gray2 text.
			if (!booAgemsg1) {
				btn_agemsg1.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_agemsg1.setTextColor(getResources().getColor(R.color.white));
				booAgemsg1 = true;
			} else {
				booAgemsg1 = false;
				btn_agemsg1.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg1.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_agemsg2: //年龄
			if (!booAgemsg4) {
				booAgemsg4 = true;
				btn_agemsg4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg4.setTextColor(getResources().getColor(R.color.gray2));
				
			}
			
			if (!booAgemsg2) {
				btn_agemsg2.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_agemsg2.setTextColor(getResources().getColor(R.color.white));
				booAgemsg2 = true;
			} else {
				booAgemsg2 = false;
				btn_agemsg2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg2.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_agemsg3:
			if (!booAgemsg4) {
				booAgemsg4 = true;
				btn_agemsg4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg4.setTextColor(getResources().getColor(R.color.gray2));
			}
			if (!booAgemsg3) {
				btn_agemsg3.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_agemsg3.setTextColor(getResources().getColor(R.color.white));
				booAgemsg3 = true;
			} else {
				booAgemsg3 = false;
				btn_agemsg3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg3.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_agemsg4:
			// The catch-all first clears all three specific ages, whatever their state.
			if (booAgemsg1 || booAgemsg2 || booAgemsg3) {
				booAgemsg1 = false;
				btn_agemsg1.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg1.setTextColor(getResources().getColor(R.color.gray2));
				booAgemsg2 = false;
				btn_agemsg2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg2.setTextColor(getResources().getColor(R.color.gray2));
				booAgemsg3 = false;
				btn_agemsg3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg3.setTextColor(getResources().getColor(R.color.gray2));
			}
			// Trace: after picking age 1, booAgemsg4 is true. Pressing age 4 clears age 1, takes
			// this branch, highlights age 4 and sets its flag to false. Pressing it again finds
			// false and greys it, leaving the group with nothing highlighted.
			if (booAgemsg4) {
				btn_agemsg4.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_agemsg4.setTextColor(getResources().getColor(R.color.white));
				booAgemsg4 = false;
			} else {
				booAgemsg4 = true;
				btn_agemsg4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg4.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		// The orientation buttons follow the same pattern as the age buttons, with the fourth as
		// catch-all.
		case R.id.btn_orientation1:
			if (!booOrientation4) {
				booOrientation4 = true;
				btn_orientation4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation4.setTextColor(getResources().getColor(R.color.gray2));
			}
			if (!booOrientation1) {
				btn_orientation1.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_orientation1.setTextColor(getResources().getColor(R.color.white));
				booOrientation1 = true;
			} else {
				booOrientation1 = false;
				btn_orientation1.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation1.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_orientation2:
			if (!booOrientation4) {
				booOrientation4 = true;
				btn_orientation4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation4.setTextColor(getResources().getColor(R.color.gray2));
			}
			if (!booOrientation2) {
				btn_orientation2.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_orientation2.setTextColor(getResources().getColor(R.color.white));
				booOrientation2 = true;
			} else {
				booOrientation2 = false;
				btn_orientation2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation2.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_orientation3:
			if (!booOrientation4) {
				booOrientation4 = true;
				btn_orientation4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation4.setTextColor(getResources().getColor(R.color.gray2));
			}
			if (!booOrientation3) {
				btn_orientation3.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_orientation3.setTextColor(getResources().getColor(R.color.white));
				booOrientation3 = true;
			} else {
				booOrientation3 = false;
				btn_orientation3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation3.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_orientation4:
			// Clears the three specific orientations before toggling the catch-all, so it never
			// stays highlighted together with them.
			if (booOrientation1 || booOrientation2 || booOrientation3) {
				booOrientation1 = false;
				btn_orientation1.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation1.setTextColor(getResources().getColor(R.color.gray2));
				booOrientation2 = false;
				btn_orientation2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation2.setTextColor(getResources().getColor(R.color.gray2));
				booOrientation3 = false;
				btn_orientation3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation3.setTextColor(getResources().getColor(R.color.gray2));
			}
			if (booOrientation4) {
				btn_orientation4.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_orientation4.setTextColor(getResources().getColor(R.color.white));
				booOrientation4 = false;
			} else {
				booOrientation4 = true;
				btn_orientation4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation4.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.tv_character:
			// Passes the screen's root view rl_screen to the base-class helper
			// getPersonality_description.
			getPersonality_description(this,findViewById(R.id.rl_screen));
			break;
		case R.id.btn_character1: //性格
			// The character group works like the others, but each of its four specific options
			// uses its own highlight drawable (red, yellow, blue, green) instead of _b.
			if (!booCharacter5) {
				booCharacter5 = true;
				btn_character5.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character5.setTextColor(getResources().getColor(R.color.gray2));
			}
			if (!booCharacter1) {
				btn_character1.setBackgroundResource(R.drawable.buttom_red);
				btn_character1.setTextColor(getResources().getColor(R.color.white));
				booCharacter1 = true;
			} else {
				booCharacter1 = false;
				btn_character1.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character1.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_character2: //性格
			if (!booCharacter5) {
				booCharacter5 = true;
				btn_character5.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character5.setTextColor(getResources().getColor(R.color.gray2));
			}
			if (!booCharacter2) {
				btn_character2.setBackgroundResource(R.drawable.buttom_yellow);
				btn_character2.setTextColor(getResources().getColor(R.color.white));
				booCharacter2 = true;
			} else {
				booCharacter2 = false;
				btn_character2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character2.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_character3: //性格
			if (!booCharacter5) {
				booCharacter5 = true;
				btn_character5.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character5.setTextColor(getResources().getColor(R.color.gray2));
			}
			if (!booCharacter3) {
				btn_character3.setBackgroundResource(R.drawable.buttom_blue);
				btn_character3.setTextColor(getResources().getColor(R.color.white));
				booCharacter3 = true;
			} else {
				booCharacter3 = false;
				btn_character3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character3.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_character4: //性格
			if (!booCharacter5) {
				booCharacter5 = true;
				btn_character5.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character5.setTextColor(getResources().getColor(R.color.gray2));
			}
			if (!booCharacter4) {
				btn_character4.setBackgroundResource(R.drawable.buttom_green);
				btn_character4.setTextColor(getResources().getColor(R.color.white));
				booCharacter4 = true;
			} else {
				booCharacter4 = false;
				btn_character4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character4.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_character5: //性格
			// The fifth button is this group's catch-all; it clears all four specific characters.
			if (booCharacter1 || booCharacter2 || booCharacter3 || booCharacter4) {
				booCharacter1 = false;
				btn_character1.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character1.setTextColor(getResources().getColor(R.color.gray2));
				booCharacter2 = false;
				btn_character2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character2.setTextColor(getResources().getColor(R.color.gray2));
				booCharacter3 = false;
				btn_character3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character3.setTextColor(getResources().getColor(R.color.gray2));
				booCharacter4 = false;
				btn_character4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character4.setTextColor(getResources().getColor(R.color.gray2));
			}
			// Same inverted flag rule as the other catch-alls: true here means currently gray, so
			// the button gets highlighted.
			if (booCharacter5) {
				btn_character5.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_character5.setTextColor(getResources().getColor(R.color.white));
				booCharacter5 = false;
			} else {
				booCharacter5 = true;
				btn_character5.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character5.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		// The grade buttons repeat the age pattern, with the fourth grade as catch-all.
		case R.id.btn_sc_grade1: //等级
			if (!booGrade4) {
				booGrade4 = true;
				btn_sc_grade4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_sc_grade4.setTextColor(getResources().getColor(R.color.gray2));
			}
			if (!booGrade1) {
				btn_sc_grade1.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_sc_grade1.setTextColor(getResources().getColor(R.color.white));
				booGrade1 = true;
			} else {
				booGrade1 = false;
				btn_sc_grade1.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_sc_grade1.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_sc_grade2:
			if (!booGrade4) {
				booGrade4 = true;
				btn_sc_grade4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_sc_grade4.setTextColor(getResources().getColor(R.color.gray2));
			}
			
			if (!booGrade2) {
				btn_sc_grade2.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_sc_grade2.setTextColor(getResources().getColor(R.color.white));
				booGrade2 = true;
			} else {
				booGrade2 = false;
				btn_sc_grade2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_sc_grade2.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_sc_grade3:
			if (!booGrade4) {
				booGrade4 = true;
				btn_sc_grade4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_sc_grade4.setTextColor(getResources().getColor(R.color.gray2));
			}
			if (!booGrade3) {
				btn_sc_grade3.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_sc_grade3.setTextColor(getResources().getColor(R.color.white));
				booGrade3 = true;
			} else {
				booGrade3 = false;
				btn_sc_grade3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_sc_grade3.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_sc_grade4:
			// Clears the first three grades whenever any of them is set.
			if (booGrade1 || booGrade2 || booGrade3) {
				booGrade1 = false;
				btn_sc_grade1.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_sc_grade1.setTextColor(getResources().getColor(R.color.gray2));
				booGrade2 = false;
				btn_sc_grade2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_sc_grade2.setTextColor(getResources().getColor(R.color.gray2));
				booGrade3 = false;
				btn_sc_grade3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_sc_grade3.setTextColor(getResources().getColor(R.color.gray2));
			}
			if (booGrade4) {
				btn_sc_grade4.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_sc_grade4.setTextColor(getResources().getColor(R.color.white));
				booGrade4 = false;
			} else {
				booGrade4 = true;
				btn_sc_grade4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_sc_grade4.setTextColor(getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.tv_submit:
			// Codes per group. For example, grades 1 and 3 set gives "1,3"; only the catch-all
			// set, or nothing set, gives "0".
			strLevel = getMessage(booGrade1, booGrade2, booGrade3, booGrade4);
			strAge = getMessage(booAgemsg1, booAgemsg2, booAgemsg3, booAgemsg4);
			strNembership = getMessage(booOrientation1, booOrientation2, booOrientation3, booOrientation4);
			strCharact = getMessage2(booCharacter1, booCharacter2, booCharacter3, booCharacter4, booCharacter5);
			// ToolMsg derives human-readable text from the same flags. The four pieces are joined
			// with slashes into one summary.
			String strChLevel = ToolMsg.getMessageLevel(booGrade1, booGrade2, booGrade3, booGrade4);
			String strChAge = ToolMsg.getMessageAge(booAgemsg1, booAgemsg2, booAgemsg3, booAgemsg4);
			String strChNembership = ToolMsg.getMessageRegion(booOrientation1, booOrientation2, booOrientation3, booOrientation4);
			String strCharacte = ToolMsg.getMessageCharacter(booCharacter1, booCharacter2, booCharacter3, booCharacter4, booCharacter5);
			// Mixing the "/" string with '/' chars still yields a String, because string
			// concatenation converts each char to text.
			String screenMsg = strChLevel + "/" + strChAge + '/' + strChNembership + '/' + strCharacte;
			
			//保存下当前的状态，预约中显示
			sp.putValue("ordersn", ordersn);
			sp.putValue("agetype", strLevel);
			sp.putValue("nativeplace", strAge);
			sp.putValue("nembership", strNembership);
			sp.putValue("character", strCharact);
			sp.putValue("ys_requirements", screenMsg);
			
			// The bundle carries codes for grade, age and orientation, but for character it
			// carries the ToolMsg text strCharacte. The character code strCharact is written only
			// to the preferences.
			Bundle bundle = new Bundle();
			bundle.putString("strLevel", strLevel);
			bundle.putString("duedate", duedate);
			bundle.putString("strAge", strAge);
			bundle.putString("strNembership", strNembership);
			bundle.putString("strCharacte", strCharacte);
			bundle.putString("orderdetail", orderdetail);
			// Opens AppointedActivity with the codes plus the duedate and orderdetail received
			// from the intent.
			skipActivityforClass(this, AppointedActivity.class,bundle);
				break;
		}
	}
 
	/**
	 * Branches run from larger to smaller combinations, so "1,2,3" must be tested before "1,2".
	 * The result lists the set flags among the first three in ascending order, and boo4 plays no
	 * part. Trace: (true, false, true) fails the first two tests and matches boo1 && boo3, giving
	 * "1,3".
	 */
	public String getMessage(boolean boo1,boolean boo2,boolean boo3,boolean boo4){
		String message;
		if (boo1 && boo2 && boo3) {
			message = "1,2,3";
		} else if (boo1 && boo2) {
			message = "1,2";
		} else if (boo1 && boo3) {
			message = "1,3";
		} else if (boo1) {
			message = "1";
		} else if (boo2 && boo3) {
			message = "2,3";
		} else if (boo2) {
			message = "2";
		} else if (boo3) {
			message = "3";
		} else {
			// None of the first three flags set, whether or not the catch-all is set.
			message = "0";
		}
		return message;
		
	}
	/**
	 * Covers all sixteen combinations of the first four flags, each listed in ascending order,
	 * with "0" when none is set; boo5 does not change the result. Trace: (false, true, false,
	 * true) skips every boo1 branch and fails boo2 && boo3 && boo4 and boo2 && boo3. It then
	 * matches boo2 && boo4, giving "2,4".
	 */
	public String getMessage2(boolean boo1,boolean boo2,boolean boo3,boolean boo4,boolean boo5){
		String message;
		if (boo1 && boo2 && boo3 && boo4) {
			message = "1,2,3,4";
		} else if (boo1 && boo2 && boo3) {
			message = "1,2,3";
		} else if (boo1 && boo2 && boo4) {
			message = "1,2,4";
		} else if (boo1 && boo2) {
			message = "1,2";
		} else if (boo1 && boo3 && boo4) {
			message = "1,3,4";
		} else if (boo1 && boo3) {
			message = "1,3";
		} else if (boo1 && boo4) {
			message = "1,4";
		} else if (boo1) {
			message = "1";
		} else if (boo2 && boo3 && boo4) {
			message = "2,3,4";
		} else if (boo2 && boo3) {
			message = "2,3";
		} else if (boo2 && boo4) {
			message = "2,4";
		} else if (boo2) {
			message = "2";
		} else if (boo3 && boo4) {
			message = "3,4";
		} else if (boo3) {
			message = "3";
		} else if (boo4) {
			message = "4";
		} else {
			// Reached only when the first four flags are all false.
			message = "0";
		}
		return message;
		
	}
		
	
}
