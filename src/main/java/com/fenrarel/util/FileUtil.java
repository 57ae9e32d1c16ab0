package com.fenrarel.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Helpers for assets, app-private files and plain paths. Most methods log failures and return null
 * or false rather than throwing.
 */
public class FileUtil {
	
	private static final String TAG = "FileUtil";
	
	public static String readAssetFile(Context context, String fileName) {
		AssetManager am = context.getAssets();
		String result = null;
		try {
			// The whole asset is read into memory. An IOException yields null.
			InputStream is = am.open(fileName);
			result = convertStreamToString(is);
			is.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Decodes with the platform default charset. readLine drops line terminators and none are
	 * added back, so "a\nb" becomes "ab". A read that fails partway gives null, not the part read.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    } 
	    return sb.toString();
	}
	
	/**
	 * Given a file path, determines if the file with path exists.
	 * To keep with android convention a path does not have a
	 * "/" prefix in front.
	 * 
	 * @param fileNameWithPath File path to determine existence.
	 * @return true if the file exist, false otherwise.
	 */
	public static boolean hasFile(Context context, String fileNameWithPath) {
        // The path is relative to getFilesDir(), e.g. "data/a.txt" checks <filesDir>/data/a.txt. A
        // directory also counts as existing.
        String absPath = context.getFilesDir() + "/" + fileNameWithPath;
        File testFile = new File(absPath);
        return testFile.exists();
    }
	
	/**
	 * Given a context and an asset file name, goes through the asset's 
	 * assets folder and copies everything to the files folder. This is
	 * useful for conveniently storing the content for the application
	 * without client work.
	 * 
	 * @param context
	 * @param assetFileName
	 */
	public static void copyAssetDirToFileDir(Context context, String assetFileName) {		
		// Starts with an empty parent so the top-level name is used unchanged as the asset path.
		// The tree is mirrored under filesDir, e.g. asset "web/js/a.js" ends up at
		// <filesDir>/web/js/a.js.
		AssetManager assetManager = context.getAssets();
		copyAssetDirToFileDir(assetManager, context.getFilesDir(), "", assetFileName);
	}
	
	/**
	 * A node whose list() is non-empty is treated as a directory. Any other node is copied as a
	 * file, including an empty directory or a node whose listing failed.
	 */
	private static void copyAssetDirToFileDir(AssetManager assetManager, File parentfileDir, String assetParentDirName, String assetFileName) {		
		// Combine the node files with the parent name to get the full 
		// path for the asset manager
		String currentAssetNode = getAssetNodePath(assetParentDirName, assetFileName);
		String[] list = getFileList(assetManager, currentAssetNode);
		if (list.length > 0) {
			// The directory is created before its children so their output streams have a parent
			// to write into.
			File fileDir = makeDir(parentfileDir, assetFileName);
			for (String file : list) {
				copyAssetDirToFileDir(assetManager, fileDir, currentAssetNode, file);				
			}
		} else {
			// This is a file, make that file in the current file directory
			// by copying everything from the asset to the dest file.			
			String destFileDirFile = parentfileDir + "/" + assetFileName;
			// An existing file at the destination is overwritten.
			makeFile(assetManager, currentAssetNode, destFileDirFile);	
			BcUtil.log(TAG, "Created File : " + destFileDirFile);
		}
	}
	
	private static String getAssetNodePath(String assetDir, String assetFile) {
		String result = assetFile;
		// A null or empty parent means top level, so no leading slash is added.
		if (assetDir != null && !assetDir.isEmpty()) {
			result = assetDir + "/" + assetFile;
		}
		return result;
	}
	
	private static File makeDir(File parentDir, String assetFileName) {
		String dirPath = parentDir + "/" + assetFileName;
		File fileDir = new File(dirPath);
		// mkdir creates one level only. Parents exist already because the recursion runs top-down.
		// The result is ignored, so an existing directory is reused.
		fileDir.mkdir();
		return fileDir;
	}
	
	private static void makeFile(AssetManager assetManager, String srcAssetFilePath, String destFileDirPath) {
		File outFile = new File(destFileDirPath);
		try (InputStream in = assetManager.open(srcAssetFilePath);
				OutputStream out = new FileOutputStream(outFile)) {
			copyFile(in, out);
			out.flush();
			
		} catch (IOException e) {
			BcUtil.log(TAG, "makeFile() : with error as " + e.getMessage());
		}
	}
	

	/**
	 * data is encoded with the platform default charset. Any existing file is overwritten, and
	 * parent directories must already exist; writeToFileWithParentDirs creates them first.
	 */
	public static boolean writeToFile(String fileNameWithPath, String data) { 
		File outFile = new File(fileNameWithPath);
		try (FileOutputStream fos = new FileOutputStream(outFile)) {
			fos.write(data.getBytes());
			fos.flush();
			return true;
		} catch (FileNotFoundException e) {
			BcUtil.log(TAG, "writeToFile() : with error as " + e.getMessage());
		} catch (IOException e) {
			BcUtil.log(TAG, "writeToFile() : with error as " + e.getMessage());
		}
		
		return false;
	}
	
	public static boolean writeToFile(String fileNameWithPath, byte[] data) { 
		File outFile = new File(fileNameWithPath);
		try (FileOutputStream fos = new FileOutputStream(outFile)) {
			fos.write(data);
			fos.flush();
			return true;
		} catch (FileNotFoundException e) {
			BcUtil.log(TAG, "writeToFile() : with error as " + e.getMessage());
		} catch (IOException e) {
			BcUtil.log(TAG, "writeToFile() : with error as " + e.getMessage());
		}
		
		return false;
	}
	
	/**
	 * Returns null if the file cannot be opened or read. Line breaks are dropped, as in
	 * convertStreamToString.
	 */
	public static String readFromFile(String fileNameWithPath) {
		String result = null;
		File inputFile = new File(fileNameWithPath);
		try {
			FileInputStream fis = new FileInputStream(inputFile);					
			result = convertStreamToString(fis);			
			fis.close();
		} catch (FileNotFoundException e) {
			BcUtil.log(TAG, "readFile() : with FileNoFound error as " + e.getMessage());
		} catch (IOException e) {
			BcUtil.log(TAG, "readFile() : with IOException error as " + e.getMessage());
		}
		return result;
	}
	
	/**
	 * A failed listing is treated like an empty one, which sends the caller into its file branch.
	 */
	private static String[] getFileList(AssetManager assetManager, String filePath) {
		String[] files;
		try {
			files = assetManager.list(filePath);
		} catch (IOException e) {
			BcUtil.log(TAG, "getFileList() : with error as " + e.getMessage());
			files = new String[0];
		}
		return files;
	}
	
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1024-byte chunks until end of stream. Neither stream is flushed or closed
		// here; that is left to the caller.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	
	/**
	 * Given a file path, recursively go to it's children folder structure printing out directory names.
	 * Leafs of the tree are considered files and are printed as is. To keep with android convention, 
	 * the provided file path does not start with a "/" and it's parent start with the 
	 * "assets" directory location in the project. 
	 * 
	 * @param dir Starting file path of this recursion, not null
	 */
	public static void printAssetDirectory(Context context, String dir) {
		AssetManager assetManager = context.getAssets();		
		printAssetStructure(assetManager, dir);
	}
	
	/**
	 * Children are joined as fileName + "/" + file, so an empty start path produces names with a
	 * leading "/".
	 */
	private static void printAssetStructure(AssetManager assetManager, String fileName) {		
		try {
			String[] list = assetManager.list(fileName);
			if (list.length > 0) {
		        for (String file : list) {
		        	printAssetStructure(assetManager, fileName + "/" + file);		      
		        }
		    } else {
		    	BcUtil.log(TAG, "recurDirectory() : " + fileName);
		    }
		} catch (IOException e) {
			BcUtil.log(TAG, "recurFileDirectory() : with error as " + e.getMessage());
		}
	}
	
	/**
	 * Given a file path, recursively go to it's children folder structure printing out directory names.
	 * Leafs of the tree are considered files and are printed as is. To keep with android convention, 
	 * the provided file path does not start with a "/" and it's parent start with the 
	 * "files" directory location in the project. 
	 * 
	 * @param filePath Starting file path of this recursion, not null
	 */
	public static void printFileDirectory(Context context, String filePath) {		
		File rootFileDir = new File(context.getFilesDir(), filePath);		
		printFileStructure(rootFileDir);
	}
	
	/**
	 * listFiles returns null for a plain file or an unreadable path, and that ends the recursion.
	 * An empty directory prints nothing.
	 */
	private static void printFileStructure(File file) {
		File[] listOfFiles = file.listFiles();
		if (listOfFiles != null) {
		    for (int i = 0; i < listOfFiles.length; i++) {
		    	File tmpFile = listOfFiles[i];		    	
		    	printFileStructure(tmpFile);		      
		    }
		} else {
	    	BcUtil.log(TAG, "recurFileDirectory() : " + file.getPath());
	    }
	}	    
	
	/**
	 * Given a path to a file, make that file's parent directory path
	 * to obtain all the parent folders of the file in the path. This
	 * is a useful utility function if a path is going to be written to.
	 * Without parent directory created, one might get an exception. 
	 * 
	 * @param fileNameWithPath Path to a file or a file in general.
	 * @return True if the operation was successful. False otherwise.
	 */
	public static boolean makeFileParentDirs(String fileNameWithPath) {
		String fileDirWithoutFile = getPathWithoutFileName(fileNameWithPath);
		// A plain file name has no parent directory to make.
		if (fileDirWithoutFile.equals(fileNameWithPath)) return false;
		// Make the directories so the class does not freak out.
		File f = new File(fileDirWithoutFile);
		// mkdirs returns false when the directories already exist, so false here does not by
		// itself mean a later write will fail.
		return f.mkdirs();
	}
			
	/**
	 * Wrapper function for writeToFile.
	 * Wrapper function for writeToFile. Makes needed parent directories
	 * using the provided fileName, then writes to that path.
	 * 
	 * @param fileName Path of the file one wishes to write to with the 
	 * data field.
	 * @param data
	 * @return True if the write to the file was successful. False otherwise.
	 */
	public static boolean writeToFileWithParentDirs(String fileName, String data) {
		// The mkdirs result is only logged. The return value comes from writeToFile alone.
		boolean result = makeFileParentDirs(fileName);
		BcUtil.log(TAG, "writeToFileWithParentDirs() : making directory success is " + result);
		return writeToFile(fileName, data);
	}
	
	/**
	 * Wrapper function for writeToFile.
	 * Wrapper function for writeToFile. Makes needed parent directories
	 * using the provided fileName, then writes to that path.
	 * 
	 * @param fileName Path of the file one wishes to write to with the 
	 * data field.
	 * @param data
	 * @return True if the write to the file was successful. False otherwise.
	 */
	public static boolean writeToFileWithParentDirs(String fileName, byte[] data) {
		boolean result = makeFileParentDirs(fileName);
		BcUtil.log(TAG, "writeToFileWithParentDirs() : making directory success is " + result);
		return writeToFile(fileName, data);
	}
	
	/**
	 * Given a path name or a file name in general, find the path 
	 * without the file name. Essentially, deleting everything from
	 * the last slash character.
	 * 
	 * @param path Path of a file name.
	 * @return The path portion of the file name, without a trailing slash.
	 * Will return the given path unchanged if it has no slash, and an
	 * empty string if the path is null.
	 */
	public static String getPathWithoutFileName(String path) {
		// Scans from the end for the last '/'. For example, "a/b/c.txt" gives "a/b", "/c.txt"
		// gives "" and "c.txt" stays "c.txt".
		String result ="";
		if (path != null) {
			result = path;
			int pathLen = path.length();
			for (int i = pathLen - 1; i >= 0; i--) {
				if (path.charAt(i) == '/') {
					result = path.substring(0, i);
					break;
				}
			}
		}
		return result;
	}
	
}
