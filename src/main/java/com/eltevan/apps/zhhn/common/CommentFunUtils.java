/*
 * Declares an empty public class with no fields or methods.
 */
package com.eltevan.apps.zhhn.common;

public class CommentFunUtils { 
}
