// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): a GL drawing stage of the preview;
// none is made here, so it has nothing to free.
package com.ralviria.recordlib.service.hardware.ksyfilter;

public class g {

	public void c() {
	}
}
