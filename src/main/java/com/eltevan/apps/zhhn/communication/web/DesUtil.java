package com.eltevan.apps.zhhn.communication.web;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stream URLs (ad0107) arrive DES-encrypted: DES/ECB/PKCS5Padding, key = the 8 UTF-8 bytes of
 * KEY, ciphertext as standard Base64 text, plaintext UTF-8.
 */
public class DesUtil {

	private static final String KEY = "hnzhcs01";

	public static String decrypt(String data) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}
}
