/*
 * Subclasses FileProvider without adding members, so it inherits all its behavior.
 */
package com.alleto.plateformwoker.Utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
