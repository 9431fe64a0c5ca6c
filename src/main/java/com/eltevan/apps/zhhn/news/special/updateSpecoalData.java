package com.eltevan.apps.zhhn.news.special;

/**
 * This is the callback handed to ActSpecoalNewsListAdapter. ActSpecoalNewsListById implements both
 * methods as no-ops.
 */
public interface updateSpecoalData {

	/**
	 * @param position
	 *            组参数
	 * @param postion2
	 *            子参数
	 */
	public void update(int position, int postion2);

	/**
	 * @param position
	 *            位置
	 */
	public void getNewsRefresh(String type1, String type2, int position);

}
