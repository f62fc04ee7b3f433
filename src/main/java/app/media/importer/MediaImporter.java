/*
 * Imports one media item from a Uri into encrypted app storage and records it in either the main
 * gallery database or an album index. First it reads the display name and size from the content
 * resolver, or from the file path when no cursor is returned. It then encrypts a thumbnail and the
 * full content under one freshly generated path, picks a timestamp and inserts the record.
 * Failures, cancellation and unfinished items all return null, while success returns the chosen
 * timestamp in milliseconds.
 */
package app.media.importer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import app.res.ResourceIds;
import app.crypto.CryptoUtils;
import app.storage.dao.AlbumStore;
import app.storage.dao.PhotoDatabase;
import app.storage.dao.PhotoIndex;
import app.storage.model.AlbumRecord;
import app.task.Dialogs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaImporter {
    /**
     * Overload with no fallback time, so an item with no usable date gets the current time.
     */
    public static Long importMedia(Context context, Uri uri, int destination, String destAlbum , AsyncTask<?,?,?> task){
        return importMediaWithTime(context,uri,destination,destAlbum,null,task);
    }

    /**
     * defaultTime replaces the current time only when no date is found or date preservation is
     * off; it never overrides a real date.
     */
    public static Long importMediaWithTime(Context context, Uri uri, int destination, String destAlbum, Long defaultTime, AsyncTask<?,?,?> task){
        Cursor cursor=null;
        String name =null;
        long fileSize=0;
        try{
            int mediaType = FileUtils.getMediaType(context,uri);
            cursor = context.getContentResolver().query(uri,null,null,null,null);
            // A null cursor is handled as a plain file path; name and size stay null and 0 if that
            // path does not exist.
            if(cursor==null){
                String path = uri.getPath();
               if(path!=null){
                   File f = new File(path);
                   if(f.exists()){
                       name =f.getName();
                       fileSize=f.length();
                   }
               }
            }
            else {
                // Both columns are required; if either is missing or the cursor has no rows, the
                // import is abandoned instead of continuing with a guessed name or size.
                try {
                    int nameColumn = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);

                    final int sizeColumn = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE);

                    cursor.moveToFirst();
                    name = cursor.getString(nameColumn);
                    fileSize = cursor.getLong(sizeColumn);
                } catch (Exception e) {
                    cursor.close();
                    return null;
                }

                // On API 29 and later an item whose pending flag is anything other than "0" is
                // skipped; if the column is absent the exception is ignored and the import
                // continues.
                if(Build.VERSION.SDK_INT>=29){
                    try{
                        String isPending = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.IS_PENDING));
                        Log.e("isPending",isPending);
                        if(!isPending.equals("0")){
                            cursor.close();
                            return null;
                        }
                    }  catch(Exception e){

                    }

                }
            }

            // Fallback name from the last segment of the DATA column, reached only when the
            // resolver returned a row but a null display name.
            if(name==null&& cursor!=null) {
                Uri fileUri = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
                name = fileUri.getLastPathSegment();
            }
            if(cursor!=null)
                cursor.close();
            // newPath is shared by the thumbnail, the encrypted media file and the cleanup calls,
            // so every file of this import is addressed by the same path.
            String newPath = Dialogs.generateFilePath();
            // media type 3 is video, 2 is image
            int subType = (mediaType== 3)?FileUtils.getSubType(context,uri):0;
            // The same key is passed to both thumbnail creation and content encryption.
            CryptoUtils crypto = GalleryApplication.getCrypto();
            byte[] key = crypto.getKey();
            CryptoUtils.ImportedFile thumbFile=null;

            //create thumbnail for image and video
            if(mediaType== 2){
                // Image thumbnails are built from the whole original read into memory in 1024-byte
                // chunks; the stream is closed in finally even when reading throws.
                InputStream imageStream;
                // Any Uri without a "content" scheme, including a null scheme, is opened as a file
                // path.
                if (uri.getScheme() == null ||
                        !uri.getScheme().equals("content")) {
                    imageStream = new FileInputStream(uri.getPath());
                } else {
                    imageStream = context.getContentResolver().openInputStream(uri);
                }

                if(imageStream==null){
                    //fail
                    return null;
                }

                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int nRead;
                byte[] data = new byte[1024];
                try {
                    while ((nRead = imageStream.read(data, 0, data.length)) != -1) {
                        buffer.write(data, 0, nRead);
                    }
                } finally {
                    imageStream.close();
                }
                byte[] thumbBytes = buffer.toByteArray();
                thumbFile = Dialogs.createThumbnail(context,thumbBytes,newPath,name,key,2,subType);

            }else if(mediaType==3){
                // Video uses a frame thumbnail, falling back to the placeholder drawable; if both
                // are null, thumbFile stays null and the import is rolled back further down.
                Bitmap bitmap = Dialogs.getVideoThumbnail(context,uri);

                if(bitmap==null){
                    bitmap = Dialogs.drawableToBitmap(context.getDrawable(ResourceIds.DrawableId.videoPlaceholder));
                }
                if(bitmap!=null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] thumbBytes = baos.toByteArray();
                    thumbFile = Dialogs.createThumbnail(context, thumbBytes, newPath, name, key,3, subType);
                }
            }

            // The source is opened again because the image branch has already read and closed its
            // own stream.
            InputStream inputStream ;
            if (uri.getScheme() == null ||
                    !uri.getScheme().equals("content")) {
                inputStream = new FileInputStream(uri.getPath());
            } else {
                inputStream = context.getContentResolver().openInputStream(uri);
            }

            OutputStream outputStream = FileUtils.openOutputStream(newPath);

            CryptoUtils.ImportedFile file = GalleryApplication.getCrypto().encryptFile(inputStream,outputStream,name,mediaType
                    ,fileSize,key,subType,null,task);
            // Streams are closed before the cancellation check, so the deletions below run after
            // writing has stopped.
            inputStream.close();
            outputStream.close();

            if(task!=null && task.isCancelled()){
                //操作取消
                FileUtils.deleteThumbnail(newPath);
                FileUtils.deleteMediaFile(newPath);
                return null;
            }


            // A record is written only when both encrypted outputs exist; otherwise the else
            // branch deletes whichever of the two was produced.
            if(file!=null && thumbFile!=null){
                long time;
                long currentTime = System.currentTimeMillis();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // The preference defaults to true, so original dates are kept unless it has been
                // switched off.
                boolean preserveDates = sharedPreferences.getBoolean("preserve_import_dates",true);
                if(preserveDates){
                    // Date order: date taken, then on API 29+ a content date if that gave 0;
                    // negatives clamp to 0, which means unknown. Example: date taken 0, content
                    // date -5, so time becomes 0 and then defaultTime or now.
                    time = FileUtils.getDateTaken(context,uri,mediaType);

                    if(time==0 && Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                        time = FileUtils.getContentDate(context,uri);
                    }

                    if(time<=0) time=0;
                }else{
                    time=0;
                }

                if(time==0){
                    if(defaultTime==null)
                        time = currentTime;
                    else
                        time = defaultTime;
                }



                // The gallery insert receives both the raw newPath and this stored form of it.
                String photoPath = CryptoUtils.toStoredPath(newPath);

                Log.d("aaaaa_",photoPath);

                // destination 0 imports into the main gallery, 2 into an album
                if(destination== 0){
                    PhotoDatabase db = new PhotoDatabase(context, 0);

                    db.insertPhoto(newPath,true, false,1,time, currentTime,photoPath);

                    db.close();
                }else if(destination==2){

                    AlbumStore albumStore = new AlbumStore(context);
                    PhotoIndex index = new PhotoIndex(context);

                    // An unknown album id closes both stores and returns null without inserting
                    // anything.
                    AlbumRecord album = albumStore.findAlbumById(destAlbum);
                    if(album!=null){
                        // For albums, the file and thumbnail details are encrypted as metadata
                        // under the album's own key, recovered from its stored key fields.
                        byte[] albumKey = crypto.decryptAlbumKey(album.sk, album.pk, album.metadata).key;
                        String metaData = crypto.encryptMetadata(file,thumbFile,albumKey);
                        index.insertPhoto(album.id,newPath,true,
                                false,1,metaData,time,currentTime);

                        // Updating dateModified and saving the album marks it as changed by this
                        // import.
                        album.dateModified = System.currentTimeMillis();
                        albumStore.updateAlbum(album);

                    }else{
                        albumStore.close();
                        index.close();
                        return null;
                    }

                    albumStore.close();
                    index.close();

                }

                // The returned value is the stored media time, not the import moment, which is
                // stored separately as currentTime.
                return time;
            }else {
                if(thumbFile!=null) FileUtils.deleteThumbnail(newPath);
                if(file!=null) FileUtils.deleteMediaFile(newPath);
                return null;
            }

        }catch (IOException|CryptoException e){
            e.printStackTrace();
            return null;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }
}
