/*
 * Hands media to other apps through FileProvider Uris, either as the result of a pick request or
 * through a share chooser. Each entry point configures a FileShareTask with a cipher mode and
 * album password, runs it on the thread pool, and builds the outgoing intent in the callback from
 * the files it produces. MIME types are inferred from file extensions.
 */
package app.media.importer;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.collection.ArraySet;
import androidx.core.content.FileProvider;

import app.res.ResourceIds;
import app.storage.model.MediaItem;
import app.task2.FileShareTask;
import app.task2.TaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Sharing {

    /**
     * Returns null when MimeTypeMap has no type for the extension, for example an unrecognised
     * suffix.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Only regular files are sent to the media scanner; any exception is printed and swallowed.
     */
    public static void scanFile(Context context, File f) {
        try {

            if (f.isFile()) {
                MediaScannerConnection.scanFile(context,
                        new String[]{f.getAbsolutePath()}, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers a pick request: the callback fills the caller's intent and finishes the activity
     * with RESULT_OK and Uris, or with RESULT_CANCELED when no files were produced.
     */
    public static void returnPickedFiles(final Activity activity, final Intent intent, ArrayList<MediaItem> items, int cipherMode, String albumKey){
        FileShareTask task = new FileShareTask(activity, new TaskCallback() {
            @Override
            public void onFilesResult(ArrayList<File> files) {
                super.onFilesResult(files);
                if(files!=null&&!files.isEmpty()){

                    Uri uri;

                    // Multiple-selection requests get a ClipData with one item per file, plus the
                    // read grant flag so the receiver can open each Uri.
                    if(intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE,false)){
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        //returning multiple files
                        ArraySet<String> mimeTypeSet = new ArraySet<>();
                        // ArraySet keeps each MIME type once; two JPEGs and a PNG yield two
                        // entries.
                        for(File f: files){
                            mimeTypeSet.add(getMimeType(f.getPath()));
                        }

                        String[] mimeTypes = new String[mimeTypeSet.size()];

                        for(int i =0;i<mimeTypeSet.size();i++){
                            mimeTypes[i] = mimeTypeSet.valueAt(i);
                        }

                        // ClipData needs its first item at construction, so the loop below appends
                        // the rest starting from index 1.
                        ClipData.Item first = new ClipData.Item( FileProvider.getUriForFile(
                                activity,activity.getString( ResourceIds.IdRes.fileProviderAuthority),files.get(0)));
                        ClipData data = new ClipData("files",mimeTypes,first);


                        if(files.size()>1){
                            for(int i =1;i<files.size();i++){
                                data.addItem(new ClipData.Item( FileProvider.getUriForFile(
                                        activity,activity.getString( ResourceIds.IdRes.fileProviderAuthority),files.get(i))));
                            }
                        }


                        intent.setClipData(data);

                    }else {
                        // For a single file the intent type comes from the content resolver's
                        // answer for the FileProvider Uri.
                        uri = FileProvider.getUriForFile(
                                activity,activity.getString( ResourceIds.IdRes.fileProviderAuthority),files.get(0));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri,activity.getContentResolver().getType(uri));

                    }
                    activity.setResult(Activity.RESULT_OK,intent);

                }else{
                    // An empty or null result clears data and type before reporting cancellation.
                    intent.setDataAndType(null, "");
                    activity.setResult(Activity.RESULT_CANCELED,intent);
                }
                // The activity finishes in both branches, after its result is set.
                activity.finish();
            }

        });
        // Cipher mode and password are set before executeOnExecutor, so the background work starts
        // with them in place.
        task.setCipherMode(cipherMode);
        task.setPassword(albumKey);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,items);
    }

    /**
     * Same pipeline as returnPickedFiles, but the callback opens a share chooser instead of
     * setting an activity result.
     */
    public static void shareFiles(final Context context, List<MediaItem> items, int cipherMode, String albumKey){

        FileShareTask task = new FileShareTask(context, new TaskCallback() {
            @Override
            public void onFilesResult(ArrayList<File> files) {
                super.onFilesResult(files);
                startShareIntent(context,files);
            }

        });
        task.setCipherMode(cipherMode);
        task.setPassword(albumKey);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,items);
    }

    /**
     * A null list does nothing; one file uses ACTION_SEND, and two or more use
     * ACTION_SEND_MULTIPLE with a list of stream Uris.
     */
    public static void startShareIntent(Context context, ArrayList<File> files){
        if(files==null) return;
        Intent intent;
        ArrayList<Uri> uris;
        String chosenTitle;
        if(files.size()==1){
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType(getMimeType(files.get(0).getPath()));

            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    context.getApplicationContext(),context.getString( ResourceIds.IdRes.fileProviderAuthority),files.get(0)));
            chosenTitle = "Share Image";
        }else {

            // Only an empty list reaches this check, and it returns without starting anything.
            if (files.size() <= 1) return;
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            boolean sameMime = true;
            String mainMimeType = null;
            uris = new ArrayList<>();
            for(int index=0;index<files.size();index++){
                //get the file types
                String mime = getMimeType(files.get(index).getPath());
                if(index>0&&!TextUtils.equals(mainMimeType,mime)){
                    sameMime=false;
                }
                mainMimeType=mime;
                Uri uri = FileProvider.getUriForFile(
                        context.getApplicationContext(),context.getString( ResourceIds.IdRes.fileProviderAuthority),files.get(index));
                uris.add(uri);
            }

            if(sameMime){
                //all file types are the same
                intent.setType(mainMimeType);
                Log.d("mimeType",String.valueOf(mainMimeType));
            }else
                intent.setType("*/*");


            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // The multi-file chooser title comes from resources, while the single-file title is
            // the fixed string above.
            chosenTitle = context.getString( ResourceIds.IdRes.shareChooserTitle);
        }

        // Wrapping the intent in a chooser shows the app picker instead of opening a default
        // handler.
        context.startActivity(Intent.createChooser(intent,chosenTitle));
    }

}
