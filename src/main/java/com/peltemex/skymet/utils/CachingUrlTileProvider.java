package com.peltemex.skymet.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.ByteArrayOutputStream;

/**
 * A tile provider that loads each tile image from the URL getTileUrl gives, through the image
 * loader, so tiles are kept in its memory and disk caches (which MapActivity clears every few
 * minutes). The map asks for tiles off the main thread.
 */
public abstract class CachingUrlTileProvider implements TileProvider {

    private final int mTileWidth;
    private final int mTileHeight;
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * @param context not needed: the image loader is set up by the application
     */
    public CachingUrlTileProvider(Context context, int tileWidth, int tileHeight) {
        mTileWidth = tileWidth;
        mTileHeight = tileHeight;
    }

    /**
     * URL of the tile image at x, y for the zoom level.
     */
    public abstract String getTileUrl(int x, int y, int zoom);

    public TileOverlayOptions createTileOverlayOptions() {
        return new TileOverlayOptions().tileProvider(this);
    }

    /**
     * The tile as PNG bytes, or NO_TILE when it cannot be loaded.
     */
    @Override
    public Tile getTile(int x, int y, int zoom) {
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(getTileUrl(x, y, zoom),
                new ImageSize(mTileWidth, mTileHeight), mOptions);
        if (bitmap == null) {
            return NO_TILE;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return new Tile(mTileWidth, mTileHeight, stream.toByteArray());
    }
}
