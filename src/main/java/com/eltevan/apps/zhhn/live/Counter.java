/*
 * Counts down through CountDownTimer and, on each tick, formats the remaining whole seconds as
 * hours, minutes and seconds. The parts are separated by full-width colons and zero-padded below
 * 10, and the text is handed to the subclass through settext; finish is called when the timer
 * ends.
 */
package com.eltevan.apps.zhhn.live;

import android.os.CountDownTimer;

public abstract class Counter extends CountDownTimer {

	/**
	 * Seconds per hour (3600), used as the hour divisor.
	 */
	private static final int MINUTES = 60 * 60;

	private static final int SECONDS = 60;
	private long first = 0;
	private long twice = 0;
	private long third = 0;
	private long mtmp = 0;
	private long mtmp2 = 0;

	public Counter(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Remaining time is truncated to whole seconds, so 59999 ms shows as 59 seconds.
		first = millisUntilFinished / 1000;
		if (first < SECONDS) {
			settext("00：00："
					+ (first < 10 ?
					("0" + first)
					: first));
		} else {
			if (first < MINUTES) {
				// Example: 90 s gives 1 minute and 30 seconds, shown as "00：01：30".
				twice = first % SECONDS;
				mtmp = first / SECONDS;
				if (twice == 0) {
					 settext("00："
					 + (mtmp < 10 ?
							("0" + mtmp)
							: mtmp) + "：00");
				} else {
					 settext("00："
					 + (mtmp < 10 ?
							("0" + mtmp)
							: mtmp) + "："
					+ (twice < 10 ?
					("0" + twice)
					: twice));
				}
			} else {
				// Example: 3725 s gives 1 hour with a remainder of 125, which splits into 2
				// minutes and 5 seconds, producing "01：02：05".
				twice = first % MINUTES;
				mtmp = first / MINUTES;
				if (twice == 0) {
					 settext((mtmp < 10 ? ("0" + mtmp) : mtmp) + "：00：00");
				} else {
					if (twice < SECONDS) {
						 settext(
								(mtmp < 10 ?
										("0" + mtmp)
										: mtmp)
								 + "：00："
								+ (twice < 10 ?
								("0" + twice)
								: twice));
					} else {
						third = twice % SECONDS;
						mtmp2 = twice / SECONDS;
						if (third == 0) {
							 settext(
									(mtmp < 10 ?
											("0" + mtmp)
											: mtmp)
									 + "："
									+ (mtmp2 < 10 ?
									("0" + mtmp2)
									: mtmp2) + "：00");
						} else {
							 settext(
									(mtmp < 10 ?
											("0" + mtmp)
											: mtmp)
									 + "："
									+ (mtmp2 < 10 ?
									("0" + mtmp2)
									: mtmp2)
									 + "："
									+ (third < 10 ?
									("0" + third)
									: third));
						}
					}
				}
			}
		}
	}

	public abstract void settext(String text);

	@Override
	public void onFinish() {
		finish();
	}

	public abstract void finish();
}
