/*
 * Exercises the card screens one at a time under Robolectric. It covers the card-type picker with
 * its citizen and campus card lists, the use-inform screen, and submitting holder details to open
 * the campus applet on the SIM. It also covers the success and delete-confirm screens, the cash
 * desk's bank toggle, and the check order and code countdown on the bank card form, the citizen
 * card code screen and the login screen. Each screen is built directly with start, and navigation
 * is checked by reading the intent the screen's shadow recorded rather than by running the target.
 * submitSuccessAndDeleteScreens sets up the campus server, the SIM, the current user and a sign-in
 * before its steps.
 */
package calbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.simalliance.openmobileapi.SimCard;

import java.time.Duration;

import brameza.commerce.R;
import brameza.commerce.account.UserManager;
import brameza.commerce.model.UserMe;
import brameza.commerce.utils.SettingsStore;
import brameza.commerce.views.AksuoLoginActivity;
import standin.StandIns;

/** Card-type and info screens, payment and form screens. */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

    /**
     * Runs the activity through create, start and resume with the given intent, then returns the
     * instance.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the class name of the next activity this screen started. Robolectric removes that
     * intent from the queue, so a second call reads the one after.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A ListView has no child rows until it is measured and laid out, so it is sized to 480x800
     * first. Then row 0 is clicked as position 0 with id 0.
     */
    private static void tapRow(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    @Test
    public void cardTypesLeadToTheirListsAndUseInforms() {
        SelectCardTypeActivity types = start(SelectCardTypeActivity.class, new Intent());
        // The citizen card option starts the citizen card list and finishes the picker.
        types.findViewById(R.id.ll_smk_type).performClick();
        assertEquals(SelectCitizensCardActivity.class.getName(), nextScreen(types));
        assertTrue(types.isFinishing());

        SelectCitizensCardActivity citizens = start(SelectCitizensCardActivity.class, new Intent());
        ListView smk = citizens.findViewById(R.id.smk_list);
        assertEquals("扬州市市民卡", smk.getAdapter().getItem(0));
        tapRow(smk);
        assertEquals(SmkUseInformActivity.class.getName(), nextScreen(citizens));

        types = start(SelectCardTypeActivity.class, new Intent());
        // The campus card option starts the campus card screen, whose list has one school's card.
        types.findViewById(R.id.ll_xyk_type).performClick();
        assertEquals(CampusCardActivity.class.getName(), nextScreen(types));
        CampusCardActivity campus = start(CampusCardActivity.class, new Intent());
        assertEquals("选择校园卡", text(campus, R.id.smk_header_title));
        ListView xyk = campus.findViewById(R.id.xyk_list);
        assertEquals("示范学院校园卡", xyk.getAdapter().getItem(0));
        tapRow(xyk);
        assertEquals(XykUseInformActivity.class.getName(), nextScreen(campus));

        XykUseInformActivity inform = start(XykUseInformActivity.class, new Intent());
        assertEquals("使用须知", text(inform, R.id.tv_header_title));
        // The header's back button finishes the inform screen.
        inform.findViewById(R.id.tv_header_back).performClick();
        assertTrue(inform.isFinishing());
        types = start(SelectCardTypeActivity.class, new Intent());
        // The third card type only finishes the picker, and no next screen is checked.
        types.findViewById(R.id.ll_qyk_type).performClick();
        assertTrue(types.isFinishing());
    }

    /** Submits the holder's details and runs the open step that the confirm starts. */
    private static OpenActivity submit(String name) {
        Intent submitIntent = new Intent().putExtra("name", name).putExtra("student", "20190001");
        SubmitMessageActivity submit = start(SubmitMessageActivity.class, submitIntent);
        assertEquals(name, text(submit, R.id.name));
        assertEquals("20190001", text(submit, R.id.student_id));
        // The confirm button starts OpenActivity with the details passed on. That exact intent
        // builds the open step, and the helper returns once it finishes.
        submit.findViewById(R.id.confirm).performClick();
        OpenActivity open = start(OpenActivity.class, shadowOf(submit).getNextStartedActivity());
        StandIns.await(open::isFinishing);
        return open;
    }

    @Test
    public void submitSuccessAndDeleteScreens() throws Exception {
        // The campus server, a SIM with this id and a user with student and card numbers are set
        // before sign-in, and the home screen is built after sign-in finishes.
        StandIns.campus();
        SimCard.reset("8986010203040506A1B2");
        UserManager.getInstance().setUserMe(new UserMe(new JSONObject().put("sno", "20190001").put("cardno", "2019000123")));
        Activity login = start(CALBENORLoginActivity.class, new Intent());
        StandIns.await(login::isFinishing);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The home shows the add label while the SIM has no campus applet.
        StandIns.await(() -> "添加卡片".equals(text(home, R.id.tv_add_card)));

        // not the holder: the gateway's refusal ends the open step and reaches the card home
        submit("李四");
        // A name other than 张三 is refused with this toast and the applet stays off the SIM.
        // Submitting 张三 then installs it.
        assertTrue(ShadowToast.showedToast("身份信息不符"));
        assertFalse(SimCard.get().hasCampusApplet());
        submit("张三");
        assertTrue(SimCard.get().hasCampusApplet());
        // The home switches its button to the delete label and shows the card number of the user
        // set above.
        StandIns.await(() -> "删除卡片".equals(text(home, R.id.tv_add_card)));
        assertEquals("2019000123", text(home, R.id.tv_cardID));

        // The success screen reads name, student number and balance from the login settings store,
        // so they are saved before it is built.
        SettingsStore prefs = new SettingsStore(RuntimeEnvironment.getApplication(), "login");
        prefs.save("name", "张三");
        prefs.save("sno", "20190001");
        prefs.save("BALANCE", "12.34");
        AddXykSucceedActivity succeed = start(AddXykSucceedActivity.class, new Intent());
        assertEquals("张三", text(succeed, R.id.name));
        assertEquals("20190001", text(succeed, R.id.student_id));
        assertEquals("12.34", text(succeed, R.id.money));
        succeed.findViewById(R.id.confirm).performClick();
        assertTrue(succeed.isFinishing());

        // The title extra is shown as-is. Confirming starts AddXykActivity with addOrDel set to
        // del, while cancel only finishes.
        ConfirmDelSMKActivity delete = start(ConfirmDelSMKActivity.class, new Intent().putExtra("title", "删除扬州市市民卡"));
        assertEquals("删除扬州市市民卡", text(delete, R.id.tv_title_for_del));
        delete.findViewById(R.id.ll_del_yzsmk).performClick();
        Intent flow = shadowOf(delete).getNextStartedActivity();
        assertEquals(AddXykActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("del", flow.getStringExtra("addOrDel"));
        delete = start(ConfirmDelSMKActivity.class, new Intent());
        delete.findViewById(R.id.ll_cancel_yzsmk).performClick();
        assertTrue(delete.isFinishing());
    }

    @Test
    public void cashDeskSwitchesBetweenBanks() {
        CashDeskActivity desk = start(CashDeskActivity.class, new Intent());
        assertEquals("钱包支付", text(desk, R.id.tv_header_title));
        // Each bank row shows its own button and hides the other, so one pay button is visible at
        // a time.
        desk.findViewById(R.id.rl_yinliancard).performClick();
        assertEquals(View.VISIBLE, desk.findViewById(R.id.btn_bankcard).getVisibility());
        assertEquals(View.GONE, desk.findViewById(R.id.btn_boc).getVisibility());
        desk.findViewById(R.id.rl_bank_of_china).performClick();
        assertEquals(View.VISIBLE, desk.findViewById(R.id.btn_boc).getVisibility());
        assertEquals(View.GONE, desk.findViewById(R.id.btn_bankcard).getVisibility());
    }

    @Test
    public void bankCardFormChecksAndCountsDown() {
        AddBankCardActivity form = start(AddBankCardActivity.class, new Intent());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_header_right).getVisibility());
        // The checks run in order: the agreement box first, then whether the fields are complete.
        form.findViewById(R.id.tv_header_right).performClick();
        assertEquals("请先同意服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.cb_add_bankcard)).setChecked(true);
        form.findViewById(R.id.tv_header_right).performClick();
        assertEquals("请完善数据后再试", ShadowToast.getTextOfLatestToast());

        TextView code = form.findViewById(R.id.tv_addbankcard_vericode);
        code.performClick();
        // idleFor advances the main looper's clock, so the countdown's delayed ticks run without
        // real waiting. After 5 s the button is disabled and counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString().endsWith("秒后重新获取"));
        // Another 60 s, 65 s in all, ends the countdown. The button is enabled again with its
        // original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());
    }

    @Test
    public void citizenCardCodeScreenShowsTheAmount() {
        // The AMOUNT extra is shown unchanged, and the fee line shows a fixed label.
        AddSMKGetVeriCodeActivity withAmount = start(AddSMKGetVeriCodeActivity.class, new Intent().putExtra("AMOUNT", "30"));
        assertEquals("30", text(withAmount, R.id.tv_mount_to_topup));
        assertEquals("0元(限时优惠)", text(withAmount, R.id.tv_money_right_veri));
        AddSMKGetVeriCodeActivity noAmount = start(AddSMKGetVeriCodeActivity.class, new Intent());
        // Without AMOUNT the apply amount shows 0.
        assertEquals("0", text(noAmount, R.id.tv_mount_to_apply));
        noAmount.findViewById(R.id.tv_phone_numb_vericode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(noAmount.findViewById(R.id.tv_phone_numb_vericode).isEnabled());
    }

    @Test
    public void aksuoLoginCountsDownAndChecksItsFields() {
        AksuoLoginActivity login = start(AksuoLoginActivity.class, new Intent());
        // The same order applies here. A phone number alone passes the agreement check but still
        // fails completeness.
        login.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请先同意服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checkbox_aks)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_phoneNum)).setText("13800000001");
        login.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请完善数据后再试", ShadowToast.getTextOfLatestToast());
        // Two seconds after the code request the button is still disabled by its countdown.
        login.findViewById(R.id.btn_getYZM).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(login.findViewById(R.id.btn_getYZM).isEnabled());
    }
}
