package com.jalnozo.core.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Zip 파일 처리를 위한 유틸 클래스(한글 파일명 처리 가능)
 */
public class ZipUtilKR {
	/**
	 * 압축을 풀기 위해 파일을 읽을 시 한번에 읽을 바이트 크기
	 */
	public static final int BUFFER_SIZE = 0x1000;

	private static final byte buf[] = new byte[1024];

	/**
	 * zip파일의 압축을 푼다.
	 * 
	 * @param zipFilePath
	 * @param destDir
	 */
	public static void unZip(String zipFilePath, String destDir) throws Exception {

		InputStream is = null;
		FileOutputStream fos = null;
		ZipFile zf = null;

		try {
			// 2. 압축을 풀 파일 zopen
			zf = new ZipFile(zipFilePath, "EUC-KR");

			// 3. zip entry enumerate
			Enumeration<ZipEntry> e = zf.getEntries();

			// 4. 디렉토리 생성: 상위 디렉토리가 있어야 하위 디렉토리 생성 가능함으로
			File dir = new File(destDir);
			dir.mkdirs();

			// 5. zip 파일 추출
			while (e.hasMoreElements()) {

				ZipEntry ze = e.nextElement();
				is = zf.getInputStream(ze);

				String fileName = ze.getName();

				// 파일명에 디렉토리명이 포함되어 있는 경우는 파일명(디렉토리 포함한)을 사용하여
				// 생성하며 디렉토리는 무시한다.
				if (ze.getName().lastIndexOf("/") > 0) {
					String dirs = fileName.substring(0, fileName.lastIndexOf("/"));
					File directory = entryFile(destDir, dirs);
					directory.mkdirs();
				}

				if (ze.isDirectory()) {
					continue;
				}

				try {
					fos = new FileOutputStream(entryFile(destDir, fileName));
					while (true) {
						int nNumberOfBytesRead = is.read(buf);
						if (nNumberOfBytesRead == -1)
							break;
						fos.write(buf, 0, nNumberOfBytesRead);
					}
				} finally {
					// Each entry's output stream is closed before the next entry is read.
					if (fos != null)
						fos.close();
				}
			}
		} catch (Exception e) {
			// Unlike ZipUtil, errors are passed to the caller.
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
			if (zf != null) {
				zf.close();
			}
		}
	}

	private static File entryFile(String baseDir, String name) throws IOException {
		// Same containment check as ZipUtil.entryFile, with the base and name joined by "/".
		File file = new File(baseDir + "/" + name);
		File base = new File(baseDir + "/").getCanonicalFile();
		File target = file.getCanonicalFile();
		String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
		if (!target.equals(base) && !target.getPath().startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: " + name);
		}
		return file;
	}

	/**
	 * Zip 파일에서 지정 파일의 정보를 읽어 반환한다.
	 * 
	 */
	public static byte[] getEntryData(String zipFilePath, String findfile) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream(BUFFER_SIZE);
		ZipFile zf;

		try {
			// Ant lib에 있는 ZipFile을 이용
			zf = new ZipFile(zipFilePath, "EUC-KR");
			Enumeration<ZipEntry> e = zf.getEntries();
			while (e.hasMoreElements()) {
				ZipEntry ze = e.nextElement();
				// The name must match exactly, case included, unlike ZipUtil.getEntryData.
				if (ze.getName().equals(findfile)) {
					InputStream is = zf.getInputStream(ze);
					byte[] Buffer = new byte[1024];
					int nRead;
					try {
						while ((nRead = is.read(Buffer)) != -1) {
							bos.write(Buffer, 0, nRead);
						}
					} catch (Throwable e1) {
						e1.printStackTrace(System.out);
					}
					return bos.toByteArray();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Zip 파일 내의 Entry 이름들을 반환한다.
	 * 
	 * @param zipFilePath
	 * @return
	 */
	public static ArrayList<String> getEntryNames(String zipFilePath) {
		// Never returns null: on failure the list is empty or holds the names read so far.
		ArrayList<String> nameList = new ArrayList<String>();
		ZipFile zf = null;
		try {
			// Ant lib에 있는 ZipFile을 이용
			zf = new ZipFile(zipFilePath, "EUC-KR");
			Enumeration<ZipEntry> e = zf.getEntries();
			while (e.hasMoreElements()) {
				ZipEntry ze = e.nextElement();
				nameList.add(ze.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If opening failed, zf is null and the resulting exception is swallowed here.
				zf.close();
			} catch (Exception e) {
			}
		}
		return nameList;
	}
}
