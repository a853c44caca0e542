/*
 * Moves the Crosswalk core library between the app-private "xwalkcore" directory, a public
 * external-storage directory named by CrosswalkModelDownloadUtil.dirName, and an LZMA stream
 * decoded into the private directory. copyRuntimeToPublicDir and copyRuntimeToPrivate each copy in
 * one direction on a background thread, and haveCwModel judges the private copy complete by its
 * size. loadCrosswalk starts the decompress service when the downloaded file exists, or the
 * download service on Wi-Fi. decompress writes a .tmp file and renames it under a class-wide lock.
 */
package com.lannolia.ghost.util;

import SevenZip.Compression.LZMA.Decoder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;

import com.lannolia.ghost.service.CrosswalkDecompressService;
import com.lannolia.ghost.service.CrosswalkDownloadService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This is the utility class for provider functions about crosswalk.
 */
public class CrosswalkUtil {

	/**
	 * decompress writes one output file per entry, each decoded from the same input stream.
	 */
	private final String[] MANDATORY_LIBRARIES = {
			"libxwalkcore.so" };
	
	/**
	 * Minimum byte size for the private library to count as present in haveCwModel; smaller files
	 * are treated as incomplete.
	 */
	private final int MAX_COUNT = 22019068;
	
	/**
	 * The lock is static, so it serialises decompress across all instances.
	 */
	private static final ReentrantLock reentrantLock = new ReentrantLock();
	private Context context;
	
	public final static String decompressFileName = "libxwalkcore.so";

	public CrosswalkUtil(Context context) {
		this.context = context;
	}
	
	public void copyRuntimeToPublicDir() {
		final File decompressFile = setUpPublicDir(CrosswalkModelDownloadUtil.dirName,
				decompressFileName);
		// Copies only when the public file is absent and the private one is complete. The copy
		// runs on a new thread, so this returns before it finishes.
		if (!decompressFile.exists() && haveCwModel()) {
			final File soFile = new File(context.getDir("xwalkcore",
					Context.MODE_PRIVATE), decompressFileName);

			new Thread(new Runnable() {
				@Override
				public void run() {
					copyFile(soFile, decompressFile);
				}
			}).start();
		}
	}

	public boolean copyRuntimeToPrivate() {
		boolean isCopy = false;
		final File decompressFile = setUpPublicDir(CrosswalkModelDownloadUtil.dirName,
				decompressFileName);
		// Copies in the reverse direction when the public file exists and the private one is
		// missing or undersized. A true result means a copy was started, not that it finished.
		if (decompressFile.exists() && !haveCwModel()) {
			final File soFile = new File(context.getDir("xwalkcore",
					Context.MODE_PRIVATE), decompressFileName);

			new Thread(new Runnable() {
				@Override
				public void run() {
					copyFile(decompressFile, soFile);
				}
			}).start();
			isCopy = true;
		}
		return isCopy;
	}
	
	private void copyFile(File in,File out) {
		byte[] buf = new byte[1024];
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(in);
			fos = new FileOutputStream(out);
			int len = 0;
			while ((len = fis.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the partial output so that a failed copy leaves no file the exists() checks
			// above would accept.
			out.delete();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}    
	}

	/**
	 * Creates the directory if needed, ignoring the result of mkdirs, and returns a file handle
	 * without creating the file itself.
	 */
	private File setUpPublicDir(String dirName, String decompressFileName) {
		File publicDir = Environment.getExternalStoragePublicDirectory(dirName);

		if (!publicDir.exists()) {
			publicDir.mkdirs();
		}
		File decompressFile = new File(publicDir, decompressFileName);
		return decompressFile;
	}

	public boolean haveCwModel() {
		boolean exists = false;
		File cwModelDir = context.getDir("xwalkcore", Context.MODE_PRIVATE);
		if (cwModelDir.exists()) {
			File decompressFile = new File(cwModelDir,decompressFileName);
			Logger.showI("libxwalkcore.so文件大小" + decompressFile.length());
			if (decompressFile.exists()
					&& decompressFile.length() >= MAX_COUNT) {
				exists = true;
			}
		}
		return exists;
	}
	
	public boolean haveCWSOInRaw(){
		boolean canFoundData = false;
		Resources res = context.getResources();
		// "libxwalkcore.so.armeabi_v7a" split on dots gives "libxwalkcore", which is looked up as
		// a raw resource. getIdentifier returns 0 when no resource matches, so only a positive id
		// proceeds.
		String notCompressedName = CrosswalkModelDownloadUtil.fileName.split("\\.")[0];
		int resourceId = res.getIdentifier(notCompressedName, "raw",
				context.getPackageName());
		if (resourceId > 0) {
			try {
				InputStream compressedData = res.openRawResource(resourceId);
				// The resource counts as found only when more than 1000 bytes are immediately
				// available.
				if (compressedData != null && compressedData.available() > 1000) {
					canFoundData = true;
				}
			} catch (Resources.NotFoundException e) {
				Log.d("XWalkCompressUtil",
						"Could not find resource: " + e.getMessage());
			} catch (Exception e) {
				Log.d("XWalkCompressUtil",
						"Could not find resource: " + e.getMessage());
			}
		}
		return canFoundData;
	}
	
	public void loadCrosswalk(){
		CrosswalkModelDownloadUtil modelDownloadUtil = new CrosswalkModelDownloadUtil(context);
		// This checks for the downloaded file in the public directory, not for the decoded
		// library.
		if(modelDownloadUtil.haveFileInLocal()){
			Logger.showI("本地有so文件");
			//解压
			context.startService(new Intent(context, CrosswalkDecompressService.class));
		}else{
			//下载
			if(NetWorkHelp.isWifiConnected(context)){
				Logger.showI("本地没有，下载");
				context.startService(new Intent(context, CrosswalkDownloadService.class));
			}
		}
	}
	
	public boolean decompress(Context context,InputStream inputStream){
        File libDir = context.getDir("xwalkcore", Context.MODE_PRIVATE);
        // A plain file at the getDir path is deleted so that mkdirs can create a directory there.
        if (libDir.exists() && libDir.isFile()) {
            libDir.delete();
        }
        if (libDir.exists() || libDir.mkdirs()) {
            // The lock is released in the finally block below, so the early returns inside the try
            // still unlock and close the streams before leaving.
            reentrantLock.lock();
            for (String library : MANDATORY_LIBRARIES) {
                File outFile = new File(libDir, library);
                File tmpOutFile = new File(libDir, library + ".tmp");

                InputStream input = null;
                OutputStream output = null;
                try {
                    input = new BufferedInputStream(inputStream);
                    // Decoding goes to a .tmp file first, so outFile appears only after a full
                    // decode succeeds.
                    output = new BufferedOutputStream(new FileOutputStream(tmpOutFile));

                    decodeWithLzma(input, output);
                    tmpOutFile.renameTo(outFile);
                } catch (Resources.NotFoundException e) {
                    return false;
                } catch (Exception e) { // Decode errors, and things that really shouldn't happen.
                    return false;
                } finally {
                    reentrantLock.unlock();

                    // Safely close everything.
                    if (output != null) {
                        try {
                            output.flush();
                        } catch (IOException e) { /* don't care */
                        }
                        try {
                            output.close();
                        } catch (IOException e) { /* don't care */
                        }
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) { /* don't care */
                        }
                    }
                    // After a successful rename the .tmp name no longer exists, so this only
                    // removes leftovers of a failed decode.
                    tmpOutFile.delete();
                }
            }
        } else {
            return false;
        }
        return true;
	}
	
	/**
	 * Reads the stream header: 5 property bytes, then an 8-byte little-endian uncompressed size,
	 * then the compressed data. For example, size bytes 00 10 00 00 00 00 00 00 give 0x10 << 8 =
	 * 4096.
	 */
	private void decodeWithLzma(InputStream input, OutputStream output) throws IOException {
        int propertiesSize = 5;
        byte[] properties = new byte[propertiesSize];
        if (input.read(properties, 0, propertiesSize) != propertiesSize) {
            throw new EOFException("Input .lzma file is too short");
        }
        Decoder decoder = new Decoder();
        if (!decoder.SetDecoderProperties(properties)) {
            throw new IOException("Incorrect stream properties");
        }
        long outSize = 0;
        for (int i = 0; i < 8; i++) {
            int v = input.read();
            if (v < 0) {
            	throw new EOFException("Can't read stream size");
            }
            outSize |= (long) v << (8 * i);
        }
        // Decodes exactly outSize bytes, and a false result becomes an IOException.
        if (!decoder.Code(input, output, outSize)) {
            throw new IOException("Error in data stream");
        }
    }
}
