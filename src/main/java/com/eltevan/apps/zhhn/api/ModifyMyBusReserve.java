package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class ModifyMyBusReserve extends CSData {
	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private ModifyMyBusReserve() {
		super("ModifyMyBusReserve");
	}

	/**
	 * Liefert eine Instanz des Objektes, welches sich mit dem Server verbindet
	 * und eine Busreservierung aendert.
	 * 
	 * @param context
	 *            ist ein Objekt, das die Kontext-Verbindung haelt
	 * @param customId
	 *            ist die ID des Kunden
	 * @param kssj
	 *            ist die Startzeit (Stunde:Minute)
	 * @param jzsj
	 *            ist die Endzeit (Stunde:Minute)
	 * @return Objekt, welches sich mit dem Server verbindet und mittels
	 *         JSON-Format das Ergebnis überträgt.
	 */
	public static ModifyMyBusReserve getInstance(Context context,
			String customId, String aj0801, String aj0101, String aj0201,
			String kssj, String jzsj, String aj0804, String aj0805,
			String aj0806, String aj0807, String aj0808, String aj0809,
			String aj0810, String aj0811, String aj0812, String aj0813) {
		ModifyMyBusReserve api = new ModifyMyBusReserve();

		api.putParameter("aj0801", aj0801);
		api.putParameter("aj0101", aj0101);
		api.putParameter("aj0201", aj0201);
		api.putParameter("kssj", "2015-07-28 " + kssj + ":01");
		api.putParameter("jzsj", "2015-07-28 " + jzsj + ":01");
		api.putParameter("aj0804", aj0804);
		api.putParameter("aj0805", aj0805);
		api.putParameter("aj0806", aj0806);
		api.putParameter("aj0807", aj0807);
		api.putParameter("aj0808", aj0808);
		api.putParameter("aj0809", aj0809);
		api.putParameter("aj0810", aj0810);
		api.putParameter("aj0811", aj0811);
		api.putParameter("aj0812", aj0812);
		api.putParameter("aj0813", aj0813);
		api.putParameter("customerid", customId);
		ActApplication app = (ActApplication) context.getApplicationContext();
		api.putParameter("y0102", app.channelId);
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");

		api.setMethod(Method.GET);
		api.setContext(context);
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
