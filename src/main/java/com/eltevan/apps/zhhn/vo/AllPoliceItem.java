package com.eltevan.apps.zhhn.vo;

import java.io.Serializable;

/**
 * One entry of an AllPolice group; Serializable so a group can be passed whole.
 */
public class AllPoliceItem implements Serializable {
    private static final long serialVersionUID = 1L;
}
