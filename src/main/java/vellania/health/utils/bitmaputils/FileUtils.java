package vellania.health.utils.bitmaputils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 从URI中获取文件绝对路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getFilePathFromURI(Context context, Uri uri) {
        // The content is copied into the app's private files directory under the last path segment
        // of the URI. Any existing file with that name is overwritten. Null is returned if the
        // copy fails, because copyFile removes the file in that case.
        File filesDir = context.getFilesDir();
        String fileName = getFileName(uri);
        if (!TextUtils.isEmpty(fileName)) {
            File copyFile = new File(filesDir + File.separator + fileName);
            copyFile(context, uri, copyFile);
            return copyFile.exists() ? copyFile.getAbsolutePath() : null;
        }
        return null;
    }

    /**
     * 从uri中获取文件名称
     *
     * @param uri
     * @return
     */
    private static String getFileName(Uri uri) {
        // Returns null for a null URI or a path with no '/'. A path ending in '/' gives an empty
        // name, which makes getFilePathFromURI return null.
        if (uri == null) {
            return null;
        }
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * 将输入流里的数据写入到输出流里
     *
     * @param context
     * @param uri
     * @param copyFile
     */
    private static void copyFile(Context context, Uri uri, File copyFile) {
        try {

            // A null stream from the resolver leaves no file written.
            InputStream input = context.getContentResolver().openInputStream(uri);

            if (input == null) {
                copyFile.delete();
                return;
            }
            OutputStream output = new FileOutputStream(copyFile);
            FileUtils.copyStream(input, output);
            input.close();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            copyFile.delete();
        }
    }

    /**
     * 将输入流里的数据写入到输出流里
     *
     * @param inputStream
     * @param outputStream
     * @return
     * @throws Exception
     * @throws IOException
     */
    private static int copyStream(InputStream inputStream, OutputStream outputStream) throws Exception, IOException {
        // Returns the number of bytes copied. Both streams are always closed, and errors from
        // close are ignored.
        int bytesRead = 0;
        byte[] buffer = new byte[2048];
        BufferedInputStream in = new BufferedInputStream(inputStream, 2048);
        BufferedOutputStream out = new BufferedOutputStream(outputStream, 2048);
        int count = 0;
        try {
            while ((bytesRead = in.read(buffer, 0, 2048)) != -1) {
                out.write(buffer, 0, bytesRead);
                count += bytesRead;
            }
            out.flush();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return count;
    }

    /** Closes a stream, if there is one; a failure to close it is only printed. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
