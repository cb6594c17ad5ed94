package com.ralsavia.reader.util;

import android.content.Context;
import android.util.Log;

import com.ralsavia.reader.util.image.BitmapCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import junit.framework.Assert;

/**
 * PPFileHelper.
 * Handles file operations like copying and moving of files
 */
public class FileHelper {
	
	private final Context context;

	public FileHelper( Context context ) {
		this.context = context;
	}

	/**
	 * Canonical paths resolve ".." parts, so an entry such as "../x" lands outside the target and
	 * is rejected.
	 */
	private String validateEntryPath(String entryName, String targetFolder )
			throws IOException {
		File f = new File( entryName );
		String canonicalPath = f.getCanonicalPath();

		File iD = new File( targetFolder );
		String canonicalID = iD.getCanonicalPath();

		// The entry must be the target itself or lie below it, so a sibling such as "target2" fails.
		if ( !canonicalPath.equals(canonicalID) && !canonicalPath.startsWith(canonicalID + File.separator)) {
			throw new IllegalStateException(
					"File is outside extraction target directory.");
		}
		return canonicalPath;
	}

	private String copyFile(File origin, File destination) {
		// Returns the destination path, or "" if the copy failed.
		String copyPath = "";
		
		try {
			InputStream is = new FileInputStream(origin);
			PPUtilities.writeStreamToFile(is, destination.getAbsolutePath());
			copyPath = destination.getAbsolutePath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return copyPath;
	}

	/**
	 * Unzips a zip file into a target directory.
	 * 
	 * @param targetDirectoryName
	 *            target directory the zip file should be unzipped into
	 * @param zippedFile
	 *            File object to the actual file on disk
	 * @param zippedInfoFile
	 *            info file copied next to the target directory, if it exists
	 * @param deleteZip
	 *            Boolean indicating whether the source file should be deleted
	 *            after extracting it, true = delete, false = keep
	 * @return the target directory, or null if unzipping failed
	 */

	public File unzipFile( String targetDirectoryName, File zippedFile, File zippedInfoFile, boolean deleteZip ) {
		long startTime = System.currentTimeMillis();
		BitmapCache bc = BitmapCache.getInstance();

		try {
			long length = 0;
			int count = 0;

			ZipInputStream zis = new ZipInputStream( bc.openStream( zippedFile.getAbsolutePath() ) );
			Assert.assertNotNull( zis );

			// number of entries read, including directories
			int entries = 0;
			ZipEntry ze = null;
			while ( (ze = zis.getNextEntry()) != null ) {
				String name = ze.getName();

				if (!ze.isDirectory()) {
					// Each entry is written straight from the zip stream, and only after its path
					// has been checked.
					PPUtilities.writeStreamToFile( zis, validateEntryPath(targetDirectoryName + "/" + name, targetDirectoryName));
					// length is overwritten each time, so the log reports only the last file's
					// size.
					length = ze.getSize();
					count++;
				}
				// Directories count toward the limit; a 1025th entry aborts the extraction after
				// the earlier files were already written.
				if ( ++entries > 1024 ) {
					throw new IllegalStateException("Too many files to unzip.");
				}
			}
			long endTime = System.currentTimeMillis();
			Log.i("Ralsavia", "PPFileHelper.unzipFile - " + zippedFile.getName() + ", unzipped " + count + " files, " + (length / 1024) + " K, " + (endTime - startTime) + "ms");
			
			// The info file goes next to the target directory, for example "dir.ppfileinfo".
			if( zippedInfoFile.exists() ) {
				copyFileTo( zippedInfoFile.getAbsolutePath(), new File( targetDirectoryName + ".ppfileinfo" ) );
			}
			
			if ( deleteZip ) {
				// The zip is deleted only after a full successful extraction.
				zippedFile.delete();
			}
			return new File( targetDirectoryName );
		} 
		catch (Exception e) {
			Log.e("Ralsavia", "PPFileHelper.unzipFile - error during unzipping: ", e);
			return null;
		}
	}

	public File getFileInDirectory(String directoryName, String fileName) {
		File destinationDir = context.getDir(directoryName, 0);
		return new File(destinationDir, fileName);
	}

	/**
	 * Read the entire file and return its contents as a String
	 * 
	 * @param file
	 *            , the file to read
	 * @return the content of the file as a String
	 * @throws IOException
	 */
	public String readAll2(File file) throws IOException {
		InputStream stream = new FileInputStream(file);
		int content;
		StringBuilder contentString = new StringBuilder();

		if (stream == null) {
			throw new IllegalArgumentException(
					"readAll() was passed a null stream!");
		}

		// Each byte becomes one char, so only single-byte text such as ASCII reads correctly.
		while ((content = stream.read()) >= 0) {
			contentString.append((char) content);
		}

		return contentString.toString();
	}

	public String copyFileTo( String originPath, File destinationPath ) {
		return this.copyFile(new File(originPath), destinationPath);
	}

	/** True when every file was copied. */
	public boolean copyRecursively(File source, File destination) {
		boolean copied = true;
		if (source.isDirectory()) {
			if( !destination.exists() ) {
				destination.mkdirs();
			}
			
			// source.list() returns null on an I/O error, which would throw here.
			for (String child : source.list()) {
				copied &= copyRecursively(new File(source, child), new File(destination, child));
			}
		} else {
			copied = !this.copyFile(source, destination).isEmpty();
		}
		return copied;
	}

	public void deleteRecursively(String path) {
		File f = new File(path);
		
		if( f.exists() ) {
			if ( !f.isDirectory() ) {
				boolean delete = f.delete();
				DebugLog.assertTrue( delete, "PPUtilities.deleteFiles - " + path );
			} else {
				for ( String c : f.list() ) {
					deleteRecursively( new File(path, c).getAbsolutePath() );
				}
				boolean delete = f.delete();
				DebugLog.assertTrue( delete, "PPUtilities.deleteFiles - " + path + " (dir)" );
			}
		}
	}
	
	public void writeStringToFile( String contents, String control, String path) {
		try {
			// control names the app-private directory that getDir creates when missing.
			File destination = this.getFileInDirectory(control, path);
			FileOutputStream fos = new FileOutputStream(destination);
			// Written with the platform default charset.
			fos.write(contents.getBytes());
			fos.close();
		} catch(Exception e) {
			Log.w("Ralsavia", "PPFileHelper.writeContentsOfStringToFile() - an error occurred writing file", e);
		}
	}

	public void moveFile(File origin, File destination) {
		// The source is deleted only when every part of the copy succeeded.
		if ( this.copyRecursively( origin, destination ) ) {
			this.deleteRecursively( origin.getAbsolutePath() );
		}
	}
}
