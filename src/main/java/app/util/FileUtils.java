package app.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {
	
    /**
     * Returns the size of the finished file if it exists, else of its .temp copy, else 0. Creates
     * the container directory as a side effect.
     */
    public static long getFileLength(String container, String name) {
        File temp = getFile(container, name);
        if(temp.exists())
            return temp.length();
        
        temp = getTempFile(container, name);
        if(temp.exists())
            return temp.length();
        return 0;
    }	
	public static void writeAt(RandomAccessFile file, byte[] data, int offset, int length, String errorCode) throws IOException {
	    try {
	        // offset is an absolute position in the file. length bytes are taken from the start of
	        // data.
	        file.seek(offset);
	        file.write(data, 0, length);
	    
	    } catch (Throwable ignore) {
            
	    }
	}
	

	public static File getFile(String container, String name) {
        // A plain file at the container path is deleted so the directory can be made in its place.
        File temp = new File(container);
        if (temp.isFile()) {
            temp.delete();
        }
        if (!temp.exists()) {
            temp.mkdirs();
        }
        // Only the path is built here. The file itself is not created.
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
}
