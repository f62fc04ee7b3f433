/*
 * Serves Picasso requests whose URI starts with "a" by turning the data position after the prefix
 * into a decrypted, scaled album cover bitmap. It reads the album and its unlocked key through the
 * LRU caches shared with PhotoAdapter, filling them on a miss, then picks the album's cover item
 * or else its first photo. The encrypted preview is read from a local file, a content URI or
 * FileUtils and decrypted with a per-file key. Failures, or the lack of a usable image, deliver
 * the placeholder drawable instead.
 */
package app.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.LruCache;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;
import com.squareup.picasso3.Picasso;
import com.squareup.picasso3.Request;
import com.squareup.picasso3.RequestHandler;

import androidx.annotation.NonNull;

import app.res.ResourceIds;
import app.storage.model.AlbumRecord;
import app.storage.model.MediaItem;
import app.storage.dao.AlbumStore;
import app.storage.dao.PhotoIndex;
import app.crypto.CryptoUtils;
import app.media.importer.FileUtils;
import app.task.Dialogs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoRequestHandler extends RequestHandler {
	private Context context;
	public LruCache<Integer, AlbumRecord> itemCache;
	private LruCache<Integer, CryptoUtils.KeyInfo> metaCache;
	private AlbumStore repository;
	private PhotoIndex database;
	private CryptoUtils decryptor;
	private int targetSize;
	private int source;
	public PhotoRequestHandler(Context context, AlbumStore repo, PhotoIndex database, int source, int desiredSize, LruCache<Integer, AlbumRecord> itemCache, LruCache<Integer, CryptoUtils.KeyInfo> metaCache) {
		this.context = context;
		this.repository = repo;
		this.database=database;
		this.targetSize = desiredSize;
		this.source = source;
		this.decryptor = GalleryApplication.getCrypto();
		this.itemCache = itemCache;
		this.metaCache = metaCache;
	}
	/**
	 * If the drawable cannot be loaded the method returns without calling the callback, so the
	 * request gets no result at all.
	 */
	private void deliverPlaceholder(RequestHandler.Callback callback) {
		Drawable icon = context.getDrawable(ResourceIds.DrawableId.albumPlaceholder);
		if (icon == null) return;
		callback.onSuccess(
				new RequestHandler.Result.Bitmap(Dialogs.drawableToBitmap(icon), Picasso.LoadedFrom.DISK, 0)
		);
	}
	// Requests are keyed as "a" followed by the data position
	@Override
	public boolean canHandleRequest(Request request) {
		if (request.uri.toString().startsWith("a")) {
			return true;
		}
		return false;
	}
	@Override
	public void load(@NonNull Picasso picasso, @NonNull Request request, @NonNull RequestHandler.Callback callback) throws IOException {
		String url = request.uri.toString();
		// E.g. "a12" gives position 12; a non-numeric remainder throws NumberFormatException here,
		// before the try, so it leaves load instead of producing a placeholder.
		int position = Integer.parseInt(url.substring(1));
		try {
			boolean loadPlaceholder = false;
			RequestHandler.Result result = null;
			AlbumRecord album = itemCache.get(position);
			if (album == null) {
				album = repository.findFirstAlbum(position, 1, 1, GalleryModes.hiddenFilter(source), GalleryModes.sharedFilter(source));
				itemCache.put(position, album);
			}
			CryptoUtils.KeyInfo meta = metaCache.get(position);
			if (meta == null) {
				meta = GalleryApplication.getCrypto().unlockAlbumKey(album.sk, album.pk, album.metadata);
				metaCache.put(position, meta);
			}
			MediaItem item = null;
			if (album.cover != null) item = database.findCover(album.cover, album.id);
			// A "__b__" cover without a matching item shows the placeholder
			if (item == null && album.cover != null && album.cover.equals("__b__"))loadPlaceholder = true;
			else if (item == null){
				// Falls back to the album's first photo when no cover is set or the cover id
				// matches no item.
				item = database.findFirstPhoto(0, album.id, 1);
			}
			if (loadPlaceholder) {
				deliverPlaceholder(callback);
				return;
			}
			else if (item != null) {
				String path = FileUtils.getPreviewPath(item.path);
// Load file bytes
				byte[] thumbBytes;
				if(item.local && path != null) {
					InputStream input;
					try {
						// A path that cannot be opened as a file is retried as a content URI;
						// either way the decryption key is derived from the item's file key plus
						// the album's salt and key.
						input = new FileInputStream(path);
					} catch (Throwable ignored) {
						input = context.getContentResolver().openInputStream(Uri.parse(path));
					}
					thumbBytes = decryptor.decryptStream(input, decryptor.deriveFileKey(item.fileKey, meta.salt, meta.key));
				}else{
					// Items that are not local, or have no preview path, are read whole through
					// FileUtils from item.path and decrypted in memory.
					byte[] thumbCipher = FileUtils.readFile(context, item.path, 2);
					thumbBytes = decryptor.decryptBytes(thumbCipher, decryptor.deriveFileKey(item.fileKey, meta.salt, meta.key));
				}
				if (thumbBytes != null) {
					// Decodes near targetSize, the adapter's tile size, then scales the result to
					// that size.
					Bitmap bitmap = Dialogs.decodeBitmap(thumbBytes, targetSize);
					bitmap = Dialogs.scaleBitmap(bitmap, targetSize);
					result = new RequestHandler.Result.Bitmap(bitmap, Picasso.LoadedFrom.DISK, 0);
				}
			}
			if (result == null) {
				deliverPlaceholder(callback);
			} else {
				callback.onSuccess(result);
			}
		} catch (IOException | CryptoException e) {
			e.printStackTrace();
			deliverPlaceholder(callback);
		} catch (Exception e) {
			e.printStackTrace();
			deliverPlaceholder(callback);
		}
	}
}
