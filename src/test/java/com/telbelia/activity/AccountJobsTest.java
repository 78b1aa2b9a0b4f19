/*
 * Drives the account screens end to end against the server Driver starts before every test: phone
 * and password login, SMS-code registration and password reset, QQ and WeChat sign-in with phone
 * binding, the personal center, profile edits and the settings screen. Each test types into fields
 * and taps views by resource id. It then reads outcomes from Robolectric's latest toast, dialog
 * and popup, from the intents each screen started, and from the "loginMsg" preferences the app
 * keeps as the signed-in profile. Tests that need their own account register a random number
 * first, and those that bind QQ or WeChat unbind again in a finally block.
 */
package com.telbelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.telbelia.Driver;
import com.telbelia.R;
import com.telbelia.api.ApiConstant;
import com.telbelia.bean.AppointedMsgBean;
import com.telbelia.db.AppointedService;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.view.fragment.PersonalCenterFragment;
import com.telbelia.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void server() {
        Driver.startServer();
    }

    /**
     * Builds an 11-digit number from the prefix and a random value padded to eight digits, for
     * example 42 becomes the prefix followed by 00000042; values run from 0 to 99999999, so a
     * number already used is possible.
     */
    private static String freshPhone() {
        return "136" + String.format("%08d", new Random().nextInt(100000000));
    }

    /**
     * A new helper over "loginMsg" is made on every call, so each read sees what the app has
     * written by then; the tests expect an empty string for a key that was cleared or never set.
     */
    private static SharedPreferenceHelper profile() {
        return new SharedPreferenceHelper(RuntimeEnvironment.getApplication(), "loginMsg");
    }

    /**
     * Passes only when the latest toast equals the text exactly; an older toast with the same text
     * also satisfies it, which is why callers reset the toasts before a tap that repeats a
     * message.
     */
    private static void toastSays(final String text) {
        Driver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The reset comes before the tap, so only a toast caused by this tap can satisfy the wait.
     */
    private static void answered(Activity screen, int id, String text) {
        ShadowToast.reset();
        Driver.tap(screen, id);
        toastSays(text);
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Asks for the SMS code and reads it from the message the server sends. */
    private static String smsCode(Activity screen, int phoneField, int button, String tel) {
        // Resetting first makes the wait below pick up only the toast from this request rather
        // than one left by an earlier step.
        ShadowToast.reset();
        Driver.type(screen, phoneField, tel);
        Driver.tap(screen, button);
        Driver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String sent = ShadowToast.getTextOfLatestToast();
        assertTrue(sent, sent.startsWith("验证码已发送至" + tel));
        // The code is the last six characters of a toast that must start with the fixed prefix and
        // the number, for example a toast ending in 123456 yields "123456".
        return sent.substring(sent.length() - 6);
    }

    /**
     * Fills code, password and confirmation in that order, then submits; the QQ and WeChat bind
     * screens use the same field ids, so those tests reuse it.
     */
    private static void fillRegister(Activity register, String code, String password, String again) {
        Driver.type(register, R.id.et_reg_security, code);
        Driver.type(register, R.id.et_reg_pwd, password);
        Driver.type(register, R.id.et_sub_pwd, again);
        Driver.tap(register, R.id.tv_register);
    }

    /**
     * Registers a new random number with the given password, waits for the success toast and
     * returns the number so the caller can sign in with it or reset its password.
     */
    private static String register(String password) {
        String tel = freshPhone();
        RegisterActivity register = Driver.launch(RegisterActivity.class, new Intent());
        fillRegister(register, smsCode(register, R.id.et_phone, R.id.tv_reg_getsecurity, tel), password, password);
        toastSays("注册成功");
        return tel;
    }

    /**
     * Takes the next activity the application context was asked to start, which the WeChat tap
     * must produce, and launches WXEntryActivity with that intent; a null intent fails the test.
     */
    private static Activity appStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return Driver.launch(WXEntryActivity.class, intent);
    }

    /**
     * Unbinds on a new settings screen, expects the success toast and then an emptied profile key;
     * the finally blocks call it so a bound id does not carry over to other tests.
     */
    private static void unbind(int icon, String key) {
        SettingActivity setting = Driver.launch(SettingActivity.class, new Intent());
        answered(setting, icon, "解绑成功");
        assertEquals("", profile().getValue(key));
    }

    /**
     * Returns the resource id the shown drawable was created from, which is how the tests tell the
     * bound icon from the unbound one.
     */
    private static int drawn(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void a1_loginWithPhoneAndPasswordKeepsTheProfile() {
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        Driver.tap(home, R.id.rl_personal_center);
        // Signed out, tapping the personal center tab starts the login screen, which Driver.next
        // returns.
        Activity login = Driver.next(home);
        Driver.type(login, R.id.et_email, "13900000000");
        Driver.type(login, R.id.et_password, "654321");
        Driver.tap(login, R.id.tv_login);
        // This account's userid is "2"; waiting on it shows that the login answer arrived and the
        // profile was written.
        Driver.waitFor(() -> "2".equals(profile().getValue("userid")));
        assertTrue(login.isFinishing());
        assertEquals("李娜", profile().getValue("name"));
        assertEquals("上海浦东新区世纪大道100号", profile().getValue("useraddress"));
        // Signed in now, the same tab shows the personal center fragment instead of starting the
        // login screen.
        Driver.tap(home, R.id.rl_personal_center);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof PersonalCenterFragment);
    }

    @Test
    public void loginRefusesEmptyOrMalformedPhoneAndEmptyPasswordAndShowsAWrongPassword() {
        LoginActivity login = Driver.launch(LoginActivity.class, new Intent());
        // Each row holds a phone, a password and the toast expected for it: an empty phone, an
        // 11-digit number the format check refuses, a 10-digit number, and a password of one
        // space, which must count as no password.
        String[][] tries = {{"", "123456", "请输入电话号码！"}, {"12800000000", "123456", "手机号码格式不对！"},
                {"1380000000", "123456", "手机号码格式不对！"}, {"13800000000", " ", "请输入密码"}};
        for (String[] t : tries) {
            Driver.type(login, R.id.et_email, t[0]);
            Driver.type(login, R.id.et_password, t[1]);
            Driver.tap(login, R.id.tv_login);
            assertEquals(t[2], ShadowToast.getTextOfLatestToast());
            // No dialog appears, so each check stops the login before any dialog is shown.
            assertNull(ShadowDialog.getLatestDialog());
        }
        // The last row left a valid phone in the field, so only the wrong password reaches the
        // server.
        Driver.type(login, R.id.et_password, "000000");
        Driver.tap(login, R.id.tv_login);
        toastSays("密码错误");
        // A refused login writes no userid.
        assertEquals("", profile().getValue("userid"));
    }

    @Test
    public void a2_registerWithSmsCodeThenTheLoginScreenIsPrefilled() {
        String tel = freshPhone();
        RegisterActivity register = Driver.launch(RegisterActivity.class, new Intent());
        assertEquals("注册", Driver.text(register, R.id.middleText));
        fillRegister(register, smsCode(register, R.id.et_phone, R.id.tv_reg_getsecurity, tel), "abc123", "abc123");
        toastSays("注册成功");
        assertTrue(register.isFinishing());
        // A new login screen opens with the just-registered number already in the phone field.
        LoginActivity login = Driver.launch(LoginActivity.class, new Intent());
        assertEquals(tel, Driver.text(login, R.id.et_email));
        Driver.login(tel, "abc123");
    }

    @Test
    public void registerRefusesAWrongCodeAnEmptyPasswordAndAPhoneAlreadyRegistered() {
        RegisterActivity register = Driver.launch(RegisterActivity.class, new Intent());
        Driver.tap(register, R.id.tv_reg_getsecurity);
        assertEquals("请输入您的电话号码！", ShadowToast.getTextOfLatestToast());
        String code = smsCode(register, R.id.et_phone, R.id.tv_reg_getsecurity, "13800000000");
        // Picks a code that differs from the one sent: 000000, or 111111 when 000000 was the real
        // code.
        fillRegister(register, code.equals("000000") ? "111111" : "000000", "abc123", "abc123");
        assertEquals("你填写的验证码有误，请重新获取验证码！", ShadowToast.getTextOfLatestToast());
        // The real code is reused for the remaining tries, so each later refusal comes from the
        // password checks or from the server.
        fillRegister(register, code, "", "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        fillRegister(register, code, "abc123", "abc124");
        assertEquals("您两次输入的密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        // The number already has an account, so the server refuses an otherwise valid form.
        fillRegister(register, code, "abc123", "abc123");
        toastSays("该手机号已注册");
    }

    @Test
    public void a3_forgottenPasswordIsResetWithAnSmsCode() {
        // A new account is made first, so resetting its password leaves the accounts other tests
        // sign in with unchanged.
        String tel = register("first1");
        ForgetPswActivity forget = Driver.launch(ForgetPswActivity.class, new Intent());
        String code = smsCode(forget, R.id.et_forphone, R.id.tv_for_getsecurity, tel);
        Driver.type(forget, R.id.et_for_security, code);
        Driver.type(forget, R.id.et_for_pwd, "second2");
        Driver.type(forget, R.id.et_for_subpwd, "second2");
        Driver.tap(forget, R.id.tv_imm_find);
        toastSays("密码已重置，请登录");
        Driver.login(tel, "second2");
    }

    @Test
    public void a4_qqSignInBindsAPhoneOnceThenSignsIn() {
        LoginActivity login = Driver.launch(LoginActivity.class, new Intent());
        Driver.tap(login, R.id.iv_log_qq);
        final LoginActivity asked = login;
        // The QQ tap starts the bind screen asynchronously, so the test waits for a started intent
        // before Driver.next takes it.
        Driver.waitFor(() -> shadowOf(asked).peekNextStartedActivity() != null);
        Activity bind = Driver.next(login);
        assertEquals("绑定手机号", Driver.text(bind, R.id.middleText));
        String tel = freshPhone();
        String code = smsCode(bind, R.id.et_phone, R.id.tv_reg_getsecurity, tel);
        // Requesting a code reveals the rest of the form in log_lay2.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.log_lay2).getVisibility());
        // Changing the phone after the code was sent must be refused with the mismatch toast
        // before the correct number is typed back.
        Driver.type(bind, R.id.et_phone, freshPhone());
        fillRegister(bind, code, "qq1234", "qq1234");
        assertEquals("两次输入电话号码不一致！", ShadowToast.getTextOfLatestToast());
        Driver.type(bind, R.id.et_phone, tel);
        fillRegister(bind, code, "qq1234", "qq1234");
        // Binding is done once the profile holds the bound number; the QQ id stored with it is the
        // fixed one the server answers with.
        Driver.waitFor(() -> tel.equals(profile().getValue("tel")));
        String userid = profile().getValue("userid");
        assertEquals("qq-openid-0001", profile().getValue("qqid"));
        // With the profile cleared, a second QQ sign-in must find the binding and sign in as the
        // same userid without the bind screen.
        try {
            profile().clearshared();
            login = Driver.launch(LoginActivity.class, new Intent());
            Driver.tap(login, R.id.iv_log_qq);
            Driver.waitFor(() -> userid.equals(profile().getValue("userid")));
        } finally {
            unbind(R.id.iv_bind_qq, "qqid");
        }
    }

    @Test
    public void a5_weChatSignInBindsAPhoneOnceThenSignsIn() {
        LoginActivity login = Driver.launch(LoginActivity.class, new Intent());
        Driver.tap(login, R.id.iv_log_weixin);
        // Tapping WeChat starts an activity from the application context; once WXEntryActivity
        // handles that intent, it and the login screen both finish.
        Activity entry = appStarted();
        Driver.waitFor(() -> entry.isFinishing());
        assertTrue(login.isFinishing());
        // The entry activity, not the login screen, opens the bind screen for a first-time WeChat
        // user.
        Activity bind = Driver.next(entry);
        String tel = freshPhone();
        fillRegister(bind, smsCode(bind, R.id.et_phone, R.id.tv_reg_getsecurity, tel), "wx1234", "wx1234");
        Driver.waitFor(() -> tel.equals(profile().getValue("tel")));
        String userid = profile().getValue("userid");
        // Only the first character of the stored WeChat id is checked.
        assertTrue(profile().getValue("wechatid").startsWith("o"));
        try {
            profile().clearshared();
            login = Driver.launch(LoginActivity.class, new Intent());
            Driver.tap(login, R.id.iv_log_weixin);
            appStarted();
            Driver.waitFor(() -> userid.equals(profile().getValue("userid")));
            assertTrue(login.isFinishing());
        } finally {
            unbind(R.id.iv_bind_weixin, "wechatid");
        }
    }

    @Test
    public void a6_personalCenterShowsTheUserAndOpensItsTenEntries() {
        Driver.login("13800000000", "123456");
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        Driver.tap(home, R.id.rl_personal_center);
        // userinfo's answer fills the name and the message count, and keeps the count in the profile
        Driver.waitFor(() -> "王丽".equals(Driver.text(home, R.id.tv_name))
                && Driver.text(home, R.id.tv_information).equals(profile().getValue("messagecount")));
        // entries and screens are parallel arrays: tapping entries[i] must start screens[i].
        // getNextStartedActivity consumes each intent, so every check sees only the tap just
        // before it.
        int[] entries = {R.id.iv_icon, R.id.header_right_pic, R.id.rl_myorder, R.id.rl_serviceorder, R.id.rl_pact_manage,
                R.id.rl_mycollect, R.id.rl_mycomment, R.id.rl_browse_record, R.id.rl_mycoupon, R.id.rl_infor};
        Class<?>[] screens = {PersonalInforActivity.class, SettingActivity.class, MyOrderActivity.class,
                ServiceOrderActivity.class, ContractManageActivity.class, MyCollectActivity.class, MyCommentActivity.class,
                BrowseRecordActivity.class, MyCouponActivity.class, MessageCenterActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Driver.tap(home, entries[i]);
            assertEquals(screens[i].getName(), className(shadowOf(home).getNextStartedActivity()));
        }
    }

    @Test
    public void a7_profileTakesANewAvatarNamesDueDateAndAddress() throws Exception {
        String tel = register("pic123");
        Driver.login(tel, "pic123");
        // An ActivityController is used so the same screen can be paused and resumed, which is how
        // the shown values are refreshed after each edit.
        ActivityController<PersonalInforActivity> screen = Robolectric.buildActivity(PersonalInforActivity.class).setup();
        PersonalInforActivity me = screen.get();

        // Storage is marked mounted before the avatar menu is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Driver.tap(me, R.id.iv_personal_icon);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_take_pic).performClick();
        Intent camera = shadowOf(me).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test plays the camera: it writes a 600x800 JPEG to the path the capture intent named
        // and returns RESULT_OK with no data, so the screen must read the file it chose itself.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(me).receiveResult(camera, Activity.RESULT_OK, null);
        // The screen answers the photo with a crop request; the crop activity is run on that
        // intent and its result code and intent are fed back by hand.
        Intent crop = shadowOf(me).getNextStartedActivity();
        Activity cropper = Driver.launch(CropImageActivity.class, crop);
        Driver.tap(cropper, R.id.okBtn);
        shadowOf(me).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Only the image path segment of the uploaded avatar's address stored in the profile is
        // checked.
        Driver.waitFor(() -> profile().getValue("photo").contains("/img/u/"));
        // a document provider that gives no file path
        Driver.tap(me, R.id.iv_personal_icon);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_from_phone).performClick();
        // The gallery choice returns a content URI with no file behind it, and the screen must
        // refuse it with a toast instead of uploading.
        shadowOf(me).receiveResult(shadowOf(me).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://docs.test/document/9")));
        assertEquals("未在存储卡中找到这个文件", ShadowToast.getTextOfLatestToast());

        // edits, rows and shown are parallel: each row opens an edit screen with the same field
        // and save ids, and after pause and resume the new value must show in the matching view.
        String[][] edits = {{"name", "赵敏"}, {"nickname", "敏敏"}, {"email", "zhao@example.com"}};
        int[] rows = {R.id.log_name, R.id.log_nickname, R.id.log_email};
        int[] shown = {R.id.tv_name, R.id.tv_nickname, R.id.tv_email};
        for (int i = 0; i < rows.length; i++) {
            Driver.tap(me, rows[i]);
            Activity edit = Driver.next(me);
            Driver.type(edit, R.id.et_nickname, edits[i][1]);
            Driver.tap(edit, R.id.tv_update_nickname);
            Driver.waitFor(() -> edit.isFinishing());
            screen.pause().resume();
            assertEquals(edits[i][1], Driver.text(me, shown[i]));
        }

        Driver.tap(me, R.id.rl_pre_production);
        Activity due = Driver.next(me);
        Driver.tap(due, R.id.et_saveduedate);
        // Confirming the picker only fills the field; the profile's due date stays empty until the
        // edit screen is saved.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.bt_ok).performClick();
        assertEquals("", profile().getValue("duedate"));
        // Whatever date the picker defaulted to is read back and later expected on the profile
        // screen.
        String date = Driver.text(due, R.id.et_saveduedate);
        Driver.tap(due, R.id.tv_update_nickname);
        Driver.waitFor(() -> due.isFinishing());
        screen.pause().resume();
        assertEquals(date, Driver.text(me, R.id.tv_select_production));

        Driver.tap(me, R.id.rl_service_address);
        Activity addresses = Driver.next(me);
        // The add-address row becomes visible only after the address list has loaded.
        Driver.waitFor(() -> addresses.findViewById(R.id.rl_add_address).getVisibility() == View.VISIBLE);
        Driver.tap(addresses, R.id.rl_add_address);
        Activity add = Driver.next(addresses);
        Driver.type(add, R.id.et_region, "杭州");
        Driver.type(add, R.id.et_street, "西湖区文三路1号");
        Driver.tap(add, R.id.titlelog);
        Driver.waitFor(() -> add.isFinishing());
        // Going back from the list returns to the profile screen, which after resume shows region
        // and street joined with no separator, in both the view and the profile.
        addresses.onBackPressed();
        screen.pause().resume();
        assertEquals("杭州西湖区文三路1号", Driver.text(me, R.id.tv_service_address));
        assertEquals("杭州西湖区文三路1号", profile().getValue("useraddress"));
    }

    @Test
    public void a8_settingsSendFeedbackRateShowVersionAndLogOut() throws Exception {
        Driver.login("13800000000", "123456");
        SettingActivity setting = Driver.launch(SettingActivity.class, new Intent());
        Driver.tap(setting, R.id.log_feedback);
        Activity feedback = Driver.next(setting);
        Driver.type(feedback, R.id.et_feedback, "希望增加夜间客服");
        // answered resets the toasts first, so a leftover toast cannot pass this check.
        answered(feedback, R.id.tv_submit_feedback, "感谢您的反馈！");

        Driver.tap(setting, R.id.log_praise);
        Activity score = Driver.next(setting);
        Driver.type(score, R.id.et_score, "很好用");
        // Submitting with no stars is refused; after setting a rating of 4, the same text goes
        // through.
        Driver.tap(score, R.id.tv_submit_score);
        assertEquals("请评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) score.findViewById(R.id.rb_appraise_score)).setRating(4);
        answered(score, R.id.tv_submit_score, "感谢您的评分！");

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Driver.tap(setting, R.id.log_versions);
        Activity version = Driver.next(setting);
        // The version screen shows the notes for version 1.1 once its check against the server
        // returns.
        Driver.waitFor(() -> "1.1版更新动态".equals(Driver.text(version, R.id.update_version_msg)));
        Driver.tap(version, R.id.tv_imm_update);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        final File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
        // The download is complete when the file on external storage reaches 4096 bytes; the check
        // on its opening text confirms it is the served file.
        Driver.waitFor(() -> apk.length() == 4096);
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("stand-in update telbelia-1.1.apk"));

        Driver.tap(setting, R.id.log_service_tel);
        // The service number is started as a tel: URI.
        assertEquals("tel:400-000-0000", shadowOf(setting).getNextStartedActivity().getDataString());

        // One file in the cache directory and one stored carer are planted, and clearing the cache
        // must remove both.
        File cached = new File(setting.getCacheDir(), "img.tmp");
        assertTrue(cached.createNewFile());
        AppointedService.addCar(new AppointedMsgBean("1", "张秀英", "38", "3", "四川", "", "高中", "13800", "", "北京"), setting);
        Driver.tap(setting, R.id.log_cache);
        assertEquals("缓存已清空完成", ShadowToast.getTextOfLatestToast());
        assertTrue(!cached.exists());
        assertTrue(AppointedService.getCar(setting).isEmpty());

        // Logging out empties the userid and starts HomeActivity.
        Driver.tap(setting, R.id.btn_back_login);
        assertEquals("", profile().getValue("userid"));
        assertEquals(HomeActivity.class.getName(), className(shadowOf(setting).getNextStartedActivity()));
    }

    @Test
    public void versionPartsAreComparedAsNumbersAndAFailedDownloadIsReported() throws Exception {
        // Reaches the server's static JSON store by reflection and edits its version record in
        // place; a deep copy is kept, and the two changed properties are put back in finally so
        // later tests see the original record.
        Field db = Class.forName("com.telbelia.stub.Store").getDeclaredField("db");
        db.setAccessible(true);
        JsonObject version = ((JsonObject) db.get(null)).getAsJsonObject("version");
        JsonObject kept = version.deepCopy();
        // Installed 1.9 against offered 1.10: compared part by part as numbers, 10 > 9 makes 1.10
        // newer, while a string comparison would put "1.10" before "1.9" and offer nothing.
        version.addProperty("version", "1.10");
        // The download must fail on this link.
        version.addProperty("link", ApiConstant.URL + "download-missing/telbelia-1.10.apk");
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Activity screen = Driver.launch(VersionInforActivity.class, new Intent());
            Driver.waitFor(() -> "1.10版更新动态".equals(Driver.text(screen, R.id.update_version_msg)));
            Driver.tap(screen, R.id.tv_imm_update);
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            // The newest dialog after confirming is the download progress, which must be dismissed
            // by the time the failure toast appears.
            Dialog progress = ShadowDialog.getLatestDialog();
            toastSays("下载失败");
            assertFalse(progress.isShowing());
        } finally {
            version.add("version", kept.get("version"));
            version.add("link", kept.get("link"));
        }
    }

    @Test
    public void a9_settingsBindAndUnbindQqAndWeChat() {
        String tel = register("bind12");
        Driver.login(tel, "bind12");
        SettingActivity setting = Driver.launch(SettingActivity.class, new Intent());
        ImageView qq = (ImageView) setting.findViewById(R.id.iv_bind_qq);
        ImageView weixin = (ImageView) setting.findViewById(R.id.iv_bind_weixin);
        // seting_a is the unbound icon and seting_b the bound one; the drawable's source id is
        // compared after each tap.
        assertEquals(R.drawable.seting_a, drawn(qq));
        Driver.tap(setting, R.id.iv_bind_qq);
        Driver.waitFor(() -> "qq-openid-0001".equals(profile().getValue("qqid")));
        assertEquals(R.drawable.seting_b, drawn(qq));
        answered(setting, R.id.iv_bind_qq, "解绑成功");
        assertEquals(R.drawable.seting_a, drawn(qq));
        assertEquals("", profile().getValue("qqid"));
        // A second bind after an unbind checks that the cycle can repeat; it ends unbound again.
        Driver.tap(setting, R.id.iv_bind_qq);
        Driver.waitFor(() -> "qq-openid-0001".equals(profile().getValue("qqid")));
        answered(setting, R.id.iv_bind_qq, "解绑成功");

        Driver.tap(setting, R.id.iv_bind_weixin);
        Activity entry = appStarted();
        // WeChat binding is done when the entry activity has finished and a non-empty WeChat id is
        // stored.
        Driver.waitFor(() -> entry.isFinishing() && !"".equals(profile().getValue("wechatid")));
        assertEquals(R.drawable.seting_b, drawn(weixin));
        answered(setting, R.id.iv_bind_weixin, "解绑成功");
        assertEquals(R.drawable.seting_a, drawn(weixin));
        assertEquals("", profile().getValue("wechatid"));
    }
}
