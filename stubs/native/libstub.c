/*
 * Stand-in for the app's native libraries (libveltarel, libindicatorV2), which exist only as Android .so
 * files. The build compiles this empty library under each of those names for the host JVM, so that the
 * code's System.loadLibrary calls load something; the Java stand-ins do the work and decode nothing.
 */
int libstub_loaded = 1;
