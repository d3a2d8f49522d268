package com.solsarex.saas.util;

import androidx.core.content.FileProvider;

/**
 * The app's file provider (authority com.solsarex.saas.fileProvider, paths in xml/file_paths),
 * through which photos taken and downloaded installers are shared as content URIs. Its own class
 * keeps it apart from providers that libraries declare.
 */
public class MyFileProvider extends FileProvider {
}
