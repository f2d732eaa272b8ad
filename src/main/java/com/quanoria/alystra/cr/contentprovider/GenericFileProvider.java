/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.quanoria.alystra.cr.contentprovider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
