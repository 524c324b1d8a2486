/*
 * Draws each frame in two calls, and their order within a frame matters. drawCamera fills the
 * offscreen framebuffers and leaves framebuffer 0 bound. drawScreen then draws into whatever
 * framebuffer is bound. Programs, attribute and uniform handles, buffers, matrices and textures
 * all come from the camera, filter and screen state objects, which must be set up before any draw.
 * Every call needs a current GL context on the calling thread, and release deletes the programs of
 * all three stages.
 */
package ru.privatix.lifenews.domain.api;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Renders a camera frame into an offscreen framebuffer, runs every filter pass over it
 * and draws the processed texture to the screen.
 *
 *  drawCamera:  OES camera texture → offscreen FBO, then each filter pass → its own FBO
 *  drawScreen:  processed texture → currently bound framebuffer
 */
public final class CameraFrameRenderer
{
    public CameraRenderState    camera;
    /**
     * The order of this list is the order in which the passes run.
     */
    public ArrayList<FilterPass> filters;
    public ScreenRenderState    screen;
    public int                  viewWidth;
    public int                  viewHeight;

    public final void drawCamera()
    {
        CameraRenderState camera = this.camera;
        // getClass() on the local acts as a null check: a missing camera state throws
        // NullPointerException here, before any GL call.
        camera.getClass();
        ArrayUtils.checkGlError("drawCamera start");

        // ── Bind offscreen FBO ────────────────────────────────────────────────
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[]) camera.framebuffer.handles)[0]);

        float[] texMatrix = camera.texMatrix;
        // Refreshes texMatrix in place with the SurfaceTexture's current transform each frame.
        camera.surfaceTexture.getTransformMatrix(texMatrix);

        GLES20.glViewport(0, 0, camera.width, camera.height);
        GLES20.glUseProgram(camera.program);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // ── Geometry ──────────────────────────────────────────────────────────
        ((Buffer) camera.vertexBuffer).position(0);
        // Vertices are interleaved as 5 floats (x, y, z, u, v), giving a 20-byte stride; the
        // buffer position picks the first float read, 0 for position and 3 for texture
        // coordinates.
        GLES20.glVertexAttribPointer(camera.positionHandle, 3, GLES20.GL_FLOAT, false,
                5 * 4, camera.vertexBuffer);
        GLES20.glEnableVertexAttribArray(camera.positionHandle);

        ((Buffer) camera.vertexBuffer).position(3);
        GLES20.glVertexAttribPointer(camera.texCoordHandle, 2, GLES20.GL_FLOAT, false,
                5 * 4, camera.vertexBuffer);
        GLES20.glEnableVertexAttribArray(camera.texCoordHandle);

        GLES20.glUniformMatrix4fv(camera.mvpMatrixHandle, 1, false, camera.mvpMatrix,      0);
        GLES20.glUniformMatrix4fv(camera.texMatrixHandle, 1, false, texMatrix, 0);

        // Unit 0 — OES camera texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The external OES target is needed for SurfaceTexture images; no sampler uniform is set,
        // so the shader's sampler stays at its default unit 0.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, camera.textureIds[0]);

        // Four strip vertices make one full-size quad from two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Rebinding 0 stops later draws from landing in this framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        ArrayUtils.checkGlError("drawCamera end");

        for (FilterPass filter: filters) {
            filter.getClass();
            ArrayUtils.checkGlError("drawFilter start");

            // ── Bind offscreen FBO ────────────────────────────────────────────────
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[]) filter.framebuffer.handles)[0]);

            // Each pass sets its own viewport, so a pass may differ in size from the camera pass.
            GLES20.glViewport(0, 0, filter.width, filter.height);
            GLES20.glUseProgram(filter.program);

            // ── Geometry ──────────────────────────────────────────────────────────
            ((Buffer) filter.vertexBuffer).position(0);
            GLES20.glVertexAttribPointer(filter.positionHandle, 3, GLES20.GL_FLOAT, false, 5 * 4, filter.vertexBuffer);
            GLES20.glEnableVertexAttribArray(filter.positionHandle);

            ((Buffer) filter.vertexBuffer).position(3);
            GLES20.glVertexAttribPointer(filter.texCoordHandle, 2, GLES20.GL_FLOAT, false, 5 * 4, filter.vertexBuffer);
            GLES20.glEnableVertexAttribArray(filter.texCoordHandle);

            GLES20.glUniformMatrix4fv(filter.mvpMatrixHandle, 1, false, filter.mvpMatrix, 0);
            // Unlike the camera pass, the filter's texture matrix is not refreshed here.
            GLES20.glUniformMatrix4fv(filter.texMatrixHandle, 1, false, filter.texMatrix, 0);

            // Unit 4 — filtered input texture
            GLES20.glUniform1i(filter.samplerHandle, 4);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.inputTexture);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            ArrayUtils.checkGlError("drawFilter end");
        }
    }

    /**
     * Draws the processed frame texture into a viewport of the given size.
     *
     * @param screenWidth  viewport pixel width
     * @param screenHeight viewport pixel height
     */
    public final void drawScreen(int screenWidth, int screenHeight)
    {
        ScreenRenderState screen = this.screen;
        screen.getClass();
        ArrayUtils.checkGlError("drawScreen start");

        // The viewport comes from the arguments, not from viewWidth and viewHeight.
        GLES20.glViewport(0, 0, screenWidth, screenHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(screen.program);

        // ── Geometry ──────────────────────────────────────────────────────────
        FloatBuffer vertexBuffer = screen.vertexBuffer;
        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(screen.positionHandle, 3, GLES20.GL_FLOAT, false,
                5 * 4, screen.vertexBuffer);
        GLES20.glEnableVertexAttribArray(screen.positionHandle);

        ((Buffer) vertexBuffer).position(3);
        GLES20.glVertexAttribPointer(screen.texCoordHandle, 2, GLES20.GL_FLOAT, false,
                5 * 4, screen.vertexBuffer);
        GLES20.glEnableVertexAttribArray(screen.texCoordHandle);

        // ── Uniforms ─────────────────────────────────────────────────────────
        GLES20.glUniformMatrix4fv(screen.mvpMatrixHandle, 1, false, screen.mvpMatrix,     0);
        GLES20.glUniformMatrix4fv(screen.texMatrixHandle, 1, false, screen.texMatrix, 0);
        // The viewport size is also passed to the shader as a float pair.
        GLES20.glUniform2f(screen.resolutionHandle, screenWidth, screenHeight);
        // The boolean enabled is sent as 1.0 or 0.0 because the uniform is a float.
        GLES20.glUniform1f(screen.enabledHandle,
                screen.enabled ? 1f : 0f);

        // Unit 5 — processed frame texture
        GLES20.glUniform1i(screen.samplerHandle, 5);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, screen.texture);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        ArrayUtils.checkGlError("drawScreen end");
    }

    // ── Teardown ──────────────────────────────────────────────────────────────

    public final void release()
    {
        CameraRenderState camera = this.camera;
        GLES20.glDeleteProgram(camera.program);
        camera.surfaceTexture = null;
        for (int i = 0; i < filters.size(); i++) {
            GLES20.glDeleteProgram(filters.get(i).program);
            // Each slot is replaced with a fresh FilterPass, so the list keeps its size after
            // teardown.
            filters.set(i, new FilterPass());
        }
        GLES20.glDeleteProgram(screen.program);
    }
}
