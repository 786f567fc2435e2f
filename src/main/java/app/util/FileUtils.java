/*
 * Builds paths under a fixed folder on external storage, creating missing directories and, in some
 * methods, empty files. Apart from createFile and deleteImage, every method returns null when
 * external storage is not mounted, so callers must handle null.
 */
package app.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {
	private static final String ROOT_DIR_NAME = "/SampleApp";
	private static final String IMAGES_DIR_NAME = ROOT_DIR_NAME + "/images";
	private static final String CACHE_DIR_NAME = ROOT_DIR_NAME + "/cache";

	/**
	 * 获取SD卡根目录
	 * 
	 * @return 根目录文件
	 */
	public static File getRootDir() {
		File f = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			f = new File(Environment.getExternalStorageDirectory()
					+ ROOT_DIR_NAME);
			if (!f.exists()) {
				// mkdir creates only this one level, unlike the mkdirs used by the other methods.
				f.mkdir();
			}
		}
		return f;
	}

	/**
	 * 获取缓存文件
	 * 
	 * 
	 * @param cacheKey
	 *            根据关键字区分不同的缓存
	 * @param dirName
	 *            与cacheKey一起组成缓存文件名
	 */
	public static File getCacheFile(String cacheKey, String dirName) {
		File cacheFile = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File f = new File(Environment.getExternalStorageDirectory()
					+ CACHE_DIR_NAME);
			if (!f.exists()) {
				f.mkdirs();
			}

			// The name joins both arguments, e.g. cacheKey "user" and dirName "list" give
			// user_list.dat in the cache folder.
			cacheFile = new File(f, cacheKey + "_" + dirName + ".dat");
			if (!cacheFile.exists()) {
				try {
					// An empty file is created so the caller gets an existing file; if creation
					// fails, null is returned instead.
					cacheFile.createNewFile();
				} catch (IOException e) {
					return null;
				}
			}
		}
		return cacheFile;
	}

	/**
	 * 获取二级目录
	 * 
	 * @param subDirName
	 *            二级目录名称
	 * @return 二级目录文件
	 */
	public static File getSubDir(String subDirName) {
		File f = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File root = new File(Environment.getExternalStorageDirectory()
					+ ROOT_DIR_NAME);
			if (!root.exists()) {
				root.mkdirs();
			}
			f = new File(root, subDirName);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
		return f;
	}

	/**
	 * 获取apk文件缓存文件
	 * 
	 * @param version
	 *            版本
	 * @return apk文件
	 */
	public static File getApkFile(String version) {
		File f = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File root = new File(Environment.getExternalStorageDirectory()
					+ ROOT_DIR_NAME);
			if (!root.exists()) {
				root.mkdirs();
			}
			// Version "1.2" gives sampleapp_1.2.apk, created empty if absent.
			f = new File(root, "sampleapp_" + version + ".apk");
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					return null;
				}
			}
		}
		return f;
	}

	public static File getImageFile(String imageName) {
		File f = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File root = new File(Environment.getExternalStorageDirectory()
					+ IMAGES_DIR_NAME);
			if (!root.exists()) {
				root.mkdirs();
			}
			// Unlike getCacheFile, only the folder is created; the returned file may not exist.
			f = new File(root, imageName);
		}
		return f;
	}

	public static boolean deleteImage(String imageName) {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File root = new File(Environment.getExternalStorageDirectory()
					+ IMAGES_DIR_NAME);
			if (!root.exists()) {
				root.mkdirs();
			}

			File f = new File(root, imageName);
			if (f.exists()) {
				f.delete();
			}
		}
		// True is returned whether or not storage was mounted, the file existed or the delete
		// succeeded.
		return true;
	}

	/**
	 * 指定目录下的下载文件
	 * 
	 * @param dirPath
	 *            目录的绝对路径
	 */
	public static File createFile(String dirPath) {
		// No storage check and no creation: this only builds a File for a fixed name inside
		// dirPath.
		return new File(dirPath, "yunda.apk");
	}
}
