// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): the base of its preview renderers,
// holding the camera texture c, the renderer's second texture c_3 and the filter in use.
package com.ralviria.recordlib.service.hardware.ksyfilter;

public abstract class x {

	protected final y c = new y();
	protected y c_3;
	/** Set when the filter is to be made anew. */
	protected boolean a_4;

	/** The filter to draw with: the one given, or a new pass-through one. */
	protected KSYImageFilter a(KSYImageFilter filter, int index) {
		if (filter == null || a_4) {
			if (filter != null) {
				filter.c();
			}
			filter = new KSYImageFilter();
			a_4 = false;
		}
		return filter;
	}
}
