package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON-Schnittstelle Klasse für das Ändern des Passworts
 */
@SuppressLint("UseValueOf") 
public class ModPassword extends CSData {

	/**
	* Liste für Addlog-Historie
	*/
	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	/**
	 * Konstruktor, der initialisierende Aufgaben übernimmt.
	 */
	private ModPassword() {
		super("SendCustomerPwd");
	}

	/**
	* Liefert eine Instanz des Objektes, welches sich mit dem Server verbindet und das Passwort ändert.
	* 
	* @param context ist ein Objekt, das die Kontext-Verbindung haelt
	* @param phoneNum ist die Telefonnummer des Nutzers
	* @param password ist das aktuelle Passwort
	* @param newpassword ist das neue Passwort
	* @return Objekt, welches sich mit dem Server verbindet und mittels JSON-Format das Ergebnis überträgt.
	*/
	public static ModPassword getInstance(Context context,
			String phoneNum, String password,String newpassword) {
		ModPassword api = new ModPassword();

		api.putParameter("telephone", phoneNum);
		api.putParameter("password",password);
		api.putParameter("newpassword", newpassword);
		
		ActApplication app=(ActApplication)context.getApplicationContext();
		api.putParameter("y0102",app.channelId);
		api.putParameter("y0103",app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(Method.POST);
		api.setContext(context);
		api.connect();
		return api;
	}

	/**
	 * Schickt ein Request zu dem Server
	 */
	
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
	 * @param index ist die Position des Objektes in der Liste.
	 */
	public AddLogHistory get(int index) {
		return histories.get(index);
	}
}
