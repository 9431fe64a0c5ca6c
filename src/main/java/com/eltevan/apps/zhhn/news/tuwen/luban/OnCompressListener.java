package com.eltevan.apps.zhhn.news.tuwen.luban;

import java.io.File;
import java.io.InputStream;

/**
 * Callbacks for one compression run. A successful result arrives through either the File or the
 * InputStream overload of onSuccess.
 */
public interface OnCompressListener {

    /**
     * Fired when the compression is started, override to handle in your own code
     */
    void onStart();

    /**
     * Fired when a compression returns successfully, override to handle in your own code
     */
    void onSuccess(File file);

    /**
     * Fired when a compression returns successfully, override to handle in your own code
     */
    void onSuccess(InputStream inputStream);

    /**
     * Fired when a compression fails to complete, override to handle in your own code
     */
    void onError(Throwable e);

}
