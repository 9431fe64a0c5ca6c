package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.MD5;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class ModCustomer extends CSData {
	/**
	 * Liste für Addlog-Historie
	 */
	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	/**
	 * Konstruktor, der initialisierende Aufgaben übernimmt.
	 */
	private ModCustomer() {
		super("ModCustomer");
	}

	/**
	 * Liefert eine Instanz des Objektes, welches sich mit dem Server verbindet
	 * und die Kundendaten aendert.
	 * 
	 * @param context
	 *            ist ein Objekt, das die Kontext-Verbindung haelt
	 * @param userId
	 *            wird zusammen mit dem Passwort gehasht
	 * @param customerid
	 *            ist die ID des Kunden
	 * @param username
	 *            ist der Benutzername
	 * @param password
	 *            ist das aktuelle Passwort
	 * @param newpassword
	 *            ist das neue Passwort, wird nur gesendet wenn nicht leer
	 * @param code
	 *            ist der Zeichensatz der Anfrage
	 * @return Objekt, welches sich mit dem Server verbindet und mittels
	 *         JSON-Format das Ergebnis überträgt.
	 */
	public static ModCustomer getInstance(Context context, String userId,
			String customerid, String username, String password, String newpassword, String code) {
		ModCustomer api = new ModCustomer();

		api.putParameter("customerid", customerid);
		api.putParameter("username", username);
		api.putParameter("password", MD5.md5(userId+"z1h2c3s4"+password));
		ActApplication app=(ActApplication)context.getApplicationContext();
		api.putParameter("y0102",app.channelId);
		api.putParameter("y0103",app.userPushId);
		api.putParameter("y0105", "ANDROID");
		if (!TextUtils.isEmpty(newpassword)) {
			api.putParameter("newpassword", MD5.md5(userId+"z1h2c3s4"+newpassword));
		}
		api.setRequestCharset(code);
		api.setContext(context);
		api.setMethod(Method.GET);
		api.connect();
		return api;
	}



	/**
	 * Schickt ein Request zu dem Server
	 */
	@SuppressLint("UseValueOf")
	public void connect() {
		// Verbindung zum Server
		super.connect();

		if (isSuccess() && responseData != null) {
			AddLogHistory h = new AddLogHistory();
			try {
				h.setSuccess(new Boolean(responseData.get("success").toString()));
				h.setMessage(responseData.get("msg").toString());
			} catch (Exception e) {
				System.err.println("AddLog Pasing error: " + e);
			}
			histories.add(h);
		}
	}

	/**
	 * Liefert die Startzeile Index
	 * 
	 * @return Integer-Objekt, welches ein Indexnummerisch enthält.
	 */
	public Integer getStartRow() {
		return super.getInt("startRowNo");
	}

	/**
	 * Liefert Die Groesse der Liste
	 * 
	 * @return Integer-Objekt, welches die gesamte Zeile enthält.
	 */
	public Integer size() {
		return histories.size();
	}

	/**
	 * Liefert einen AddLogHistory aus der Liste
	 * 
	 * @param index
	 *            ist die Position des Objektes in der Liste.
	 */
	public AddLogHistory get(int index) {
		return histories.get(index);
	}

}
