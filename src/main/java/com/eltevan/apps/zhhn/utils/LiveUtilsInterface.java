/*
 * Callback that receives a list of rows, each row a map keyed by string.
 */
package com.eltevan.apps.zhhn.utils;

import java.util.List;
import java.util.Map;

public interface LiveUtilsInterface {
	
public void update(List<Map<String, Object>> rowsData);

}
