/*
 * Builds and manages files under the external-storage folder "/LawyerDiary": genFilePath forms the
 * base path, the genFilename overloads add a name and can create the file, and the photo, cache
 * and signature helpers build their paths from these. Timestamped names all share one formatter,
 * so two names made in the same second with the same prefix collide. Other methods write bitmaps
 * and text to disk, copy streams, and prune directory contents by substring, suffix, prefix or
 * age.
 */
package com.solnezo.lawyerdiary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

	/**
	 * Passed to Bitmap.compress; for PNG output Android ignores the quality value, so it only
	 * affects the JPEG writers.
	 */
	private static final int QUALITY = 100;
	private static final String STORAGE_DIRECTORY = "/LawyerDiary";
	public static final String APP_DEFAULT_DIRECTORY = "/RM_Defaults";
	public static final String UPLOAD_DIRECTORY = "/Upload";
	private static final String PHOTO_CACHE_DIRECTORY = "/Cache";
	private static final String PHOTO_DIRECTORY = "/RM_Photos";
	public static final String BACK_UP_DIRECTORY = "/Backup";
	public static final String DATA_ = "data_";
	public static final String LATEST_DATA_ = "data";
	public static final String COMPANY_LOGO = "COMPANY-LOGO";
	public static final String ZIPFILE_ = ".zip";
	public static final String XML = ".xml";
	public static final String CSV = ".csv";
	public static final String DB = ".db";
	public static final String PDF = ".pdf";
	private static final String JPG = ".jpg";
	public static final String JPG_Thumb = "_thumb" + JPG;
	/**
	 * A single backslash; getPhotoFileURL joins URL parts with it and getPhotoHttpURL turns it
	 * back into "/".
	 */
	private static final String FILE_URL_SPLIT = "\\";
	public static final String SL_FILE_URL_SPLIT = "=";
	public static final String HASH = "#";
	public static final String UPLOADSSB = "/uploads/";
	public static final String UPLOADSSL = "/images/attachments/";
	/**
	 * Produces 14 digits from year down to second, used as the timestamp in generated names.
	 */
	private static final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

	/**
	 * Splits on "/" and joins the segments in reverse order with "-": "a/b/c" gives "c-b-a", and
	 * "/a/b" gives "b-a-" because the leading empty segment is appended last.
	 */
	public static String replaceFilename(String filename){
		StringBuilder buffer = new StringBuilder();
		String[] splitURL = filename.split("/");
		for (int i = splitURL.length; --i >= 0;) {
			buffer.append(splitURL[i]);
			if(i != 0){
				buffer.append("-");
			}
		}
		return buffer.toString();
	}

	/**
	 * The result is the external-storage root plus "/LawyerDiary" plus dir, so dir is expected to
	 * begin with "/". A failed mkdirs is only logged and the path is still returned.
	 */
	public static String genFilePath(String dir, boolean mkdirs) {
		StringBuilder buffer = new StringBuilder(Environment
				.getExternalStorageDirectory().toString());
		buffer.append(STORAGE_DIRECTORY);
		buffer.append(dir);

		File folder = new File(buffer.toString());
		if (mkdirs && !folder.exists()) {
			boolean mkdirs2 = folder.mkdirs();
			if (!mkdirs2){
				Log.e(FileUtil.class.getSimpleName(),
						"mkdirs fail:" + buffer.toString());
			}
		}

		return buffer.toString();
	}

	/**
	 * With mkfile false this only computes a path and touches nothing on disk. With mkfile true it
	 * creates the folders and replaces any existing file with an empty one; an IOException is
	 * logged and the File is returned anyway.
	 */
	public static File genFilename(String dir, String prefix, String surfix,
								   boolean mkfile) {

		String path = genFilePath(dir, mkfile);

		String filename = prefix + surfix;

		File file = new File(path, filename);
		if (mkfile) {
			try {
				if (file.exists()){
					file.delete();
				}
				file.createNewFile();
			} catch (IOException e) {
				Log.e(FileUtil.class.getSimpleName(),
						"create file fail:" + file.getName());
				Log.e(FileUtil.class.getSimpleName(), e.getMessage());
				e.printStackTrace();
			}
		}

		return file;

	}

	/**
	 * FileProvider.getUriForFile needs this authority to match a provider declared for the app,
	 * and the file must lie under a path that provider exposes.
	 */
	public static Uri getOutputMediaFileUri(Context context, File file){
		return FileProvider.getUriForFile(context,
				context.getPackageName() + ".provider", file);

	}

	/**
	 * The directory string doubles as the prefix: dir "/Backup" with ".zip" yields a file named
	 * "Backup" + 14 digits + ".zip" inside the Backup folder, since File(parent, child) drops the
	 * child's leading slash.
	 */
	public static File genFilename(String dir, String surfix, boolean mkdirs) {
		return genFilename(dir, dir + format.format(new Date()), surfix, mkdirs);
	}

	private static File genPhotoFilename(String dir, String prefix,
										 String surfix, boolean mkdirs) {
		return genFilename(dir, prefix + format.format(new Date()), surfix, mkdirs);
	}

	/**
	 * With an empty suffix, filename is the whole name. Callers pass "/" + name, and File(parent,
	 * child) still resolves that inside the folder.
	 */
	private static File genPhotoFilename(String dir, String filename, boolean mkfile){
		return genFilename(dir, filename, "", mkfile);
	}

	/**
	 * Resolves the name inside "/RM_Photos" without creating anything and returns File.delete's
	 * result; a name rejected by AppUtils.isNotNull gives false.
	 */
	public static boolean deletePhotoFile(String fileName){
		if (AppUtils.isNotNull(fileName)) {
			File file = genPhotoFilename(PHOTO_DIRECTORY, "/"+fileName, false);
			return file.delete();
		} 
		return false;
	}
	
	public static String getPhotoFilenameFromFileURL(String photoFileURL){
		AppUtils.isNotNull(photoFileURL);
		return null;
	}
	
	public static String getPhotoCacheFilepathFromHttpURL(String szPhotoURL) {
		if (AppUtils.isNotNull(szPhotoURL)){
			File file = genPhotoFilename(PHOTO_CACHE_DIRECTORY, "/"+szPhotoURL.substring(szPhotoURL.lastIndexOf("/") + 1), true);
			return file.getAbsolutePath();
		}
		return null;
	}


	public static String getPhotoCacheFilepath(String photoId) {
		if (AppUtils.isNotNull(photoId)) {
			// Without a "/" lastIndexOf returns -1, so substring(0) keeps the whole id.
			photoId = photoId.substring(photoId.lastIndexOf("/") + 1);
			File file = genPhotoFilename(PHOTO_CACHE_DIRECTORY, "/"+photoId, true);
			return file.getAbsolutePath();
		}
		return null;
	}
	
	public static String getPhotoFileURL(String filename, String folder) {
		if (AppUtils.isNotNull(filename)) {
			StringBuffer buff = new StringBuffer();
			buff.append(FILE_URL_SPLIT);
			buff.append("uploads"); // COMMON WEBSITE FOLDER FOR UPLOADS
			buff.append(FILE_URL_SPLIT);	
			buff.append(folder);
			buff.append(FILE_URL_SPLIT);
			buff.append(filename);
			return buff.toString();
		}
		return null;
	}
	
	public static String getPhotoFilepath(String photoId) {
		if (AppUtils.isNotNull(photoId)) {
			// Computes the path only; mkfile false leaves the disk untouched, so the file may not
			// exist.
			File file = genPhotoFilename(PHOTO_DIRECTORY, "/"+photoId, false);
			return file.getAbsolutePath();
		}
		return null;
	}

	public static String getPhotoHttpURL(String origPhotoPath) {
		if (AppUtils.isNotNull(origPhotoPath)) {
			StringBuffer buff = new StringBuffer();
			origPhotoPath = origPhotoPath.replace(FILE_URL_SPLIT, "/");
			buff.append(origPhotoPath);
			return buff.toString();
		}
		return null;
	}
	
	/**
	 * type is used as the directory below "/LawyerDiary", so it needs the same leading "/" form as
	 * the directory constants.
	 */
	public static boolean isPhotoFileExists(String type, String filename) {
		if (AppUtils.isNotNull(filename)) {
			File file = genPhotoFilename(type, "/"+filename, false);
			return file.exists();
		}
		return false;
	}

	/**
	 * File.length returns 0 for a missing file, so a missing file and an empty file look the same
	 * to the caller.
	 */
	public static long getFileSize(String path){
		File file = new File(path);
		return file.length();
	}

	/**
	 * PNG is lossless, so the output is the full image; a null bitmap yields null instead of an
	 * empty array.
	 */
	public static byte[] getByteArrayFromBitmap(Bitmap bitmap){
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, QUALITY, stream);
		return stream.toByteArray();
	}

	public static boolean deleteFile(String path){
		File file = new File(path);
		return file.delete();
	}

	/**
	 * With a null fileType every entry is deleted. Otherwise the match is a substring test on the
	 * full absolute path, so ".db" also hits "x.db-journal", and a directory name containing it
	 * matches every entry. File.delete does not remove non-empty subdirectories.
	 */
	public static void deleteAllFile(String filepath, String fileType){

		File file = new File(filepath);
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		for (int i = files.length; --i >= 0;) {
			if (fileType == null) {
				boolean delete = files[i].delete();
			} else {
				if (files[i].getAbsolutePath().contains(fileType)) {
					boolean delete = files[i].delete();
				}
			}
		}
	}
	/**
	 * Deletes files in the directory that are more than 5 days old,
	 * stopping once fewer than 5 files remain
	 * @param filepath
	 */
	public static void deleteOlderFiles(String filepath) {
		// The directory is listed again on every pass so that the count test sees deletions made
		// earlier in the same loop.
		File file = new File(filepath);
		File[] listFiles = file.listFiles();
		boolean deleteFlag = false;
		String tag = "FileUtil";

		if(listFiles != null) {
			Calendar cal = Calendar.getInstance();
			// The cutoff is fixed once, before the loop, at the current time minus 5 days.
			cal.add(Calendar.DAY_OF_YEAR, -5);

			for (int i = listFiles.length;  --i >= 0;) {

				File fileRefresh = new File(filepath);
				File[] listFiles1 = fileRefresh.listFiles();
				if (listFiles1 != null && listFiles1.length < 5) {
					break;
				}

				Date lastModDate = new Date(listFiles1[i].lastModified());
				if (lastModDate.before(cal.getTime())) {
					Log.d(tag, "deleteOlderFiles " + listFiles1[i].getName());
					boolean delete = listFiles1[i].delete();
					deleteFlag = true;
				}
			}
			if (deleteFlag) {
				Log.d(tag, "deleted Older Files " + deleteFlag);
			}
		}
	}

	/**
	 * Deletes the files in the directory which are older than two days and whose names start
	 * with fileType
	 * @param filepath
	 * @param fileType
     */
	public static void deleteOlderFilesWithFileName(String filepath, String fileType) {
		// The cutoff is the current time minus 2 days. The prefix test uses only the file name,
		// not the path, and the directory is relisted each pass.
		File file = new File(filepath);
		File[] listFiles = file.listFiles();
		boolean deleteFlag = false;
		String tag = "FileUtil";

		if(listFiles != null) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_YEAR, -2);

			for (int i = listFiles.length;  --i >= 0;) {

				File fileRefresh = new File(filepath);
				File[] listFiles1 = fileRefresh.listFiles();

				if(listFiles1[i].getName().startsWith(fileType)) {
					Date lastModDate = new Date(listFiles1[i].lastModified());
					if (lastModDate.before(cal.getTime())) {
						Log.d(tag, "deleteOlderFilesWithFileName " + listFiles1[i].getName());
						boolean delete = listFiles1[i].delete();
						deleteFlag = true;
					}
				}
			}

			if (deleteFlag) {
				Log.d(tag, "deleted Older Files with prefix " + deleteFlag);
			}
		}
	}

	public static void deleteAllFileWithExtension(String filepath, String extension){

		File file = new File(filepath);
		File[] files = file.listFiles();
		
		if(files != null) {
			for (int i = files.length; --i >= 0;) {
				// endsWith is case-sensitive, so ".zip" does not match "A.ZIP".
				if (files[i].getAbsolutePath().endsWith(extension)) {
					boolean delete = files[i].delete();
				}
			}
		}
	}


	/**
	 * An existing file is deleted and recreated, then the text is written with String.getBytes,
	 * which uses the platform default charset. Any exception returns false.
	 */
	public static boolean writeFileSdcard(String fileName,String message){

		try {
			File file = new File (fileName);
			if (file.exists()) {
				boolean delete = file.delete();
			}
			file.createNewFile();

			FileOutputStream fOut = new FileOutputStream(fileName);

			fOut.write(message.getBytes());

			fOut.close();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public static boolean createAndwriteFileSdcard(String message){

		try {

			// The file name is fixed and the file sits at the external-storage root, so each call
			// overwrites the previous contents.
			File myFile = new File(Environment.getExternalStorageDirectory(), "Apptmnts.txt");
			if (myFile.exists()){
				boolean delete = myFile.delete();
			}
			myFile.createNewFile();
			FileOutputStream fOut = new FileOutputStream(myFile);

			fOut.write(message.getBytes());
			fOut.close();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public static String readFileSdcard(String fileName){

		try {
			FileInputStream fin = new FileInputStream(fileName);

			// Read the file bytes
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			fin.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "".trim() ;
	}

	/**
	 * Any existing file is overwritten because FileOutputStream truncates it. A File is returned
	 * even when writing failed; null comes back only if the failure happens before the File is
	 * made, e.g. a null bitmap.
	 */
	public static File savePhoto2SDCard(Bitmap bitmap, String photoPath) {

		ByteArrayOutputStream bos = null;
		BufferedOutputStream bst = null;
		FileOutputStream fos = null;
		File file = null;

		try {
			bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, bos);
			byte[] bitmapdata = bos.toByteArray();
			file = new File(photoPath);
			if (!file.exists())
				file.createNewFile();
			fos = new FileOutputStream(file);
			bst = new BufferedOutputStream(fos);
			bst.write(bitmapdata);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// bst is closed before fos so that its buffered bytes are flushed into a stream that
			// is still open; reversing the order would lose the buffered data.
			if (bst != null) {
				try {
					bst.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return file;
	}

	public static File saveSignature2SDCard(Bitmap bitmap, String signatureFilename) {

		ByteArrayOutputStream bos = null;
		BufferedOutputStream bst = null;
		FileOutputStream fos = null;
		File file = null;

		try {
			bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, bos);
			byte[] bitmapdata = bos.toByteArray();
			// genPhotoFilename adds a timestamp, so the file becomes "RM_Photos/" +
			// signatureFilename + 14 digits + ".jpg". Since mkfile is true it already exists,
			// empty, before the exists check.
			file = genPhotoFilename(PHOTO_DIRECTORY+"/",signatureFilename,JPG,true);
			if (!file.exists())
				file.createNewFile();
			fos = new FileOutputStream(file);
			bst = new BufferedOutputStream(fos);
			bst.write(bitmapdata);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bst != null) {
				try {
					bst.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return file;
	}

	public static boolean isFileExists(String signaturePath) {
		File file = new File(signaturePath);
		return file.exists();
	}

	/**
	 * Copies in 1 KB chunks until read returns -1 and leaves both streams open for the caller.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
		}
	}

	public static boolean copyFile(String fromFileName, String targetFileName){

		File fromFile = new File(fromFileName);
		File toFile = new File(targetFileName);

		return copyFile_IOOperation(fromFile, toFile);
	}

	/**
	 * createNewFile does nothing if the target exists, and FileOutputStream then truncates it. The
	 * copy uses 4 KB chunks, and an IOException gives false.
	 */
	private static boolean copyFile_IOOperation(File fromFile,File toFile){
		//This will be used to copy one file to another
		try {

			toFile.createNewFile();
			InputStream in = new FileInputStream(fromFile);
			OutputStream out = new FileOutputStream(toFile);

			int size=0;
			byte[] buffer = new byte[1024*4];
			while((size = in.read(buffer)) != -1){
				out.write(buffer, 0, size);
			}
			out.flush();
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}

	}

	// TO COPY THE DB FROM THE INTERNAL MEMORY TO THE SD_CARD

	public static void backupFile(Context context){
		// The source is the app database named "db_name", and the copy goes to "database_copy.db"
		// at the external-storage root, replacing any earlier copy. Failures are only printed.
		String InFileName = context.getDatabasePath("db_name").getPath();
		File dbFile = new File(InFileName);
		FileInputStream fis;
		try {
			fis = new FileInputStream(dbFile);

			String OutFileName = Environment.getExternalStorageDirectory()
					+ "/database_copy.db";

			// Open the copy as the output stream
			OutputStream output = new FileOutputStream (OutFileName);
			// Transfer bytes fromthe inputfile tothe outputfile
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fis.read(buffer))> 0)
			{
				output.write(buffer,0, length);
			}

			// Close the streams
			output.flush();
			output.close( );
			fis.close( );
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace( );
		}
		catch (IOException e)
		{
			e.printStackTrace( );
		}
	}



}
