/*
 * Resolves files and folders under the app's internal, cache and external storage, and offers
 * helpers to delete, read, write, save bitmaps, register images and download text. getFile and
 * getExternalGpxFile go through resolveFile, which splits the path into folder and name, resolves
 * the folder with resolveFolder or getFolder under the chosen FolderType, then applies a FileMode
 * to the file. FolderMode decides whether a missing folder is an error or is created. Text reads
 * and writes use the platform default charset.
 */
package com.lorrario.rundayfree.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileUtil {
	public static enum FolderType {
		FOLDER_INTERNAL_ROOT,
		FOLDER_INTERNAL_GPX,
		FOLDER_INTERNAL_FILES,
		FOLDER_EXTERNAL_ROOT, // SDCARD 저장경로
		FOLDER_EXTERNAL_GPX,
		FOLDER_EXTERNAL_FILES,
		FOLDER_OHTER, // 사용자 지정 경로
	};

	public static enum FolderMode {
		EXISTED_ONLY, // 디렉토리 존재만 체크, 존재하지 않으면 실패 처리 됨
		CREATE_IF_NEEDED, // 디렉토리 없으면 자동생성, 있으면 기존의 것을 사용
		CREATE_WITH_DELETE,
	}

	public static enum FileMode {
		EXISTED_ONLY, // 파일 존재만 체크, 존재하지 않으면 실패 처리 됨
		CREATE_IF_NEEDED, // 파일이 없으면 자동생성, 있으면 기존의 것을 사용
		CREATE_WITH_DELETE, // 파일이 기존것 삭제하고 생성
	}

	/**
	 * Asset Folder 파일 읽기
	 */
	public static String readAsset(Context context, String path) throws Exception {
		AssetManager asset = context.getResources().getAssets();
		InputStream is = asset.open(path);
		// The buffer is sized from available() and filled by a single read, and the bytes are
		// decoded with the default charset.
		byte buf[] = new byte[is.available()];

		is.read(buf);
		is.close();

		return new String(buf);
	}

	public static File getExternalGpxFile(Context context, String path) {
		return getFile(context, path, FolderType.FOLDER_EXTERNAL_GPX, FileMode.CREATE_IF_NEEDED);
	}

	public static boolean deleteTree(Context context, File fileOrDirectory) {
		// Children are removed first because File.delete fails on a directory that is not empty;
		// the result reflects only the top-level delete.
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteTree(context, child);
			}
		}
		return fileOrDirectory.delete();
	}

	public static boolean deleteDirectory(File path) {
		if (path != null && path.isDirectory()) {
			String[] children = path.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDirectory(new File(path, children[i]));
				// Unlike deleteTree, this stops at the first child that cannot be deleted and
				// returns false, leaving the rest in place.
				if (!success) {
					return false;
				}
			}
		}
		return path.delete();
	}

	public static boolean deleteIfExists(File file) {
		// Returns false for a missing file as well as a failed delete, so false alone does not
		// tell the two apart.
		boolean bRet = false;
		if (file.exists()) {
			bRet = file.delete();
		}

		return bRet;
	}

	public static boolean deleteFile(String path) {
		return deleteIfExists(new File(path));
	}

	public static File getFolder(Context context, FolderType folderType, FolderMode folderMode) {
		return resolveFolder(context, "", folderType, folderMode);
	}

	/**
	 * The root bases (getExternalFilesPath, getInternalRootPath) end in "/" and take path by plain
	 * concatenation. The cache, files and gpx bases take path as a child, with or without a leading
	 * "/": "runs" and "/runs" both give ".../gpx/runs".
	 */
	public static File resolveFolder(Context context, String path, FolderType folderType, FolderMode folderMode) {
		File dir = null;
		switch (folderType) {
			case FOLDER_INTERNAL_ROOT:
				if (StringUtil.isNullOrEmpty(path)) {
					dir = new File(getInternalRootPath(context));
				} else {
					dir = new File(getInternalRootPath(context) + path);
				}
				break;
			case FOLDER_INTERNAL_GPX:
				if (StringUtil.isNullOrEmpty(path)) {
					// The INTERNAL_GPX type resolves to the app cache directory, not to a folder
					// named gpx.
					dir = context.getCacheDir();
				} else {
					dir = new File(context.getCacheDir(), path);
				}
				break;
			case FOLDER_INTERNAL_FILES: // 내부단말 Files폴더
				if (StringUtil.isNullOrEmpty(path)) {
					dir = context.getFilesDir();
				} else {
					dir = new File(context.getFilesDir(), path);
				}
				break;
			case FOLDER_EXTERNAL_GPX: // SDCARD gpx폴더
				if (StringUtil.isNullOrEmpty(path)) {
					dir = new File(getExternalFilesPath(context), "gpx");
				} else {
					File tempDir = new File(getExternalFilesPath(context), "gpx");
					dir = new File(tempDir, path);
				}
				break;
			case FOLDER_EXTERNAL_FILES:
				if (StringUtil.isNullOrEmpty(path)) {
					dir = new File(getExternalFilesPath(context));
				} else {
					File tempDir = new File(getExternalFilesPath(context));
					dir = new File(tempDir, path);
				}
				break;
			case FOLDER_EXTERNAL_ROOT:
				if (StringUtil.isNullOrEmpty(path))
					dir = new File(getExternalFilesPath(context));
				else
					dir = new File(getExternalFilesPath(context) + path);
				break;
			case FOLDER_OHTER:
				if (StringUtil.isNullOrEmpty(path)) {
					// A user-supplied location has no base folder, so an empty path gives null
					// rather than a folder.
					return null;
				} else {
					dir = new File(path);
				}
				break;
		}

		// The folder mode is applied after the folder has been chosen: EXISTED_ONLY returns null
		// if it is missing, and CREATE_IF_NEEDED returns null only when mkdirs fails.
		switch (folderMode) {
			case EXISTED_ONLY:
				if (!dir.exists()) {
					LogUtil.logTag("TAG", "Directory is not Exists");
					return null;
				}
				break;
			case CREATE_IF_NEEDED:
				if (!dir.exists()) {
					if (!dir.mkdirs()) {
						LogUtil.logTag("TAG", "Create not Directory");
						return null;
					}
				}
				break;
			case CREATE_WITH_DELETE:
				// In folder mode CREATE_WITH_DELETE the folder is neither checked nor created; it
				// is returned as resolved.
				break;

		}

		return dir;
	}

	public static String getExternalFilesPath(Context context) {
		// The trailing "/" lets callers append a relative path by plain concatenation.
		return context.getExternalFilesDir(null).getAbsolutePath() + "/";
	}

	public static File getFile(Context context, String path, FolderType folderType, FileMode fileMode) {
		return resolveFile(context, path, folderType, FolderMode.CREATE_IF_NEEDED, fileMode);
	}

	public static File resolveFile(Context context, String path, FolderType folderType, FolderMode folderMode,
	                               FileMode fileMode) {
		File dir = null;
		File filePath = null;

		if (StringUtil.isNullOrEmpty(path))
			return null;

		// A path with a non-empty folder part is split at its last "/": "runs/a.gpx" resolves
		// folder "runs" under the base, while "a.gpx" and "/a.gpx" both resolve the base folder
		// itself.
		if (path.contains("/") && path.substring(0, path.lastIndexOf("/")).length() > 0) // 디렉토리 경로에 "/" 포함
			dir = resolveFolder(context, path.substring(0, path.lastIndexOf("/")), folderType, folderMode);
		else
			dir = getFolder(context, folderType, folderMode);

		if (dir != null) {
			// The kept name still starts with "/" (for example "/a.gpx"); File(dir, name) still
			// treats it as a child of dir.
			if (path.contains("/"))
				path = path.substring(path.lastIndexOf("/"));

			// The name is a child of dir, with or without the leading "/" kept from the split.
			filePath = new File(dir, path);
			LogUtil.logTag("TAG", "path --> " + filePath.getPath());
		}

		// The file mode is applied to the resolved file: EXISTED_ONLY returns null if it is
		// missing, CREATE_IF_NEEDED creates an empty file only when absent, and CREATE_WITH_DELETE
		// replaces any existing file with an empty one. For example getExternalGpxFile(context,
		// "run1.gpx") makes the gpx folder if needed and returns that folder's run1.gpx, creating
		// it empty if absent.
		switch (fileMode) {
			case EXISTED_ONLY:
				if (!filePath.exists()) {
					LogUtil.logTag("TAG", "file is not Exists");
					return null;
				}
				break;
			case CREATE_IF_NEEDED:
				if (!filePath.exists()) {
					try {
						filePath.createNewFile();
					} catch (IOException e) {
						LogUtil.logTag("TAG", "CREATE_IF_NEEDED--> Create not file");
						return null;
					}
				}
				break;
			case CREATE_WITH_DELETE:
				// Deleting first makes createNewFile succeed in creating a fresh empty file
				// instead of leaving the old contents.
				if (filePath.exists()) {
					filePath.delete();
					LogUtil.logTag("TAG", "CREATE_ONLY--> file delete");
				}

				try {
					filePath.createNewFile();
				} catch (IOException e) {
					LogUtil.logTag("TAG", "CREATE_ONLY--> Create not file");
					return null;
				}
				break;
		}

		return filePath;
	}

	/**
	 * 내부단말 저장공간 경로
	 */
	public static String getInternalRootPath(Context context) {
		// Builds the internal data path from the package name by a fixed pattern; the trailing "/"
		// allows plain concatenation in resolveFolder.
		return "/data/data/" + context.getPackageName() + "/";
	}

	/**
	 * File 체크
	 */
	public static boolean fileExists(File mFile) {
		return mFile.exists();
	}

	/**
	 * image Bitmap Get
	 */
	public static Bitmap loadBitmap(String path) {
		try {
			File f = new File(path);
			if (!f.exists()) {
				return null;
			}
			// The rotation read from the file is applied to the decoded bitmap by
			// CommonUtil.rotateBitmap; a missing file or any exception during decoding gives null.
			int rotation = CommonUtil.getImageRotation(path);
			return CommonUtil.rotateBitmap(BitmapFactory.decodeFile(path), rotation);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * File 읽기
	 */
	public static String readFile(File file) throws IOException {

		FileInputStream stream = null;
		// The buffer size is the file length cast to int, and a single read fills it; an error
		// while closing is printed, not thrown.
		byte[] b = new byte[(int) file.length()];
		try {

			stream = new FileInputStream(file);
			stream.read(b);

		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return new String(b);
	}

	public static String readText(String file) throws IOException {
		return readFile(new File(file));
	}

	public static void addToMediaStore(Context context, File mFile) {
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.TITLE, "Runday");
		image.put(MediaStore.Images.Media.DISPLAY_NAME, mFile.getName());
		image.put(MediaStore.Images.Media.DESCRIPTION, "App Image");
		image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
		image.put(MediaStore.Images.Media.ORIENTATION, 0);
		File parent = mFile.getParentFile();
		// Both the bucket path and the bucket name are lowercased, and the bucket id is the hash
		// of the lowercased parent path, so files in one folder share a bucket. The raw "_size"
		// and "_data" columns carry the byte length and the absolute path; the Uri returned by
		// insert is not used.
		String path = parent.toString().toLowerCase();
		String name = parent.getName().toLowerCase();
		image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
		image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
		image.put("_size", mFile.length());
		image.put("_data", mFile.getAbsolutePath());

		ContentResolver cr = context.getContentResolver();
		cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
	}

	/**
	 * 디렉토리 하위폴더 삭제
	 */
	public static void clearDirectory(String directory) {
		File f = new File(directory);
		if (f.exists()) {
			// Despite the name, this deletes the contents recursively and then the directory
			// itself, so callers that still need the folder must create it again.
			File[] files = f.listFiles();
			for (File file : files) {
				if (file.isDirectory()) {
					clearDirectory(file.getAbsolutePath());
				} else {
					file.delete();
				}
			}
			f.delete();
		}
	}

	/**
	 * Bitmap to jpeg
	 */
	public static File saveJpeg(Bitmap bitmap, String filePath) {
		FileOutputStream fos;
		// The extension is appended here, so callers pass the path without ".jpg"; missing parent
		// folders are created first.
		filePath += ".jpg";
		File mFile = new File(filePath);
		if (!mFile.getParentFile().exists()) {
			mFile.getParentFile().mkdirs();
		}
		try {
			mFile.createNewFile();
			fos = new FileOutputStream(mFile);
			// JPEG is written at quality 90. Write errors are only printed, and the File is
			// returned either way.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return mFile;
	}

	/**
	 * Bitmap to png
	 */
	public static File savePng(Bitmap bitmap, String filePath) {
		FileOutputStream fos;
		filePath += ".png";
		File mFile = new File(filePath);
		if (!mFile.getParentFile().exists()) {
			mFile.getParentFile().mkdirs();
		}
		try {
			mFile.createNewFile();
			fos = new FileOutputStream(mFile);
			// Same flow as saveJpeg with ".png"; PNG is lossless, so Android ignores the quality
			// value.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return mFile;
	}

	/**
	 * binary data and text download to url
	 */
	public static String downloadText(String strUrl) throws IOException {
		URL url = new URL(strUrl);
		return readUrl(url);
	}

	/**
	 * binary data and text download to url
	 */
	public static String readUrl(URL url) throws IOException {
		InputStream is = null;
		StringBuilder resultBuf = new StringBuilder();
		// Bytes are read in 1024-byte chunks into one buffer and decoded only once at the end, so
		// a multi-byte character split across two chunks still decodes whole.
		byte[] b = new byte[1024];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			is = url.openStream(); // throws an IOException

			while (true) {
				int length = is.read(b);
				if (length == -1)
					break;

				bytes.write(b, 0, length);
			}
			resultBuf.append(new String(bytes.toByteArray()));
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return resultBuf.toString();
	}

	/**
	 * String write to file
	 */
	public static File writeText(String buffer, File file) throws IOException {
		FileOutputStream stream = null;
		try {

			// FileOutputStream opened this way truncates the file, so the buffer replaces any
			// earlier contents.
			stream = new FileOutputStream(file);
			stream.write(buffer.getBytes());

		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return file;
	}

	public static File writeTextToPath(String buffer, String path) throws IOException {
		return writeText(buffer, new File(path));
	}
}
