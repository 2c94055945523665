// Stand-in for the SIM's secure element (not served): one plain emulated card in this process. It
// holds the wallet applet and, once installed, the campus-card applet with its card id, balance and
// files, and answers the APDUs the app and the gateway send: SE data, card id, records, the binary
// file, a random challenge, INSTALL, DELETE, STORE DATA and a MAC-checked CREDIT.
package org.simalliance.openmobileapi;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.NoSuchElementException;

public final class SimCard {
    public static final String WALLET_AID = "D1560001010001600000000100000000";
    public static final String CAMPUS_AID = "53594E4A4F4E4553";
    /** Key shared by the card issuer (the gateway) and the card for CREDIT MACs. */
    public static final String CREDIT_KEY = "campus-card-credit-key";

    private static SimCard card = new SimCard("8986010203040506A1B2");

    private final byte[] seid;
    private boolean campusInstalled;
    private long cardId;
    private long balance;
    private long lastCredit;
    private byte[] file07 = new byte[32];
    private byte[] challenge = new byte[4];

    private SimCard(String seidHex) {
        seid = hex(seidHex);
    }

    public static SimCard get() {
        return card;
    }

    /** A new blank card in the phone (for a fresh start). */
    public static void reset(String seidHex) {
        card = new SimCard(seidHex);
    }

    public boolean hasCampusApplet() {
        return campusInstalled;
    }

    public static String creditMac(String challengeHex, long amount) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(CREDIT_KEY.getBytes("UTF-8"));
        digest.update((challengeHex.toUpperCase() + String.format("%08X", amount)).getBytes("UTF-8"));
        return hex(Arrays.copyOf(digest.digest(), 4));
    }

    synchronized void select(byte[] aid) {
        String name = hex(aid);
        if (!name.equals(WALLET_AID) && !(name.equals(CAMPUS_AID) && campusInstalled)) {
            throw new NoSuchElementException("applet not found: " + name);
        }
    }

    synchronized byte[] process(byte[] aid, byte[] apdu) {
        try {
            return hex(answer(hex(aid), hex(apdu)));
        } catch (Exception e) {
            return hex("6F00");
        }
    }

    private String answer(String aid, String apdu) throws Exception {
        String header = apdu.substring(0, 4);
        String data = apdu.length() > 10 ? apdu.substring(10) : "";
        if (header.startsWith("00A4")) {
            return "9000";
        }
        if (header.equals("0084")) {
            new SecureRandom().nextBytes(challenge);
            return hex(challenge) + "9000";
        }
        if (aid.equals(WALLET_AID)) {
            switch (header) {
                case "80CA":
                    return "9F7F0F0001" + hex(seid) + "9000";
                case "80E6": // INSTALL: applet AID, then the card id
                    if (campusInstalled || !data.startsWith(CAMPUS_AID)) {
                        return "6A80";
                    }
                    campusInstalled = true;
                    cardId = Long.parseLong(data.substring(16, 24), 16);
                    balance = 0;
                    file07 = new byte[32];
                    return "9000";
                case "80E4": // DELETE
                    if (!campusInstalled || !data.startsWith(CAMPUS_AID)) {
                        return "6A88";
                    }
                    campusInstalled = false;
                    return "9000";
                default:
                    return "6D00";
            }
        }
        if (!campusInstalled) {
            return "6A82";
        }
        switch (header) {
            case "80F6":
                return le(cardId) + "9000";
            case "00B2":
                if (apdu.startsWith("00B201")) {
                    return le(balance) + "0000" + "9000";
                }
                return le(lastCredit) + "9000";
            case "00B0":
                return hex(file07) + "9000";
            case "80E2": { // STORE DATA: the personal file
                byte[] bytes = hex(data);
                file07 = Arrays.copyOf(bytes, 32);
                return "9000";
            }
            case "8052": { // CREDIT: amount in fen, then a MAC over the last challenge
                long amount = Long.parseLong(data.substring(0, 8), 16);
                if (!creditMac(hex(challenge), amount).equals(data.substring(8, 16))) {
                    return "6988";
                }
                balance += amount;
                lastCredit = amount;
                return "9000";
            }
            default:
                return "6D00";
        }
    }

    private static String le(long value) {
        return hex(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) value).array());
    }

    public static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
