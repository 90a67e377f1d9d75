/*
 * Shows decoded video frames: the decoder writes into the SurfaceTexture that getSurfaceTexture
 * hands out, and the renderer, on the GL thread, latches the newest frame and draws it as a
 * full-screen quad. setClear and openBeauty may be called from other threads; they only change
 * volatile flags that are read at the next draw. While the clear flag is set, which is the
 * default, the view stays black.
 */
package com.brasario.rtsp;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The live preview: draws the decoder's frames from its SurfaceTexture (the external texture
 * bound to name 0, so the texture exists from inflation on) over the whole view, optionally
 * through a smoothing "beauty" shader. Renders when a frame is requested.
 */
public class MyGLSurfaceView extends GLSurfaceView {

    private final SurfaceTexture mSurfaceTexture = new SurfaceTexture(0);
    public PreviewRenderer renderer = new PreviewRenderer();

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shaders use GLSL ES 1.0, which needs an OpenGL ES 2 context, and the client version must
        // be set before setRenderer.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // Draws only when requestRender is called, as openBeauty does, instead of continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public void openBeauty() {
        renderer.mBeauty = true;
        requestRender();
    }

    public class PreviewRenderer implements GLSurfaceView.Renderer {
        /**
         * Passes the quad's x and y through unchanged and transforms its u and v by the
         * SurfaceTexture's matrix, which can flip or crop the decoder output.
         */
        private static final String VERTEX = "attribute vec4 p;varying vec2 t;uniform mat4 m;"
                + "void main(){gl_Position=vec4(p.xy,0.0,1.0);t=(m*vec4(p.zw,0.0,1.0)).xy;}";
        /**
         * Averages four diagonal neighbours 0.004 by 0.0025 texture units away, moves 60% toward
         * that average, brightens by 1.08 and clamps at 1; b picks the original (0) or the
         * smoothed result (1). For c 0.5 and average 0.7: 0.5*0.4+0.7*0.6 = 0.62, times 1.08 is
         * about 0.67.
         */
        private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;varying vec2 t;uniform samplerExternalOES s;uniform float b;"
                + "void main(){vec4 c=texture2D(s,t);vec2 d=vec2(0.004,0.0025);"
                + "vec4 a=(texture2D(s,t+d)+texture2D(s,t-d)+texture2D(s,t+vec2(d.x,-d.y))+texture2D(s,t-vec2(d.x,-d.y)))*0.25;"
                + "gl_FragColor=mix(c,min(mix(c,a,0.6)*1.08,1.0),b);}";
        private final float[] mMatrix = new float[16];
        /**
         * Four vertices of four floats each, x and y in clip space then u and v in texture space:
         * 16 floats at 4 bytes is the 64 bytes allocated, and the strip order (-1,-1), (1,-1),
         * (-1,1), (1,1) covers the whole viewport.
         */
        private final FloatBuffer mQuad = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(new float[]{-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1});
        private volatile boolean mClear = true, mBeauty;
        private int mProgram;

        /** While clear is set the view shows black instead of the last frame. */
        public void setClear(boolean clear) {
            mClear = clear;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The program belongs to the EGL context current on the GL thread, so it is built
            // again whenever a new surface context is created.
            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
            GLES20.glLinkProgram(mProgram);
        }

        private int shader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Keeps the quad covering the whole view after size changes.
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0, 0, 0, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Runs even while clearing, so each new frame is consumed and the producer's buffers
            // keep being released.
            mSurfaceTexture.updateTexImage();
            if (mClear) {
                return;
            }
            // The matrix can change with each latched frame, so it is read after updateTexImage.
            mSurfaceTexture.getTransformMatrix(mMatrix);
            GLES20.glUseProgram(mProgram);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "m"), 1, false, mMatrix, 0);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "b"), mBeauty ? 1f : 0f);
            int position = GLES20.glGetAttribLocation(mProgram, "p");
            // Rewinds the buffer, since the put in the field initializer left its position at the
            // end.
            mQuad.position(0);
            // Four components with a 16-byte stride read each vertex whole: p.xy is the position
            // and p.zw the texture coordinate.
            GLES20.glVertexAttribPointer(position, 4, GLES20.GL_FLOAT, false, 16, mQuad);
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}
