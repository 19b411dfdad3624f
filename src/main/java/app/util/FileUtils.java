/*
 * File helpers for downloads. They resolve a final or .temp file inside a container directory,
 * measure how much of a file exists, write at an offset, derive names and readable sizes, and
 * launch the apk installer.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class FileUtils {
	
    public static long getFileLength(String container, String name) {
        File temp = getFile(container, name);
        // The final file is checked before its .temp partner, and 0 means neither exists. Each
        // lookup may create the directory.
        if(temp.exists())
            return temp.length();
        
        temp = getTempFile(container, name);
        if(temp.exists())
            return temp.length();
        return 0;
    }	
	public static void writeAt(RandomAccessFile file, byte[] data, int offset, int length, String errorCode) throws IOException {
	    try {
	        file.seek(offset);
	        file.write(data, 0, length);
	    
	    } catch (Throwable e) {
	        // Any failure, runtime ones included, comes out as an IOException whose message is
	        // errorCode.
	        throw new IOException(errorCode, e);
	    }
	}
	

	public static File getFile(String container, String name) {
        File temp = new File(container);
        // A plain file at the container path is deleted so that a directory can be created there.
        if (temp.isFile()) {
            temp.delete();
        }
        if (!temp.exists()) {
            temp.mkdirs();
        }
        temp = new File(temp, name);
        return temp;
	}
	
	public static File getTempFile(String container, String name) {
        File temp = new File(container);
        if (temp.isFile()) {
            temp.delete();
        }
        if (!temp.exists()) {
            temp.mkdirs();
        }
        temp = new File(temp, name + ".temp");
        return temp;
	}

    /**
     * The last path segment of url, without query or fragment; "download" when it has none.
     */
    public static String getFileName(String url) {
        String path = url == null ? "" : url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        // Without a slash, lastIndexOf gives -1 and the whole string is kept; for example,
        // /a/b.apk?x=1#t gives b.apk.
        String name = path.substring(path.lastIndexOf('/') + 1);
        // A null url or a trailing slash gives the fallback name.
        return name.isEmpty() ? "download" : name;
    }

    /**
     * A byte count for people: "512 B", "1.50 KB", "2.00 MB", "1.00 GB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Stops at TB; for example, 1,572,864 gives 1536 KB, then 1.50 MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot.
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /**
     * Opens the system installer for an apk file.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
