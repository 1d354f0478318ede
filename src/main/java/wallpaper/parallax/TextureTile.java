package wallpaper.parallax;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.util.AppUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * One image uploaded as one or more GL textures, each at most maxTileSize on a side, together with
 * the vertex buffers drawTile fills.
 */
public class TextureTile {

    public static int maxTileSize;
    public static int programId;
    public static int positionAttrib;
    public static int texCoordAttrib;
    public static int textureUniform;
    public static int mvpUniform;
    /**
     * These texture coordinates pair in order with the six vertices drawTile writes, corners (0,0)
     * and (1,1) shared by both triangles.
     */
    public static final float[] texCoords = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};
    public boolean valid;
    public float aspect;
    public int columns;
    public int height;
    public FloatBuffer positionBuffer;
    public final float[] positions;
    public int rows;
    public int[] textures;
    public FloatBuffer texCoordBuffer;
    public int tileSize;
    public int width;

    public TextureTile(Bitmap bitmap) {
        this.valid = false;
        this.tileSize = maxTileSize;
        this.positions = new float[18];
        this.columns = 1;
        this.rows = 1;
        this.width = 0;
        this.height = 0;
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            this.tileSize = maxTileSize;
            this.valid = true;
            this.positionBuffer = AppUtils.createFloatBuffer(this.positions.length);
            FloatBuffer coordBuffer = AppUtils.createFloatBuffer(texCoords.length);
            coordBuffer.put(texCoords);
            ((Buffer) coordBuffer).position(0);
            this.texCoordBuffer = coordBuffer;
            this.width = bitmapWidth;
            this.height = bitmapHeight;
            this.aspect = (float) bitmapWidth / bitmapHeight;
            // Dividing by tileSize + 1 keeps a side of exactly tileSize in one tile. With tileSize
            // 4096, width 4096 gives 1 column and 5000 gives 2.
            this.columns = (bitmapWidth / (this.tileSize + 1)) + 1;
            this.rows = (bitmapHeight / (this.tileSize + 1)) + 1;
            this.textures = new int[this.columns * this.rows];
            int remainder = bitmapHeight % this.tileSize;
            if (this.columns == 1 && this.rows == 1) {
                this.textures[0] = AppUtils.loadTexture(bitmap);
                return;
            }
            // splits the bitmap into tiles no larger than the maximum texture size
            Rect rect = new Rect();
            for (int row = 0; row < this.rows; row++) {
                for (int column = 0; column < this.columns; column++) {
                    int rowsLeft = this.rows - row;
                    // Row 0 is cut from the bottom of the bitmap, matching drawTile where row 0
                    // has the lowest y. The offset pins that row's bottom edge to the bitmap's
                    // last pixel row. With height 5000 and tile 4096, row 0 covers pixels
                    // 904..5000. The top row and the right column are cut at the bitmap's edges,
                    // so row 1 covers pixels 0..904.
                    rect.set(this.tileSize * column, (rowsLeft - 1) * this.tileSize, this.tileSize * (column + 1), this.tileSize * rowsLeft);
                    if (remainder > 0) {
                        rect.offset(0, (-this.tileSize) + remainder);
                    }
                    rect.intersect(0, 0, bitmapWidth, bitmapHeight);
                    Bitmap tileBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                    this.textures[(this.columns * row) + column] = AppUtils.loadTexture(tileBitmap);
                    tileBitmap.recycle();
                }
            }
        }
    }
}
