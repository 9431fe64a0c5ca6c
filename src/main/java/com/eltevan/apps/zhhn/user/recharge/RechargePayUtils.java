/*
 * An empty class with no fields or methods; it holds no recharge logic.
 */
package com.eltevan.apps.zhhn.user.recharge;

public class RechargePayUtils {
}
