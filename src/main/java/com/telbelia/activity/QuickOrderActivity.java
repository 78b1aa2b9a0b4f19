/*
 * Order-entry screen for booking a helper. On each resume it fills the due-date, service-address
 * and coupon fields from shared preferences. The user picks age, native-place and personality
 * preferences with toggle buttons, and the next step packs everything into a Bundle for
 * SubOrderActivity. The launching intent's extras pick the mode: quick order, e-helper, combo or
 * child care. The mode sets the title, and for child care it also sets the hints and shows the
 * extra at-home row; the same mode key is passed on unchanged. Each preference group keeps boolean
 * flags whose last button means "any", and getMessage/getMessage2 turn those flags into
 * comma-separated code strings.
 */
package com.telbelia.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;
import com.telbelia.utils.ToolMsg;
import com.telbelia.view.popupwindow.CharacterWindow;
import com.telbelia.view.timedialog.TimeDialog;
import com.telbelia.view.view.HeaderView;

/**
 * Implements the BaseActivity hooks and handles every click itself: each clickable view registers
 * this activity as its listener, and onClick dispatches on the view id.
 */
public class QuickOrderActivity extends BaseActivity {
	private TextView et_require;
	private TextView next_step;//下一步
	private RelativeLayout log_confinement , log_service_address;
	private TextView select_service_address;
	private EditText select_confinement,et_editmsg;
	private HeaderView header_view;
	private View line9;
	private RelativeLayout rl_coucon_deduction;
	private TextView tv_deduction;
	/**
	 * Date picker for the due-date field. It is created by initDialog, which runs only inside the
	 * extras branch of initView, so it is set only when the launching intent carries extras.
	 */
	private Dialog dialog;
	private TextView middleText;
	private Button btn_home1,btn_home2;//是否到家
	private Button btn_agemsg1,btn_agemsg2,btn_agemsg3,btn_agemsg4;//年龄信息
	private Button btn_orientation1,btn_orientation2,btn_orientation3,btn_orientation4;//籍贯信息
	private Button btn_character1,btn_character2,btn_character3,btn_character4,btn_character5;//性格信息
	// 第4个年龄/籍贯按钮和第5个性格按钮为“不限”，其标志为false时表示选中
	private boolean booAgemsg1,booAgemsg2,booAgemsg3,booAgemsg4,
		booOrientation1,booOrientation2,booOrientation3,booOrientation4,
		booCharacter1,booCharacter2,booCharacter3,booCharacter4,booCharacter5;
	private CharacterWindow menuWindow; 
	private TextView tv_character;
	/**
	 * msg holds the mode string matched in the extras and is later used as both key and value in
	 * the bundle sent onward. It stays null when no mode key matches.
	 */
	private String strPerson,strTel,msg;//用来接收姓名，电话，和跳转页面msg
	private LinearLayout linear4;
	private TextView tv_ishome;//到家
	/**
	 * Preference file "loginMsg". It is assigned in onResume and read again by the date dialog's
	 * OK callback, which can only fire once the screen is showing, after onResume.
	 */
	private SharedPreferenceHelper spLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickorder);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView must run before initonClick, because the listeners are attached to the views
		// that initView looks up.
		initView();
		initonClick();
	}
	@Override
	public void initView() {
		et_require = (TextView) findViewById(R.id.et_require);
		next_step = (TextView) findViewById(R.id.tv_next_step);//下一步
		log_confinement = (RelativeLayout) findViewById(R.id.log_confinement);
		log_service_address = (RelativeLayout) findViewById(R.id.log_service_address);
		rl_coucon_deduction = (RelativeLayout) findViewById(R.id.rl_coucon_deduction);
		select_confinement = (EditText) findViewById(R.id.select_confinement);
		select_service_address = (TextView) findViewById(R.id.select_service_address);
		tv_deduction = (TextView) findViewById(R.id.tv_deduction);
		et_editmsg = (EditText) findViewById(R.id.et_editmsg);
		header_view = (HeaderView) findViewById(R.id.header_view);
		// The title text lives inside the header view, so it is looked up through header_view
		// rather than the activity.
		middleText = (TextView)header_view.findViewById(R.id.middleText);
		tv_character = (TextView) findViewById(R.id.tv_character);
		btn_home1 = (Button) findViewById(R.id.btn_home1);
		btn_home2 = (Button) findViewById(R.id.btn_home2);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		tv_ishome = (TextView) findViewById(R.id.tv_ishome);
		line9 = findViewById(R.id.line9);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
		strPerson = bundle.getString("strPerson");//得到字符串 
		strTel = bundle.getString("strTel");
		// Each mode is detected by an extra whose key and value are the same string. The first
		// match in this chain wins, and the matched string becomes msg.
		if("quickorder".equals(bundle.getString("quickorder"))){
			msg = bundle.getString("quickorder");
			middleText.setText("快速下单");
		}else if("ebergen".equals(bundle.getString("ebergen"))){
			middleText.setText("预约e嫂");
			msg = bundle.getString("ebergen");
		}else if("ecombo".equals(bundle.getString("ecombo"))){
			middleText.setText("预约e嫂");
			msg = bundle.getString("ecombo");
		}else if("echild".equals(bundle.getString("echild"))){
			middleText.setText("预约育儿嫂");
			msg = bundle.getString("echild");
			// Child-care mode replaces the default labels and shows the at-home row (linear4,
			// tv_ishome, line9). These labels are hints, so getText() at the next step leaves them out.
			select_confinement.setHint("期望到岗时间");
			select_service_address.setHint("请选择服务地址");
			tv_deduction.setHint("优惠券抵扣");
			linear4.setVisibility(View.VISIBLE);
			tv_ishome.setVisibility(View.VISIBLE);
			line9.setVisibility(View.VISIBLE);
		}
		// Not focusable, so a tap reaches onClick and opens the date dialog instead of starting
		// text entry with the keyboard.
		select_confinement.setFocusable(false);
		// Must come after select_confinement is found, since the dialog is given that field and
		// writes the picked date into it.
		initDialog();
		}
		// The preference buttons are looked up whether or not extras exist; initonClick calls
		// setOnClickListener on every one of them.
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
		
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void initonClick() {
		log_confinement.setOnClickListener(this);
		next_step.setOnClickListener(this);
		log_service_address.setOnClickListener(this);
		rl_coucon_deduction.setOnClickListener(this);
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
		select_confinement.setOnClickListener(this);
		select_service_address.setOnClickListener(this);
		tv_deduction.setOnClickListener(this);
		tv_character.setOnClickListener(this);
		btn_home1.setOnClickListener(this);
		btn_home2.setOnClickListener(this);
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Both preference helpers are rebuilt on every resume. Values that other screens write to
		// these files while open therefore appear when the user comes back here.
		spLogin = new SharedPreferenceHelper(this, "loginMsg");
		SharedPreferenceHelper sp = new SharedPreferenceHelper(this, "appointedOrder");
		String bAddress = sp.getValue("address");
		// A stored due date is shown only while it is still in the future. timeToMsec turns the
		// stored text into milliseconds, which are compared with the current time. With a past
		// date or none, only the hint is set, so the field's text stays as it was.
		if(StringUtil.isNotEmpty(spLogin.getValue("duedate"))){//用户数据有没有,没有就不执行
			Long currentTime = StringUtil.timeToMillisecond();//当前时间的毫秒数	
			String timeMsg = spLogin.getValue("duedate");
			Long alreadlyTime = StringUtil.timeToMsec(timeMsg);//获取数据时间的转化为毫秒数		
				if(currentTime>alreadlyTime){					
					select_confinement.setHint("请选择预产期");
				}else{
					select_confinement.setText(spLogin.getValue("duedate"));
				}
			}else{
				select_confinement.setHint("请选择预产期");
			}
			// The address saved for this order wins. Otherwise the profile address and due date
			// are copied into "appointedOrder" as its starting values, and the profile address is
			// shown if present, else a hint.
			if(StringUtil.isNotEmpty(bAddress)){//如果服务存入的地址不为空,显示存入的地址,
				select_service_address.setText(bAddress);
			}else{
				sp.putValue("address", spLogin.getValue("useraddress"));//用户个人信息的地址存入
				sp.putValue("duedate", spLogin.getValue("duedate"));//把预产期存入 
			if(StringUtil.isNotEmpty(spLogin.getValue("useraddress"))){//个人资料地址不为空就显示地址
				select_service_address.setText(spLogin.getValue("useraddress"));
			}else{
				select_service_address.setHint("请选择地址！");
			}
			}
		// A coupon counts as chosen when "couponMsg" has a non-empty id; its description is then
		// shown in the deduction field.
		SharedPreferenceHelper spCoupon = new SharedPreferenceHelper (this, "couponMsg");
		String orderCoupons =spCoupon.getValue("id");
		if(StringUtil.isNotEmpty(orderCoupons)){
			tv_deduction.setText(spCoupon.getValue("description"));
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the bottom date picker built in initDialog.
		case R.id.select_confinement:
			dialog.show();
			break;
		// The row opens the address screen with no extras. Tapping the address text itself passes
		// the "basicInfor" flag instead.
		case R.id.log_service_address://服务地址
			skipActivityforClass(this, ServiceAddressActivity.class, null);
			break;
		case R.id.select_service_address:
			Bundle bundle =new Bundle();
			bundle.putString("basicInfor", "basicInfor");
			skipActivityforClass(this, ServiceAddressActivity.class, bundle);
			break;
		// The row and the deduction text both open the coupon list in the same way.
		case R.id.rl_coucon_deduction:
			skipActivityforClass(this, MyCouponActivity.class, null);
			break;
		case R.id.tv_deduction:
			skipActivityforClass(this, MyCouponActivity.class, null);
			break;
		case R.id.btn_agemsg1:
			// Picking a specific age first switches off "any" (a true flag means not selected for
			// the "any" button). It then toggles this button between the selected style (_b
			// background, white text) and the plain style (_a, gray text).
			if(!booAgemsg4){
				booAgemsg4=true;
				btn_agemsg4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg4.setTextColor(this.getResources().getColor(R.color.gray2));
			}
		if(!booAgemsg1){
			btn_agemsg1.setBackgroundResource(R.drawable.buttom113x68_b);
			btn_agemsg1.setTextColor(this.getResources().getColor(R.color.white));
			booAgemsg1=true;
		}else{
			booAgemsg1=false;
			btn_agemsg1.setBackgroundResource(R.drawable.buttom113x68_a);
			btn_agemsg1.setTextColor(this.getResources().getColor(R.color.gray2));
		}
			break;
		// Same exclusive-"any" rule as the first age button, on booAgemsg2.
		case R.id.btn_agemsg2:
			if(!booAgemsg4){
				booAgemsg4=true;
				btn_agemsg4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg4.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			if(!booAgemsg2){
				btn_agemsg2.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_agemsg2.setTextColor(this.getResources().getColor(R.color.white));
				booAgemsg2=true;
			}else{
				booAgemsg2=false;
				btn_agemsg2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg2.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_agemsg3:
			if(!booAgemsg4){
				booAgemsg4=true;
				btn_agemsg4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg4.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			if(!booAgemsg3){
				btn_agemsg3.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_agemsg3.setTextColor(this.getResources().getColor(R.color.white));
				booAgemsg3=true;
			}else{
				booAgemsg3=false;
				btn_agemsg3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg3.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_agemsg4:
			// Choosing "any" first clears buttons 1 to 3 if any of them is set, then toggles its
			// own inverted flag. Example: ages 1 and 3 are on and "any" is off (true). After the
			// tap all three specific flags are false and booAgemsg4 is false, so only "any" is
			// selected.
			if(booAgemsg1 ||booAgemsg2||booAgemsg3){
				booAgemsg1=false;
				btn_agemsg1.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg1.setTextColor(this.getResources().getColor(R.color.gray2));
			
				booAgemsg2=false;
				btn_agemsg2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg2.setTextColor(this.getResources().getColor(R.color.gray2));
				
				booAgemsg3=false;
				btn_agemsg3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg3.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			if(booAgemsg4){
				btn_agemsg4.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_agemsg4.setTextColor(this.getResources().getColor(R.color.white));
				booAgemsg4=false;
			}else{
				booAgemsg4=true;
				btn_agemsg4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_agemsg4.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_orientation1:
			// Native-place buttons follow the same rules as the age group, using the orientation
			// flags and button 4 as "any".
			if(!booOrientation4){
				booOrientation4=true;
				btn_orientation4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation4.setTextColor(this.getResources().getColor(R.color.gray2));
			}
		if(!booOrientation1){
			btn_orientation1.setBackgroundResource(R.drawable.buttom113x68_b);
			btn_orientation1.setTextColor(this.getResources().getColor(R.color.white));
			booOrientation1=true;
		}else{
			booOrientation1=false;
			btn_orientation1.setBackgroundResource(R.drawable.buttom113x68_a);
			btn_orientation1.setTextColor(this.getResources().getColor(R.color.gray2));
		}
			break;
		case R.id.btn_orientation2:
			if(!booOrientation4){
				booOrientation4=true;
				btn_orientation4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation4.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			if(!booOrientation2){
				btn_orientation2.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_orientation2.setTextColor(this.getResources().getColor(R.color.white));
				booOrientation2=true;
			}else{
				booOrientation2=false;
				btn_orientation2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation2.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_orientation3:
			if(!booOrientation4){
				booOrientation4=true;
				btn_orientation4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation4.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			if(!booOrientation3){
				btn_orientation3.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_orientation3.setTextColor(this.getResources().getColor(R.color.white));
				booOrientation3=true;
			}else{
				booOrientation3=false;
				btn_orientation3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation3.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_orientation4:
			// Clears specific native places before toggling "any", exactly as the age group's
			// fourth button does.
			if(booOrientation1 ||booOrientation2||booOrientation3){
				booOrientation1=false;
				btn_orientation1.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation1.setTextColor(this.getResources().getColor(R.color.gray2));
			
				booOrientation2=false;
				btn_orientation2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation2.setTextColor(this.getResources().getColor(R.color.gray2));
				
				booOrientation3=false;
				btn_orientation3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation3.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			if(booOrientation4){
				btn_orientation4.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_orientation4.setTextColor(this.getResources().getColor(R.color.white));
				booOrientation4=false;
			}else{
				booOrientation4=true;
				btn_orientation4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_orientation4.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.tv_character:
			// Shows the personality description anchored on the rl_msg view.
			getPersonality_description(this, findViewById(R.id.rl_msg));
			break;
		case R.id.btn_character1:
			// Personality options work like the age group, but with five flags, button 5 as "any",
			// and a distinct colored background per option when selected: red, yellow, blue or
			// green.
			if(!booCharacter5){
				booCharacter5=true;
				btn_character5.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character5.setTextColor(this.getResources().getColor(R.color.gray2));
			}
		if(!booCharacter1){
			btn_character1.setBackgroundResource(R.drawable.buttom_red);
			btn_character1.setTextColor(this.getResources().getColor(R.color.white));
			booCharacter1=true;
		}else{
			booCharacter1=false;
			btn_character1.setBackgroundResource(R.drawable.buttom113x68_a);
			btn_character1.setTextColor(this.getResources().getColor(R.color.gray2));
		}
			break;
		case R.id.btn_character2:
			if(!booCharacter5){
				booCharacter5=true;
				btn_character5.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character5.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			if(!booCharacter2){
				btn_character2.setBackgroundResource(R.drawable.buttom_yellow);
				btn_character2.setTextColor(this.getResources().getColor(R.color.white));
				booCharacter2=true;
			}else{
				booCharacter2=false;
				btn_character2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character2.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_character3:
			if(!booCharacter5){
				booCharacter5=true;
				btn_character5.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character5.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			if(!booCharacter3){
				btn_character3.setBackgroundResource(R.drawable.buttom_blue);
				btn_character3.setTextColor(this.getResources().getColor(R.color.white));
				booCharacter3=true;
			}else{
				booCharacter3=false;
				btn_character3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character3.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_character4:
			if(!booCharacter5){
				booCharacter5=true;
				btn_character5.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character5.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			if(!booCharacter4){
				btn_character4.setBackgroundResource(R.drawable.buttom_green);
				btn_character4.setTextColor(this.getResources().getColor(R.color.white));
				booCharacter4=true;
			}else{
				booCharacter4=false;
				btn_character4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character4.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			break;
		case R.id.btn_character5:
			// All four specific personalities are cleared before "any" toggles, so choosing "any"
			// never leaves a specific one selected.
			if(booCharacter1 ||booCharacter2||booCharacter3||booCharacter4){
				booCharacter1=false;
				btn_character1.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character1.setTextColor(this.getResources().getColor(R.color.gray2));
			
				booCharacter2=false;
				btn_character2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character2.setTextColor(this.getResources().getColor(R.color.gray2));
				
				booCharacter3=false;
				btn_character3.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character3.setTextColor(this.getResources().getColor(R.color.gray2));
				
				booCharacter4=false;
				btn_character4.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character4.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			if(booCharacter5){
				btn_character5.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_character5.setTextColor(this.getResources().getColor(R.color.white));
				booCharacter5=false;
			}else{
				booCharacter5=true;
				btn_character5.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_character5.setTextColor(this.getResources().getColor(R.color.gray2));
			}
			break;
			//是否到家
		case R.id.btn_home1:
				// Radio-style pair: selecting one gives it the _b/white style and resets the other
				// to _a/gray. The choice is kept only in the button styling.
				btn_home1.setBackgroundResource(R.drawable.buttom113x68_b);
				btn_home1.setTextColor(this.getResources().getColor(R.color.white));
				
				btn_home2.setBackgroundResource(R.drawable.buttom113x68_a);
				btn_home2.setTextColor(this.getResources().getColor(R.color.gray2));
			break;
		case R.id.btn_home2:
			btn_home1.setBackgroundResource(R.drawable.buttom113x68_a);
			btn_home1.setTextColor(this.getResources().getColor(R.color.gray2));
			
			btn_home2.setBackgroundResource(R.drawable.buttom113x68_b);
			btn_home2.setTextColor(this.getResources().getColor(R.color.white));
			break;
		case R.id.tv_next_step://下一步
			// ToolMsg builds the display text for each group. The three texts are joined as
			// age/place/personality into ys_requirements, while getMessage/getMessage2 give the
			// matching numeric codes.
			String strChAge = ToolMsg.getMessageAge(booAgemsg1, booAgemsg2, booAgemsg3, booAgemsg4);
			String strChNembership=ToolMsg.getMessageRegion(booOrientation1, booOrientation2, booOrientation3,booOrientation4);
			String strCharacte=ToolMsg.getMessageCharacter(booCharacter1, booCharacter2, booCharacter3,booCharacter4,booCharacter5);
			String screenMsg =strChAge+"/"+strChNembership+"/"+strCharacte;
			String agetype = getMessage(booAgemsg1, booAgemsg2, booAgemsg3, booAgemsg4);
			String nativeplace  = getMessage(booOrientation1, booOrientation2, booOrientation3,booOrientation4);
			String character = getMessage2(booCharacter1, booCharacter2, booCharacter3,booCharacter4,booCharacter5);
			// Hints are not part of getText(), so a field that only shows a hint, such as an
			// expired due date or an unset address, reads as empty here.
			String confinement = select_confinement.getText().toString().trim();
			String serviceaddress = select_service_address.getText().toString().trim();
			String deduction = tv_deduction.getText().toString().trim();
			String editmsg = et_editmsg.getText().toString().trim();
			Bundle bundle2 =new Bundle();
			// The mode string is passed on as both key and value, the same form initView used to
			// detect it.
			bundle2.putString(msg, msg);
			bundle2.putString("ys_requirements", screenMsg);//年龄/籍贯/性格
			bundle2.putString("duedate", confinement);//预产期
			bundle2.putString("address", serviceaddress);
			bundle2.putString("coupons", deduction);//优惠卷支付
			bundle2.putString("requirements", editmsg);
			bundle2.putString("agetype", agetype);//年龄
			bundle2.putString("nativeplace",nativeplace);//籍贯
			bundle2.putString("character",character );//性格
			// The due date is checked before the address, so with both empty only the due-date
			// toast appears. SubOrderActivity opens only when both are non-empty.
			if(StringUtil.isNotEmpty(confinement)){
				if(StringUtil.isNotEmpty(serviceaddress)){
					skipActivityforClass(this, SubOrderActivity.class, bundle2);
				}else{
					toast("请选择您服务地址！");
				}
			}else{
				toast("请选择您的预产期！");
			}
			break;
		default:
			break;
		}	
	}

	
	/** 初始化日期时间选择器 */
	private void initDialog() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// TimeDialog receives the target field and the screen height read from the display metrics
		// above. Its listener gets the view that was clicked and the picked time string.
		dialog = new TimeDialog(QuickOrderActivity.this, R.style.gril_dialog,
				select_confinement, metric.heightPixels,
				new TimeDialog.MyDialogListener() {
					@Override
					public void onClick(View view, String msgTime) {
						switch (view.getId()) {
						// Only the OK button is handled. The date is saved under "duedate" in
						// loginMsg, so onResume shows it again while it is still in the future,
						// and it is put in the field right away.
						case R.id.bt_ok:
							spLogin.putValue("duedate", msgTime);//把预产期存入
							select_confinement.setText(msgTime);
							break;
						}
					}
				});
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog window is anchored at the bottom and stretched to the full display width
		// before being shown.
		window.setGravity(Gravity.BOTTOM);
		lp.width = display.getWidth(); // 设置宽度
		window.setAttributes(lp);
		dialog.setCancelable(true);// 是否可以取消，默认是true
	}
	/**
	 * Returns the 1-based indexes of the selected options among boo1 to boo3, ascending and
	 * comma-separated, or "0" when none is set. The chain tests larger sets first, so each
	 * combination lands on its full list. Example: boo1=false, boo2=true, boo3=true fails the
	 * first four tests and returns "2,3". boo4 does not affect the result.
	 */
	public String getMessage(boolean boo1, boolean boo2, boolean boo3,
			boolean boo4) {
		String message;
			if(boo1&&boo2&&boo3){//1",2",3"
				message="1,2,3";
			}else if(boo1&&boo2){//1",2
				message="1,2";
			}else if(boo1&&boo3){//1",3"
				message="1,3";
			}else if(boo1){//1
				message="1";
			}else if(boo2&&boo3){//2",3"
				message="2,3";
			}else if(boo2){//2
				message="2";
			}else if(boo3){//3"
				message="3";			
			}
			else{//不限
				message="0";
			}
		return message;
	}
	/**
	 * Same idea for four options: it returns the indexes of the set flags among boo1 to boo4, or
	 * "0" when none is set. Within each leading flag, larger sets are tested first. Example: boo1,
	 * boo3 and boo4 true and boo2 false fails the first four tests and matches the fifth, giving
	 * "1,3,4". boo5 does not affect the result.
	 */
	public String getMessage2(boolean boo1, boolean boo2, boolean boo3,boolean boo4, boolean boo5) {
		String message;
			if(boo1&&boo2&&boo3&&boo4){//1",2",3",4"
				message="1,2,3,4";
			}else if(boo1&&boo2&&boo3){//1",2",3
				message="1,2,3";
			}else if(boo1&&boo2&&boo4){//1",2",4"
				message="1,2,4";
			}else if(boo1&&boo2){//1",2
				message="1,2";
			}else if(boo1&&boo3&&boo4){//1",3",4"
				message="1,3,4";
			}else if(boo1&&boo3){//1",3"
				message="1,3";
			}else if(boo1&&boo4){//1",4"
				message="1,4";
			}else if(boo1){//1
				message="1";
			}else if(boo2&&boo3&&boo4){//2",3",4"
				message="2,3,4";
			}else if(boo2&&boo3){//2",3
				message="2,3";
			}else if(boo2&&boo4){//2",4"
				message="2,4";
			}else if(boo2){//2
				message="2";
			}else if(boo3&&boo4){//3",4
				message="3,4";
			}
			else if(boo3){//3"
				message="3";
			}else if(boo4){//4
				message="4";
			}
			else{//不限
				message="0";
			}
		return message;
	}
	
}
