// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): the preview's frame output; none
// is made here, so it has nothing to free.
package com.ralviria.recordlib.service.hardware.ksyfilter;

public class u_2 {

	public void c() {
	}
}
