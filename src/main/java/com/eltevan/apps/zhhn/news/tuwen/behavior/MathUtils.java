/*
 * Clamps an int or float into the inclusive range low to high; for example, constrain(12, 0, 10)
 * gives 10.
 */
package com.eltevan.apps.zhhn.news.tuwen.behavior;

class MathUtils {
    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
