/*
 * Renders an external OES texture, the kind a SurfaceTexture fills, as a full-screen quad in
 * whatever GL context is current. surfaceCreated() must run first in that context: it creates the
 * shader program and the texture whose id a SurfaceTexture can be built on. drawFrame then applies
 * the SurfaceTexture's transform matrix and draws, optionally flipped vertically. The fragment
 * shader can be swapped, while the vertex shader and the quad layout stay fixed. GL errors are
 * turned into GraphicsException.
 */
package com.torterex.media;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the current image of a SurfaceTexture (an external OES texture) over the whole viewport of
 * the current GL context.
 */
public class TextureRender {
    /**
     * Positions pass straight through; texture coordinates are multiplied by the SurfaceTexture's
     * transform, so the producer's cropping and orientation are applied per vertex.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uSTMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
            + "}\n";
    /**
     * The extension line and samplerExternalOES are needed to sample GL_TEXTURE_EXTERNAL_OES
     * textures; an ordinary sampler2D cannot read them.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    /** Triangle strip, x, y, u, v per vertex. */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };
    /** The same quad upside down, so glReadPixels (bottom row first) gives an upright image. */
    private static final float[] QUAD_INVERTED = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f,
    };
    /**
     * Each vertex is four floats of four bytes, so each attribute pointer steps 16 bytes to reach
     * the next vertex.
     */
    private static final int STRIDE_BYTES = 4 * 4;

    /**
     * Direct buffers in native byte order, as glVertexAttribPointer needs for client-side arrays.
     */
    private final FloatBuffer mQuad = floatBuffer(QUAD);
    private final FloatBuffer mQuadInverted = floatBuffer(QUAD_INVERTED);
    private final float[] mStMatrix = new float[16];
    private int mProgram;
    /**
     * Stays -1 until surfaceCreated generates the texture.
     */
    private int mTextureId = -1;

    public int getTextureId() {
        return mTextureId;
    }

    /** Creates the program and the external texture in the current GL context. */
    public void surfaceCreated() throws GraphicsException {
        mProgram = createProgram(FRAGMENT_SHADER);
        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        // External textures allow only linear or nearest filtering without mipmaps, plus
        // clamp-to-edge wrapping, and these settings keep within that.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("surfaceCreated");
    }

    /** Replaces the fragment shader; it reads vTextureCoord and samplerExternalOES sTexture. */
    public void changeFragmentShader(String fragmentShader) throws GraphicsException {
        // Only the fragment stage changes; the shared vertex shader still supplies vTextureCoord.
        GLES20.glDeleteProgram(mProgram);
        mProgram = createProgram(fragmentShader);
    }

    public void drawFrame(SurfaceTexture st, boolean invert) throws GraphicsException {
        // SurfaceTexture fills this with the transform for the image it last latched, so it is
        // read again for every frame.
        st.getTransformMatrix(mStMatrix);
        final FloatBuffer quad = invert ? mQuadInverted : mQuad;

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);

        final int aPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
        final int aTextureCoord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        // One buffer feeds both attributes: position 0 starts at x, position 2 starts at u, and
        // the 16-byte stride moves one vertex each time. For example, the second vertex's u is
        // float 6, at byte 24.
        quad.position(0);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, STRIDE_BYTES, quad);
        GLES20.glEnableVertexAttribArray(aPosition);
        quad.position(2);
        GLES20.glVertexAttribPointer(aTextureCoord, 2, GLES20.GL_FLOAT, false, STRIDE_BYTES, quad);
        GLES20.glEnableVertexAttribArray(aTextureCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uSTMatrix"), 1, false, mStMatrix, 0);

        // Four vertices as a triangle strip make two triangles covering clip space from -1 to 1,
        // which is the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("drawFrame");
    }

    public void checkGlError(String op) throws GraphicsException {
        // GL error flags stay set until read, so an error raised by an earlier call can surface
        // here too.
        final int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new GraphicsException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Links the fixed vertex shader with the given fragment shader; if linking fails, the program
     * is deleted and the exception carries its info log.
     */
    private int createProgram(String fragmentShader) throws GraphicsException {
        final int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        final int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            final String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new GraphicsException("link failed: " + log);
        }
        return program;
    }

    /**
     * Compiles one shader; on failure it deletes the shader and throws with the compile log.
     */
    private static int loadShader(int type, String source) throws GraphicsException {
        final int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            final String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new GraphicsException("shader compile failed: " + log);
        }
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Four bytes per float.
        final FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }
}
