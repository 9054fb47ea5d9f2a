// Stand-in for OpenInstall (install-source attribution, not served by any registry):
// why a lookup failed (the stand-in never fails).
package com.fm.openinstall.model;

public class Error {
}
