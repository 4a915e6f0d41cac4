/*
 * Stands in for the backend server's side of the app's request encryption (the server can't be
 * had): it holds the private half of the RSA pair whose public half is HeaderInfoHelper.publicKey,
 * opens the per-request AES key sent in x-arg, and seals and opens bodies with it the way
 * utils/AesUtil does (AES/ECB/PKCS5Padding, key = first 16 ASCII bytes zero-padded, Base64).
 */
package com.veldalin.baofu.backend;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class BackendCrypto {

    private static final String PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDcDs/fo+4NMSyn0FA5HnEXK6K/utSypRIzML9x84uCPZZLxYVZVu5dNqL2LQMOCoMQFjWPfS/6FyquQYAD9MH9xGumvtSz+FlOvcjB6L0BHQpuUprW/6wgLPDP+JXATHQt0ffZ7XJpwx22+JKwJhTjRrMOBeAniDOwen9iQVZQ2u39jC4cHiIi+Gs6LpRCswJ73O3ATQpmZQaMYThPXj3CraUz9PBAVE3E/qkjeWahpS8L9vYFRlRcgbpwuT+iI51HUoBW3rWNNt8f06XUWwLXY2OFc2esIV7hKmgIMH0efs0zhpelau/XoM3BRomp1IMVqs4p2jfU5QJ7HUR7VXmJAgMBAAECggEAAJiPgZ+TB9iMC5cKOnTTbry34dwA2nMLQdPceOztGURGVQ5MLJZChpuuV7MMFw09Np4E1zZYtAw64nRfFZ5TLaqZdbcpShFYT0SE66yijgFKCKaYYhQmTdKfwhmyoz5jdSQ7rhwjDNywlksneGQZGe+ptCW77wN5LLIK9SRJTKwu2dVxfi+BfhDZxKIt/l8T9u/lfMsBS0l/T6H3rbTjC9kfO6aYQyuPie6rZidtJBjFBptsYWldhIwKrwaLlHzzKIXLKb6qLuU3veBKDAgvmHko04y/xP/PySiVDfaJQvlF9bkz5Q2blBjrVC0c6RUQMKYqAwVGtCxEB7lXt4C6wQKBgQD630RfBoShMLHvLv7oe9or5KfwYg11IVdYjwL44fRnfPgS532PKT0EhAcsL/fgQp/HGZ0ewGLXpjt5H/Zexf1tZ0XnXL+IHWFwfcjfs6Pr+vcdgik8KyVRzJ0+L3L2tRoOtxJeu3WPktmcTOj0oWTAgYgst2O/HLHT6b3lyriSSQKBgQDgjk3DU480aAfQwkAoQLbtSWyvk5LWpbHzXZddMC49nJ4QgmD7uoYhz41QyUAi6mLTyTTU23fAsnkr55a6Jqhkv6BNWSdctYjXapRZwdBqRk6RJHAt0qL8jU74HdsgIOfrLZ0fSUu/OfUzL3chgDdU+i1snWE0pQibDYP/CrWtQQKBgDYarK4pw7TXwagp5IPTIixRNf7bxrc6J5JL1YJDiOhAxWeeUS/s3uH4b2uSNM1C0R6pYX9eUnLbwPvQbtvlq1BK84KAODZsz7TpC8djALlF+MF+btIxI+1OSaM9rHeUezgtN2MC3snGC/RvidYocIgr52htbK+sypU/VdsXK1MxAoGBAK2Pj68vAHqDBbdmzGvQSRLyM10pdM8O1pHBfuJ6AOOCD/G2s/sc2dt8Lj+IrVfPTX9f/sOetdpsl5dFsoxCoNjt+5qNFA1mClRlfjA5yzq5CLTKMyJXsb3+AlFn0hvtExQE93JdFnzA8TIUt8Fe9mVp0H4ozh8Ah7xAIAuaXX2BAoGBAIWmetFHb7LjkW8K2IXAdbqXH8tNyijgbr5HUGdXjIaE0sIx+4HIL3P1UV6prPQvjc17gQ6PjWFClIc9Rdi86KjFfE/fwBZsJuTC99EDnlc24IaSnM61WoaSHvYeMq/ZngOlskNOr34chj3ctr7dJr/5pam6ywNjxuUbzWC5SvM1";

    private BackendCrypto() {
    }

    /** The AES key the client wrapped with the public key (header x-arg). */
    static String openKey(String xArg) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(xArg)), StandardCharsets.UTF_8);
    }

    static String open(String sealed, String key) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
    }

    static String seal(String text, String key) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static Cipher aes(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.US_ASCII), 16), "AES"));
        return cipher;
    }
}
