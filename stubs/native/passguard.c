/* Stand-in for the PassGuard keyboard's native library: an empty shared object, so that
 * System.loadLibrary("PassGuard") succeeds; the keyboard's work is done in PassGuardEdit. */
