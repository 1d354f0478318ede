/*
 * Turns one to three stored images into a parallax wallpaper layer stack drawn with OpenGL ES 2.0.
 * GLSurfaceView calls onSurfaceCreated, onSurfaceChanged and onDrawFrame in that order; the first
 * sets up the shader and the tile size limit, the second records the surface size and the camera
 * bounds, and the third reloads textures when asked and draws each frame. loadBitmap fits each
 * image to the surface and keeps it in a six-entry memory cache and a disk cache with one folder
 * per surface size. FrameTask and updateSway write the sway, bounds, projection and parallax
 * targets, and onDrawFrame folds these into the camera position for each layer.
 */
package wallpaper.parallax;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalridor.wallpaper.wallpapers.dynamic3d.Wallpaper3DManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import app.util.AppUtils;
import app.util.Prefs;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WallpaperRenderer implements GLSurfaceView.Renderer {

    /**
     * Largest camera offset from the centre that drawTile allows on each axis, so the orthographic
     * window never passes the image edge.
     */
    public volatile float boundX;
    public volatile float boundY;
    public float aspectRatio;
    /**
     * Set while onDrawFrame reloads textures; onDrawFrame and FrameTask both do nothing while it
     * is true.
     */
    public volatile boolean loading;
    public volatile boolean needsReload;
    /**
     * Layers in draw order; only the first three are drawn.
     */
    public TextureTile[] tiles;
    public volatile float scrollX;
    public volatile float scrollY;
    /**
     * Phase added to the sway angle in updateSway; (0, 0) counts as unset.
     */
    public volatile float originX;
    public volatile float originY;
    public volatile boolean previewMode;
    /**
     * Read from preferences once and kept, so a later reload reuses the same list.
     */
    public List<String> texturePaths;
    public float baseZoom;
    public float cameraZ;
    /**
     * Targets passed to motion.update by FrameTask, from updateSway.
     */
    public volatile float parallaxX;
    public volatile float parallaxY;
    public ScheduledFuture<?> scheduledTask;
    public Runnable frameTask;
    public RenderHost host;
    public float zoomRange;
    /**
     * Animation phase for FrameTask; its range depends on the animator: 0 to 151, 0 to 359 or 0 to
     * 719.
     */
    public int animationStep = 0;
    public int frameCounter = -1;
    public float swayX = 0.0f;
    public float swayY = 0.0f;
    public StateHolder sizing;
    public PathProvider storage;
    public BitmapCache bitmapCache;
    public Context context;
    public final float[] mvpMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public ParallaxOffset motion;
    public float springStiffness = 6.0f;
    /**
     * A single worker thread; DiscardPolicy silently drops any task the executor rejects instead
     * of throwing.
     */
    public final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    public Wallpaper3DManager.ANIMATOR_ID animatorId = Wallpaper3DManager.ANIMATOR_ID.NONE;
    public boolean surfaceReady = false;
    public float horizontalFactor = 1.0f;
    public float verticalFactor = 1.0f;

    public WallpaperRenderer(Context context, RenderHost host) {
        this.frameTask = new FrameTask();
        // Extra zoom at the start of the zoom animations: 0.15 gives a starting zoom of 1.15 / 1.2
        // = 0.958.
        this.zoomRange = 0.1500001f;
        this.sizing = new ParallaxState();
        this.bitmapCache = new BitmapCache(6);
        // Base disk cache folder, used until onSurfaceChanged swaps in a folder named for the
        // surface size.
        this.storage = new CachePathHolder("cache-path");
        this.context = context;
        this.host = host;
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        this.motion = new ParallaxEffect(springStiffness);
        motion.threshold = 0.0001f;
    }

    /**
     * Positions the camera at (x, y) and draws every grid cell of the tile as a textured quad of
     * two triangles. The tile spans x from -aspect to +aspect and y from -1 to 1, split in
     * proportion to tileSize so each cell matches the texture TextureTile cut for it.
     */
    public final void drawTile(TextureTile tile, float x, float y) {
        if (tile == null) {
            return;
        }
        // The clamp keeps the view window inside the image: with zoom 0.8333 the window's half
        // height is 0.8333, so y up to boundY = 0.1667 still shows no space past y = 1.
        if (x > this.boundX) {
            x = this.boundX;
        }
        if (x < (-this.boundX)) {
            x = -this.boundX;
        }
        if (y > this.boundY) {
            y = this.boundY;
        }
        if (y < (-this.boundY)) {
            y = -this.boundY;
        }
        // cameraZ is negative in practice, so the camera looks toward +z and world +x appears on
        // screen left.
        Matrix.setLookAtM(this.viewMatrix, 0, x, y, this.cameraZ, x, y, 0.0f, 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
        if (tile.valid) {
            GLES20.glUseProgram(TextureTile.programId);
            GLES20.glUniformMatrix4fv(TextureTile.mvpUniform, 1, false, this.mvpMatrix, 0);
            try {
                AppUtils.checkGlError("glUniformMatrix4fv");
                GLES20.glEnableVertexAttribArray(TextureTile.positionAttrib);
                GLES20.glVertexAttribPointer(TextureTile.positionAttrib, 3, GLES20.GL_FLOAT, false, 12, tile.positionBuffer);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glUniform1i(TextureTile.textureUniform, 0);
                GLES20.glVertexAttribPointer(TextureTile.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 8, tile.texCoordBuffer);
                GLES20.glEnableVertexAttribArray(TextureTile.texCoordAttrib);
                for (int i = 0; i < tile.rows; i++) {
                    for (int j = 0; j < tile.columns; j++) {
                        // Eighteen floats: six vertices of x, y, z; the z entries are never
                        // written and stay 0.
                        float[] positions = tile.positions;
                        float firstX = Math.min((j * 2.0f * tile.tileSize) / tile.width - 1.0f, 1.0f);
                        // Multiplying by -aspect maps column 0 to +aspect, which the mirrored
                        // camera shows on the left. With one column, firstX is -1 and thirdX is
                        // capped at 1, so the quad runs from +aspect to -aspect.
                        float left = firstX * (-tile.aspect);
                        positions[9] = left;
                        positions[3] = left;
                        positions[0] = left;
                        // Top edge of row i; row 0 starts at y = -1. For height 5000 and tile
                        // 4096, row 0 runs from -1 to 0.638 and row 1 from 0.638 to the cap of 1,
                        // which matches TextureTile cutting row 0 from the bottom.
                        float secondY = Math.min(((i + 1) * 2.0f * tile.tileSize) / tile.height - 1.0f, 1.0f);
                        positions[16] = secondY;
                        positions[10] = secondY;
                        positions[1] = secondY;
                        float thirdX = Math.min((((j + 1) * 2.0f) * tile.tileSize) / tile.width - 1.0f, 1.0f);
                        float right = thirdX * (-tile.aspect);
                        positions[15] = right;
                        positions[12] = right;
                        positions[6] = right;
                        float firstY = Math.min((i * 2.0f * tile.tileSize) / tile.height - 1.0f, 1.0f);
                        positions[13] = firstY;
                        positions[7] = firstY;
                        positions[4] = firstY;
                        // The buffer is refilled for every cell and rewound so that the attribute
                        // pointer set above reads this cell's quad from its start.
                        tile.positionBuffer.put(tile.positions);
                        ((Buffer) tile.positionBuffer).position(0);
                        // Same row-major index TextureTile uses when it stores each cell's
                        // texture.
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tile.textures[(i * tile.columns) + j]);
                        AppUtils.checkGlError("glBindTexture");
                        // 18 / 3 = 6 vertices, so two triangles per cell.
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, tile.positions.length / 3);
                    }
                }
                GLES20.glDisableVertexAttribArray(TextureTile.positionAttrib);
                GLES20.glDisableVertexAttribArray(TextureTile.texCoordAttrib);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the image for path fitted to the surface, or null when it cannot be decoded or is
     * smaller than 65 pixels on a side. It tries the memory cache, then the disk cache for the
     * current surface size, then decodes, crops and scales the source and writes the result to
     * disk. Each hit or load moves path to the front of recentKeys, so the last key is the least
     * recently used.
     */
    public final Bitmap loadBitmap(String path) {
        Bitmap bitmap = this.bitmapCache.bitmaps.get(path);
        if (bitmap != null) {
            this.bitmapCache.recentKeys.keys.remove(path);
            this.bitmapCache.recentKeys.keys.addFirst(path);
        }
        if (bitmap == null) {
            CachePathHolder cachePathHolder = (CachePathHolder) this.storage;
            // The disk copy is already cropped and scaled for the current size, so it is used as
            // is.
            File file = new File(cachePathHolder.resolver.resolvePath(path));
            Bitmap diskBitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath(), new BitmapFactory.Options()) : null;
            if (diskBitmap == null) {
                ParallaxState state = (ParallaxState) this.sizing;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int outHeight = options.outHeight;
                // Images smaller than 65 pixels on either side are not loaded and the method
                // returns null.
                if (outHeight >= 65 && options.outWidth >= 65) {
                    int outWidth = options.outWidth;
                    state.targetHeight = state.height;
                    state.targetWidth = state.width;
                    // Both operands are ints, so the ratio is floored before it becomes a float. A
                    // 4320x7680 image on a 1080x1920 surface gives 4 and 4, so inSampleSize 4
                    // decodes it at 1080x1920; a 4000x3000 image gives a height ratio of 1, so it
                    // is decoded at full size.
                    float widthRatio = outWidth / state.targetWidth;
                    float heightRatio = outHeight / state.targetHeight;
                    if (heightRatio > 1.0f && widthRatio > 1.0f) {
                        options.inSampleSize = (int) Math.min(widthRatio, heightRatio);
                    }
                    options.inJustDecodeBounds = false;
                    Bitmap decoded = BitmapFactory.decodeFile(path, options);
                    if (decoded != null) {
                        int height = decoded.getHeight();
                        int width = decoded.getWidth();
                        int sampleHeight;
                        // Size of the small sample: 64 rows above 1023 pixels, 32 above 255, else
                        // 16; the width keeps the aspect ratio and is at least 1.
                        if (height > 1023) {
                            sampleHeight = 64;
                        } else if (height > 255) {
                            sampleHeight = 32;
                        } else {
                            sampleHeight = 16;
                        }
                        int sampleWidth = (width * sampleHeight) / height;
                        Bitmap sample = Bitmap.createScaledBitmap(decoded, sampleWidth <= 0 ? 1 : sampleWidth, sampleHeight, false);
                        int pixelCount = sample.getHeight() * sample.getWidth();
                        IntBuffer pixels = IntBuffer.allocate(pixelCount);
                        sample.copyPixelsToBuffer(pixels);
                        // scans for the first visible pixel; the result is not used
                        for (int i = 0; i < pixelCount; i++) {
                            if (Color.alpha(pixels.get(i)) > 1) {
                                break;
                            }
                        }
                        sample.recycle();
                        // crop to the aspect ratio of the surface
                        Bitmap cropped = null;
                        float aspect = (float) width / height;
                        float scale = state.aspect;
                        if (aspect != scale) {
                            // The image is taller than the surface, so the full width is kept and
                            // the height is cut around the centre. A 1500x2000 image on a
                            // 1080x1920 surface (0.5625) takes the other branch: the width becomes
                            // 2000 × 0.5625 = 1125, starting at x = 187.
                            if (aspect < scale) {
                                float croppedHeight = width / scale;
                                cropped = Bitmap.createBitmap(decoded, 0, (int) ((height - croppedHeight) / 2.0f), width, (int) croppedHeight);
                            } else {
                                float croppedWidth = height * scale;
                                int croppedLeft = (int) ((width - croppedWidth) / 2.0f);
                                width = (int) croppedWidth;
                                cropped = Bitmap.createBitmap(decoded, croppedLeft, 0, width, height);
                            }
                            decoded.recycle();
                        }
                        if (cropped != null) {
                            decoded = cropped;
                        }
                        // Only the width is compared; in the example above 1125 differs from 1080,
                        // so the crop is scaled to 1080x1920.
                        if (width != state.targetWidth) {
                            Bitmap scaled = Bitmap.createScaledBitmap(decoded, state.targetWidth, state.targetHeight, false);
                            decoded.recycle();
                            decoded = scaled;
                        }
                        if (decoded != null) {
                            CachePathHolder holder = (CachePathHolder) this.storage;
                            File cacheFile = new File(holder.resolver.resolvePath(path));
                            // An existing cache file is left unchanged.
                            if (!cacheFile.exists()) {
                                try {
                                    cacheFile.createNewFile();
                                    FileOutputStream stream = new FileOutputStream(cacheFile);
                                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                    // The format follows the cache file's extension, JPEG unless
                                    // it ends in .png or .webp, always at quality 100.
                                    if (cacheFile.getName().endsWith(".png")) {
                                        format = Bitmap.CompressFormat.PNG;
                                    } else if (cacheFile.getName().endsWith(".webp")) {
                                        format = Bitmap.CompressFormat.WEBP;
                                    }
                                    decoded.compress(format, 100, stream);
                                    stream.flush();
                                    stream.close();
                                } catch (Throwable th) {
                                    // A failed write still returns the decoded image, but
                                    // nothing enters the memory cache.
                                    return decoded;
                                }
                            }
                        }
                        bitmap = decoded;
                    }
                }
            } else {
                bitmap = diskBitmap;
            }
            if (bitmap != null) {
                // Makes room by evicting the least recently used entry, so the cache holds at most
                // maxSize images, six as built in the constructor.
                if (this.bitmapCache.bitmaps.size() >= this.bitmapCache.maxSize) {
                    this.bitmapCache.bitmaps.remove(this.bitmapCache.recentKeys.keys.removeLast());
                }
                this.bitmapCache.bitmaps.put(path, bitmap);
                this.bitmapCache.recentKeys.keys.remove(path);
                this.bitmapCache.recentKeys.keys.addFirst(path);
            }
        }
        return bitmap;
    }

    public interface RenderHost {
    }

    /**
     * Cancels the scheduled task and interrupts it if it is running.
     */
    public void cancelTask() {
        if (this.scheduledTask != null) {
            this.scheduledTask.cancel(true);
        }
    }

    /**
     * Frees the GL textures of every loaded tile; it has to run on the GL thread, as onDrawFrame
     * does before a reload.
     */
    public final void releaseTextures() {
        if (this.tiles != null) {
            for (TextureTile textureTile : this.tiles) {
                if (textureTile != null && textureTile.textures != null) {
                    GLES20.glDeleteTextures(textureTile.textures.length, textureTile.textures, 0);
                    AppUtils.checkGlError("Destroy picture");
                }
            }
        }
    }

    /**
     * Derives the camera depth from baseZoom and the aspect ratio, then clamps it to just inside
     * the -1..1 depth range of the orthographic projection. With baseZoom 0.1633 and aspect 0.5625
     * the formula gives 0.290 - 4 = -3.71, so the clamp sets -0.999.
     */
    public final void clampCameraZ() {
        if (this.aspectRatio < 1.0f) {
            this.cameraZ = (this.baseZoom / this.aspectRatio) - 4.0f;
        } else {
            this.cameraZ = (this.baseZoom * this.aspectRatio) - 4.0f;
        }
        if (this.cameraZ <= -1.0f) {
            this.cameraZ = -0.999f;
        }
        if (this.cameraZ >= 1.0f) {
            this.cameraZ = 0.999f;
        }
    }

    /**
     * With zoom 0.8333 and sway 0.0167 on both axes, boundY becomes 0.1667 - 0.0167 = 0.15, and
     * boundX becomes aspect × 0.1667 - 0.0167.
     */
    public final void updateBounds(float zoom, float swayX, float swayY) {
        this.boundY = 1.0f - zoom;
        this.boundX = this.aspectRatio * this.boundY;
        this.boundY -= Math.abs(swayY);
        this.boundX -= Math.abs(swayX);
    }

    /**
     * range arrives as the moving_range preference plus 10. For 20, both factors are 1. For 10,
     * verticalFactor is 2 and horizontalFactor is 1 + aspect / 2, which slows the sine in
     * updateSway. baseZoom is 0.98 of the current boundY, so 0.1667 gives 0.1633.
     */
    public void setMovingRange(int range) {
        // Integer division: a range of 10 to 19 gives 2, and 20 to 39 gives 1.
        verticalFactor = 2 - range / 20;
        // For a range of 15 and an aspect of 0.5625 this gives 5 × 0.5625 / 20 + 1 = 1.14.
        horizontalFactor = (20 - range) * aspectRatio / 20.0f + 1.0f;

        baseZoom = boundY * 0.98f;
        clampCameraZ();
        ((Wallpaper3DManager.RenderBridge) this.host).surfaceView.requestRender();
    }

    /**
     * Only the first call with a nonzero point takes effect; an origin of (0, 0) is overwritten by
     * the next call.
     */
    public void setOriginIfUnset(float x, float y) {
        if (this.originX == 0.0f && this.originY == 0.0f) {
            this.originX = x;
            this.originY = y;
        }
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    /**
     * Turns an input angle into parallax targets of at most ±baseZoom × aspect on x and ±baseZoom
     * on y, which keeps them inside the bounds set in onSurfaceChanged. With a factor of 1 and an
     * angle of π/2, parallaxX is 0.1633 × aspect.
     */
    public void updateSway(float x, float y) {
        float angleX = originX + x;
        float angleY = originY + y;
        parallaxX = (float) (Math.sin(angleX / horizontalFactor) * baseZoom * aspectRatio);
        parallaxY = (float) (Math.sin(angleY / verticalFactor) * baseZoom);
    }

    /**
     * Advances the chosen animation by one step per run, then lets motion move toward the parallax
     * targets, and requests a render if either one changed something.
     */
    public class FrameTask implements Runnable {
        @Override
        public void run() {
            if (!loading) {
                boolean animated = false;
                // Any int modulo 1 is 0, so once the surface is ready every run takes the
                // animation branch.
                frameCounter = ((frameCounter + 1) % 1);
                if (surfaceReady && frameCounter == 0) {
                    // cases are ordinals of Wallpaper3DManager.ANIMATOR_ID
                    switch (animatorId.ordinal()) {
                        case 1: {
                            // zooms in over 150 steps
                            if (animationStep <= 150) {
                                // The zoom falls linearly from (0.15 + 1) / 1.2 = 0.958 at step 0
                                // to 1 / 1.2 = 0.833 at step 150. Here the bounds are not reduced
                                // for sway.
                                float zoom = (zoomRange * (150 - animationStep) / 150.0f + 1.0f) / 1.2f;
                                boundY = 1.0f - zoom;
                                boundX = boundY * aspectRatio;
                                Matrix.orthoM(projectionMatrix, 0, -aspectRatio * zoom, aspectRatio * zoom, -zoom, zoom, -1.0f, 1.0f);
                                animationStep++;
                            }
                            break;
                        }
                        case 2: {
                            // circular sway
                            double angle = Math.toRadians(animationStep);
                            // A circle of radius 1/60 = 0.0167 traced at one degree per step.
                            swayX = (float) Math.sin(angle) * 0.016666666f;
                            swayY = (float) Math.cos(angle) * 0.016666666f;
                            // The zoom is fixed at 0.8333, the same value as the projection set in
                            // onSurfaceChanged.
                            updateBounds(0.8333333f, swayX, swayY);
                            animationStep = (animationStep + 1) % 360;
                            break;
                        }
                        case 3: {
                            // circular sway while zooming
                            float zoom = ((zoomRange - 0.05f) * Math.abs(360 - animationStep) / 360.0f + 1.0f) / 1.2f;
                            double angle = Math.toRadians(animationStep);
                            // The radius grows with zoom: 0.02 × zoom, so 0.0167 at zoom 0.833.
                            float amplitude = 0.04f * zoom / 2.0f;
                            swayX = (float) Math.sin(angle) * amplitude;
                            swayY = amplitude * (float) Math.cos(angle);
                            updateBounds(zoom, swayX, swayY);
                            Matrix.orthoM(projectionMatrix, 0, -aspectRatio * zoom, aspectRatio * zoom, -zoom, zoom, -1.0f, 1.0f);
                            animationStep = (animationStep + 1) % 720;
                            break;
                        }
                        // NONE and any other ordinal clear the sway, so the camera rests at the
                        // scroll position.
                        default:
                            swayY = 0.0f;
                            swayX = 0.0f;
                            animationStep = 0;
                            frameCounter = 0;
                            break;
                    }
                    // Set even in the default case, so a render is requested on every run once the
                    // surface is ready.
                    animated = true;
                }
                if (motion.update(scrollX, parallaxX, scrollY, parallaxY) || animated) {
                    ((Wallpaper3DManager.RenderBridge) host).surfaceView.requestRender();
                }
            }
        }
    }

    /**
     * The phase and sway are reset only when the animator changes, so setting the same id again
     * keeps the animation going.
     */
    public void setAnimatorId(Wallpaper3DManager.ANIMATOR_ID id) {
        if (this.animatorId != id) {
            swayY = 0.0f;
            swayX = 0.0f;
            animationStep = 0;
        }
        animatorId = id;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // On a reload it rebuilds every tile from texturePaths, sets blending for the layer count,
        // and applies the saved moving range. Every frame it adds the motion offsets to the
        // scroll, clears the screen and draws the layers.
        if (!loading) {
            if (needsReload) {
                needsReload = false;
                // The preference key depends on previewMode; an empty value gives an empty list,
                // and then nothing is loaded.
                if (texturePaths == null) {
                    Prefs prefs = Prefs.getInstance(context);
                    String json = prefs.sharedPreferences.getString(previewMode ? "wallpaper_threed_path_preview" : "wallpaper_threed_path_applied", "");
                    texturePaths = TextUtils.isEmpty(json) ? Collections.emptyList() : new Gson().fromJson(json, new StringListToken(prefs).getType());
                }
                // needsReload is already cleared, so an empty list leaves the current tiles in
                // place.
                if (texturePaths != null && texturePaths.size() != 0) {
                    loading = true;
                    releaseTextures();
                    tiles = null;
                    TextureTile[] tempTiles = new TextureTile[texturePaths.size()];
                    int arrayLen = 0;
                    for (int i = 0; i < texturePaths.size(); i++) {
                        try {
                            // Bitmaps stay owned by bitmapCache and are not recycled here. A path
                            // that returns null or runs out of memory is skipped, and the
                            // remaining layers close up in tempTiles.
                            Bitmap bitmap = loadBitmap(texturePaths.get(i));
                            if (bitmap != null) {
                                tempTiles[arrayLen] = new TextureTile(bitmap);
                                arrayLen++;
                            }
                        } catch (OutOfMemoryError th) {
                        }
                    }
                    if (arrayLen > 0) {
                        tiles = new TextureTile[arrayLen];
                        // A single opaque layer needs no blending; with more layers each later
                        // layer is blended over the earlier ones.
                        if (arrayLen == 1) {
                            GLES20.glDisable(GLES20.GL_BLEND);
                        } else {
                            GLES20.glEnable(GLES20.GL_BLEND);
                            GLES20.glBlendFuncSeparate(GLES20.GL_ONE_MINUS_CONSTANT_COLOR, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
                        }
                        System.arraycopy(tempTiles, 0, tiles, 0, arrayLen);
                    }
                    // Runs after the load because the aspect ratio or baseZoom may have changed
                    // since the last one.
                    clampCameraZ();
                    System.gc();
                    loading = false;
                    Wallpaper3DManager.DrawCallback callback = ((Wallpaper3DManager.RenderBridge) host).callback;
                    if (callback != null) {
                        callback.onDraw();
                    }
                    // baseZoom is set again from the current boundY here, with the saved range
                    // shifted by 10 as setMovingRange expects.
                    Wallpaper3DManager manager = Wallpaper3DManager.instance;
                    WallpaperRenderer renderer = manager.renderer;
                    if (renderer != null) {
                        renderer.setMovingRange(Prefs.getInstance(manager.context).sharedPreferences.getInt("moving_range", 10) + 10);
                        Prefs.getInstance(manager.context).sharedPreferences.getInt("moving_speed", 10);
                        renderer.springStiffness = 6.0f;
                    }
                }
            }
            // Applied before any reload so the scroll keeps up even with no tiles.
            scrollX += motion.offsetX;
            scrollY += motion.offsetY;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            if (tiles != null) {
                // Sway is added after motion, so the animation moves the camera on top of the
                // parallax.
                float x = scrollX + swayX;
                float y = scrollY + swayY;
                if (tiles.length == 1) {
                    drawTile(tiles[0], x, y);
                    return;
                }
                // Two layers move in opposite directions; with three, the first moves at half
                // speed against the middle one. drawTile clamps each position after the negation.
                if (tiles.length == 2) {
                    drawTile(tiles[0], -x, -y);
                    drawTile(tiles[1], x, y);
                    return;
                }
                drawTile(tiles[0], (-x) / 2.0f, (-y) / 2.0f);
                drawTile(tiles[1], x, y);
                drawTile(tiles[2], -x, -y);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A height of 0 becomes 1 so the aspect division never divides by zero.
        int surfaceHeight = height == 0 ? 1 : height;
        ParallaxState state = (ParallaxState) this.sizing;
        // Images cached at another size are not reused: the memory cache is emptied and the disk
        // cache has a folder per size, e.g. cache-path/1080x1920.
        if (state.width != width || state.height != surfaceHeight) {
            this.bitmapCache.bitmaps.clear();
            this.bitmapCache.recentKeys.keys.clear();
            this.storage = new CachePathHolder("cache-path" + File.separator + width + "x" + surfaceHeight);
        }
        state.width = width;
        state.height = surfaceHeight;
        this.aspectRatio = state.aspect = (float) width / surfaceHeight;
        GLES20.glViewport(0, 0, width, surfaceHeight);
        // Matches the projection below: a half height of 0.8333 leaves 1 - 0.8333 = 0.1667 of
        // travel, and baseZoom is 0.98 of that, 0.1633.
        this.boundY = 0.16666669f;
        this.boundX = this.aspectRatio * 0.16666669f;
        this.baseZoom = 0.16333336f;
        clampCameraZ();
        Matrix.orthoM(this.projectionMatrix, 0, -this.aspectRatio * 0.8333333f, this.aspectRatio * 0.8333333f, -0.8333333f, 0.8333333f, -1.0f, 1.0f);
        this.surfaceReady = true;
        // A reload on the next frame rebuilds the textures at the new size.
        this.needsReload = true;
        ((Wallpaper3DManager.RenderBridge) this.host).surfaceView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The layers are flat quads at z = 0, drawn in array order, so depth testing is not used.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShader, "uniform mat4 uMVPMatrix;attribute vec4 aPosition;attribute vec2 aTexCoords;varying vec2 vTexCoords;void main(){  vTexCoords = aTexCoords;  gl_Position = uMVPMatrix * aPosition;}");
        GLES20.glCompileShader(vertexShader);
        AppUtils.checkGlError("glCompileShader");
        int fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShader, "precision mediump float;uniform sampler2D uTexture;varying vec2 vTexCoords;void main(){  gl_FragColor = texture2D(uTexture, vTexCoords);}");
        GLES20.glCompileShader(fragmentShader);
        AppUtils.checkGlError("glCompileShader");
        int program = GLES20.glCreateProgram();
        AppUtils.checkGlError("glCreateProgram");
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        AppUtils.checkGlError("glLinkProgram");
        // The linked program keeps the compiled shaders, so the shader objects can be flagged for
        // deletion here.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        TextureTile.programId = program;
        TextureTile.positionAttrib = GLES20.glGetAttribLocation(program, "aPosition");
        TextureTile.texCoordAttrib = GLES20.glGetAttribLocation(TextureTile.programId, "aTexCoords");
        TextureTile.mvpUniform = GLES20.glGetUniformLocation(TextureTile.programId, "uMVPMatrix");
        TextureTile.textureUniform = GLES20.glGetUniformLocation(TextureTile.programId, "uTexture");
        // The tile size for every TextureTile comes from this value, so it must be read before
        // onDrawFrame builds any tiles.
        int[] maxTextureSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        TextureTile.maxTileSize = maxTextureSize[0];
    }
}
