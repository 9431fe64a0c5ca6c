package com.eltevan.apps.zhhn.utils;

/**
 * Held by the picture pagers, which load their pictures with Glide.
 */
public class ImageDownloader {
}
