// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): the filters' shared GL set-up;
// none is needed here.
package com.ralviria.recordlib.service.hardware.filter;

public class a {

	public static void a() {
	}
}
