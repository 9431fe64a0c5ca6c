// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): a GL helper a renderer sets up on
// its GL thread; it needs no set-up here.
package com.ralviria.recordlib.service.hardware.a;

public class b {

	public void a() {
	}
}
