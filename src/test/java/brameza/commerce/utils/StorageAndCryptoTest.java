/*
 * Robolectric tests that run the app's storage helpers, hashing and signing code, and small
 * utilities on concrete input, checking exact outputs. PreferenceStore is used both directly and
 * through LocaleManager, which records the chosen language under the "CurrentLanguage" key. Each
 * test builds its own input and asserts on return values, so the tests need no order among
 * themselves.
 */
package brameza.commerce.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import brameza.commerce.model.SortModel;
import brameza.commerce.utils.crypto.Base64Util;
import brameza.commerce.utils.crypto.RsaSigner;
import brameza.commerce.utils.crypto.SignUtil;
import brameza.commerce.views.widget.LockPatternView;

/** Storage, signing and small utilities on real input. */
@RunWith(RobolectricTestRunner.class)
public class StorageAndCryptoTest {

    @Test
    public void preferenceStoreRoundTrips() {
        // A Chinese value checks that text beyond ASCII survives the string round trip.
        PreferenceStore.putString("s", "值");
        PreferenceStore.putInt("i", 3);
        PreferenceStore.putBoolean("b", true);
        // 0xAB is negative as a signed Java byte, so this checks that the byte encoding keeps the
        // high bit.
        PreferenceStore.putBytes("bytes", new byte[]{0x01, (byte) 0xAB});
        assertEquals("值", PreferenceStore.getString("s"));
        assertTrue(PreferenceStore.getBoolean("b"));
        assertArrayEquals(new byte[]{0x01, (byte) 0xAB}, PreferenceStore.getBytes("bytes"));
        // A key that was never written reads back as an empty string from getString, not as null.
        assertEquals("", PreferenceStore.getString("missing"));
        PreferenceStore.removeKey("s");
        assertFalse(PreferenceStore.contains("s"));

        // A Parcel is written here and read back in the same order, string then int. The parcel
        // returned by getParcel must therefore be positioned at its start.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("secret");
        parcel.writeInt(42);
        PreferenceStore.putParcel("p", parcel);
        Parcel back = PreferenceStore.getParcel("p");
        assertEquals("secret", back.readString());
        assertEquals(42, back.readInt());
        // Unlike getString, an absent parcel key gives null.
        assertNull(PreferenceStore.getParcel("none"));
    }

    @Test
    public void hexConversionAndCipher() {
        // bytesToHex writes upper-case digits, while hexToBytes also accepts lower case.
        assertEquals("00FF10", PreferenceStore.bytesToHex(new byte[]{0, (byte) 0xFF, 0x10}));
        assertArrayEquals(new byte[]{0, (byte) 0xFF, 0x10}, PreferenceStore.hexToBytes("00ff10"));
        // A character outside 0-9/a-f gives null, and so does an odd digit count such as "123".
        assertNull(PreferenceStore.hexToBytes("0G"));
        assertNull(PreferenceStore.hexToBytes("123"));
        String encrypted = CipherUtils.encrypt("k", "text");
        assertNotEquals("text", encrypted);
        assertEquals("text", CipherUtils.decrypt("k", encrypted));
        // Decrypting with a different key gives an empty string rather than throwing.
        assertEquals("", CipherUtils.decrypt("other", encrypted));
    }

    @Test
    public void settingsStoreSavesAndLoads() {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication(), "login");
        // A name that was never saved loads as null.
        assertNull(store.load("name"));
        assertTrue(store.save("name", "张三"));
        // A second instance with the same name reads the value, so the save outlives the object
        // that wrote it.
        assertEquals("张三", new SettingsStore(RuntimeEnvironment.getApplication(), "login").load("name"));
    }

    @Test
    public void paramsAreSignedSortedWithTheSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // Expected digest: the keys are sorted, so b=2,a=1 becomes "a=1&b=2", and the key xuefubao
        // with its value is appended last before hashing.
        String expected = Sha1Utils.sha1Hex("a=1&b=2&xuefubao=YOUR_SIGN_SECRET");
        HashMap<String, String> signed = ParamSigner.sign(params);
        assertEquals(expected, signed.get("sign"));
        // The appended pair only feeds the digest and is not put into the returned map.
        assertFalse(signed.containsKey("xuefubao"));
        // This is the well-known SHA-1 digest of "abc", so sha1Hex yields 40 lower-case hex
        // characters.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Sha1Utils.sha1Hex("abc"));
    }

    @Test
    public void rsaSignatureVerifiesWithTheGeneratedKey() throws Exception {
        // A fresh 1024-bit pair is made per run. The private key's standard encoding, in Base64,
        // is what signRsa takes.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64Util.encode(pair.getPrivate().getEncoded());
        String signed = new RsaSigner().signRsa("message", key, "SHA256withRSA");
        // The signature is checked with the platform Signature class and the matching public key.
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update("message".getBytes());
        assertTrue(verifier.verify(Base64Util.decode(signed)));
        assertEquals("RSA", SignUtil.substringAfter("SHA1withRSA", "with"));
        // An unknown key algorithm after "with" makes signRsa return an empty string instead of
        // throwing.
        assertEquals("", new RsaSigner().signRsa("message", key, "SHA1withXYZ"));
        // HmacSHA256 gives 32 bytes, and Base64 turns them into ceil(32/3)=11 four-character
        // groups, so 44 characters including one pad.
        assertEquals(44, new RsaSigner().signWithKey("message", key, "HmacSHA256").length());
    }

    @Test
    public void commonUtilsOnRealInput() {
        // The literal text "null" counts as empty.
        assertTrue(CommonUtils.isEmpty("null"));
        assertFalse(CommonUtils.isEmpty("x"));
        assertEquals("pay.example.edu", CommonUtils.extractHost("https://pay.example.edu/a/b"));
        // extractHost drops the scheme, the port and the path.
        assertEquals("127.0.0.1", CommonUtils.extractHost("http://127.0.0.1:8080/x"));
        // The digits are grouped by four with two spaces between groups: "6222", "0200", "1234".
        assertEquals("6222  0200  1234", CommonUtils.formatWithSpaces("622202001234"));
        assertEquals("1.0", CommonUtils.getVersionName(RuntimeEnvironment.getApplication()));
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "device-1");
        // The device id has 32 characters rather than being the 8-character ANDROID_ID written
        // above.
        assertEquals(32, CommonUtils.getDeviceId().length());
    }

    @Test
    public void sortPutsHashLast() {
        List<SortModel> list = new ArrayList<>(Arrays.asList(new SortModel("#"), new SortModel("C"), new SortModel("A")));
        // The comparator sorts letters ascending and always places "#" after them.
        Collections.sort(list, new SortModelComparator());
        assertEquals("A", list.get(0).getSortLetters());
        assertEquals("C", list.get(1).getSortLetters());
        assertEquals("#", list.get(2).getSortLetters());
        // Two "#" entries compare equal.
        assertEquals(0, new SortModelComparator().compare(new SortModel("#"), new SortModel("#")));
    }

    @Test
    public void patternHashAndGeometry() {
        List<LockPatternView.PatternCell> pattern = Arrays.asList(new LockPatternView.PatternCell(0, 0),
                new LockPatternView.PatternCell(1, 1), new LockPatternView.PatternCell(2, 2));
        byte[] hash = PatternUtils.hashPattern(pattern);
        // The stored pattern hash is 20 bytes long whatever the pattern length.
        assertEquals(20, hash.length);
        assertTrue(PatternUtils.matchesPattern(pattern, hash));
        assertFalse(PatternUtils.matchesPattern(Collections.singletonList(new LockPatternView.PatternCell(0, 1)), hash));
        // A null pattern gives false rather than throwing.
        assertFalse(PatternUtils.matchesPattern(null, hash));
        // With 5 as the radius, (10,10) and (12,12) are about 2.83 apart and count as inside. With
        // radius 2, (10,10) and (13,13) are about 4.24 apart and count as outside.
        assertTrue(PatternUtils.isWithinCircle(10, 10, 5, 12, 12, 0));
        assertFalse(PatternUtils.isWithinCircle(10, 10, 2, 13, 13, 0));
        // A 3-4-5 triangle gives a distance of exactly 5.
        assertEquals(5f, PatternUtils.distance(0, 0, 3, 4), 0.001f);
        // angleFromX returns degrees, not radians.
        assertEquals(90f, PatternUtils.angleFromX(0, 0, 0, 5, 5), 0.001f);
    }

    @Test
    public void localeManagerSwitchesLanguage() {
        // Chinese is the language when none has been chosen.
        assertTrue(LocaleManager.getInstance().isChinese());
        LocaleManager.getInstance().setLanguage("en");
        assertEquals(1, LocaleManager.getInstance().getLanguageIndex());
        // setLanguage also stores the code in PreferenceStore.
        assertEquals("en", PreferenceStore.getString("CurrentLanguage"));
        // With an empty code, attachLocale uses the stored language, so the English resource text
        // is returned.
        assertEquals("All", LocaleManager.attachLocale(RuntimeEnvironment.getApplication(), "").getString(brameza.commerce.R.string.all_text));
        LocaleManager.getInstance().setLanguage("zh");
        assertTrue(LocaleManager.getInstance().isChinese());
        assertEquals("全部", LocaleManager.attachLocale(RuntimeEnvironment.getApplication(), "").getString(brameza.commerce.R.string.all_text));
    }

    @Test
    public void cameraPermissionOfTheAppPackage() {
        // the manifest of package com.example.campuspay asks for the camera
        assertTrue(PermissionUtils.hasCameraPermission());
    }
}
