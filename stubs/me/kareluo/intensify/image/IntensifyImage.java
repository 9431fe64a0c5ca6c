// Stand-in for IntensifyImageView (me.kareluo.intensify.image): the single-tap callback type.
package me.kareluo.intensify.image;

public interface IntensifyImage {

	interface OnSingleTapListener {
		void onSingleTap(boolean inside);
	}
}
