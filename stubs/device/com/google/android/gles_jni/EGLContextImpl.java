// Stand-in for the phone's EGL driver: the GL context it hands out. There is no GL behind it.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    private final long context;

    // EGL10 makes its EGL_NO_CONTEXT with this constructor
    public EGLContextImpl(long context) {
        this.context = context;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
