/*
 * Runs the SIM wallet end to end under Robolectric against the campus server and mobile gateway
 * from StandIns. Sign-in stores phone, SIM id, name and session key. The card home shows add or
 * delete depending on whether the SIM holds the campus applet, and the same pass through the add
 * screens opens the applet the first time and removes it the second. A recharge validates the
 * amount, pays through the gateway and updates the home balance. setUp resets the SIM and the
 * current user and gets the gateway before each test. Other tests cover a card number refused at
 * sign-in, a failed recharge's reason and money formatting.
 */
package calbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.simalliance.openmobileapi.SimCard;

import brameza.commerce.R;
import brameza.commerce.account.UserManager;
import brameza.commerce.model.UserMe;
import brameza.commerce.utils.SettingsStore;
import standin.MobileGateway;
import standin.StandIns;

/** Sign-in, card home, open and delete the applet, recharge. */
@RunWith(RobolectricTestRunner.class)
public class SimWalletTest {
    /**
     * Kept so a test can make the gateway fail after a screen has loaded.
     */
    private MobileGateway gateway;

    @Before
    public void setUp() throws Exception {
        StandIns.campus();
        gateway = StandIns.gateway();
        // The SIM id set here is expected back in the login settings under seid.
        SimCard.reset("8986010203040506A1B2");
        // The default user for each test. wrongCardNumberIsRefusedAtSignIn replaces it with one
        // that has only a different card number.
        UserManager.getInstance().setUserMe(new UserMe(new JSONObject()
                .put("sno", "20190001").put("token", "tok-valid-1").put("cardno", "2019000123")));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Screens may start the next activity from the application context instead of themselves, so
     * the application's queue is read as a fallback. Returns null when neither started one.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : intent;
    }

    /**
     * The login screen signs in on its own once built; this waits until it finishes.
     */
    private Activity signIn() {
        CALBENORLoginActivity login = start(CALBENORLoginActivity.class, new Intent());
        StandIns.await(login::isFinishing);
        return login;
    }

    /**
     * Waits until the home's add/delete button shows the wanted label and is visible. The
     * controller is kept so one home instance is checked across the other screens.
     */
    private NewMainActivity cardHome(ActivityController<NewMainActivity> controller, String button) {
        NewMainActivity home = controller.get();
        StandIns.await(() -> button.equals(text(home, R.id.tv_add_card)) && home.findViewById(R.id.tv_add_card).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Runs one open/delete pass as the user would, from the card home's add/delete button. */
    private void openOrDelete(NewMainActivity home) {
        home.findViewById(R.id.tv_add_card).performClick();
        // The same path serves open and delete. Which one runs follows from whether the SIM
        // already holds the applet, as the asserts after each call show.
        AddXykActivity check = start(AddXykActivity.class, next(home));
        assertEquals("张三", text(check, R.id.import_name));
        check.findViewById(R.id.xyk_next_step).performClick();
        OpenActivity open = start(OpenActivity.class, next(check));
        StandIns.await(open::isFinishing);
    }

    @Test
    public void signInOpenRechargeAndDelete() {
        Activity login = signIn();
        assertEquals(NewMainActivity.class.getName(), next(login).getComponent().getClassName());
        SettingsStore prefs = new SettingsStore(RuntimeEnvironment.getApplication(), "login");
        assertEquals("13800000001", prefs.load("PHONE"));
        assertEquals("8986010203040506A1B2", prefs.load("seid"));
        assertEquals("张三", prefs.load("name"));
        // The session key is 24 characters after the automatic sign-in and 32 after the button
        // sign-in below.
        assertEquals(24, prefs.load("sessionKey").length());
        // signing in again with the button keeps the new session key the gateway learns; the
        // steps below decrypt the gateway's commands with it
        ((EditText) login.findViewById(R.id.et_password_server)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // Waits until the login screen has started a screen; that intent is consumed by the check.
        StandIns.await(() -> next(login) != null);
        assertEquals(32, prefs.load("sessionKey").length());

        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity home = cardHome(controller, "添加卡片");
        // The hint shows while no card has been added.
        assertEquals(View.VISIBLE, home.findViewById(R.id.hint).getVisibility());

        openOrDelete(home);
        assertTrue(SimCard.get().hasCampusApplet());
        assertEquals("应用安装成功", ShadowToast.getTextOfLatestToast());
        cardHome(controller, "删除卡片");
        assertEquals("2019000123", text(home, R.id.tv_cardID));
        assertEquals("张三", text(home, R.id.tv_name));
        assertEquals("20190001", text(home, R.id.tv_sno));
        // The balance reads as the formatted amount, a space and 元, starting at zero.
        assertEquals("0.00 元", text(home, R.id.tv_balance));

        home.findViewById(R.id.tv_transfer_recharge).performClick();
        AccountRechargeActivity amount = start(AccountRechargeActivity.class, next(home));
        ((EditText) amount.findViewById(R.id.et_amount)).setText("12.345");
        amount.findViewById(R.id.tv_recharge_next).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        ((EditText) amount.findViewById(R.id.et_amount)).setText("12.34");
        amount.findViewById(R.id.tv_recharge_next).performClick();
        Intent confirmIntent = next(amount);
        assertEquals("12.34", confirmIntent.getStringExtra("AMOUNT"));
        AccountRechargeConfirmActivity confirm = start(AccountRechargeConfirmActivity.class, confirmIntent);
        StandIns.await(() -> true);
        // The confirm screen puts two spaces before 元 while the success screen uses one, and each
        // assert matches exactly.
        assertEquals("12.34  元", text(confirm, R.id.tv_money_to_pay));
        confirm.findViewById(R.id.tv_confirm_pay).performClick();
        // Paying finishes the confirm screen and starts the success screen.
        StandIns.await(confirm::isFinishing);
        Intent success = next(confirm);
        assertEquals(RechargeSucActivity.class.getName(), success.getComponent().getClassName());
        RechargeSucActivity done = start(RechargeSucActivity.class, success);
        assertEquals("12.34 元", text(done, R.id.tv_recharge_balance));
        done.findViewById(R.id.tv_recharge_succ_confirm).performClick();
        // Confirming the success screen leads the kept home instance to show the new balance.
        StandIns.await(() -> text(home, R.id.tv_balance).equals("12.34 元"));

        // The second pass runs with the applet present, so it deletes it and the home returns to
        // the add label.
        openOrDelete(home);
        assertFalse(SimCard.get().hasCampusApplet());
        assertEquals("应用删除成功", ShadowToast.getTextOfLatestToast());
        cardHome(controller, "添加卡片");
    }

    @Test
    public void wrongCardNumberIsRefusedAtSignIn() throws Exception {
        // A user with a different card number and no student number or token. Sign-in must show
        // the mismatch toast and start no screen.
        UserManager.getInstance().setUserMe(new UserMe(new JSONObject().put("cardno", "2019000999")));
        Activity login = signIn();
        assertEquals("卡号与本机号码不符", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(login));
    }

    @Test
    public void rechargeFailureShowsTheReason() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountRechargeConfirmActivity.class).putExtra("AMOUNT", "1.00");
        AccountRechargeConfirmActivity confirm = start(AccountRechargeConfirmActivity.class, intent);
        StandIns.await(() -> true);
        // Set only after the confirm screen has loaded, so just the payment fails. The gateway's
        // reason travels under Recharge_fail_hint to the fail screen.
        gateway.failing = true;
        confirm.findViewById(R.id.tv_confirm_pay).performClick();
        StandIns.await(confirm::isFinishing);
        Intent fail = next(confirm);
        assertEquals("网关繁忙", fail.getStringExtra("Recharge_fail_hint"));
        RechargeFailActivity screen = start(RechargeFailActivity.class, fail);
        assertEquals("网关繁忙", text(screen, R.id.tv_fail_hint));
    }

    @Test
    public void moneyIsFormattedInYuan() throws Exception {
        // formatMoney takes hundredths of a yuan and always prints two decimals with thousands
        // separators. For example, 1234567 gives 12,345.67, 5 gives 0.05 and -150 gives -1.50.
        assertEquals("12,345.67", NewMainActivity.formatMoney(1234567L));
        assertEquals("0.42", NewMainActivity.formatMoney(42L));
        assertEquals("0.05", NewMainActivity.formatMoney(5L));
        assertEquals("-1.50", NewMainActivity.formatMoney(-150L));
        assertEquals("1,000.00", NewMainActivity.formatMoney(100000L));
    }
}
