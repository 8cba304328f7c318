package com.jalnozo.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Zip 파일 처리를 위한 유틸 클래스
 */
public class ZipUtil {

	/**
	 * 압축을 풀기 위해 파일을 읽을 시 한번에 읽을 바이트 크기
	 */
	public static final int BUFFER_SIZE = 0x1000;
	
	/**
	 * zip파일의 압축을 푼다.
	 * 
	 * @param zipFile
	 * @param targetPath
	 */
	public static void unZip(String zipFile, String targetPath) {
		
		File zip = new File(zipFile);
		File path = new File(targetPath);
		
		if(!path.exists()) {
			path.mkdirs();
		}
					
		try {
			ZipEntry zipEntry = null;
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
			ZipFile file = new ZipFile(zip);
			
			// Folders are made for directory entries and for the parents of file entries, so an
			// archive without directory entries extracts whole too.
			while((zipEntry = zis.getNextEntry()) != null) {
						
				if(zipEntry.isDirectory()) {
					File dir = entryFile(path, zipEntry.getName());
					dir.mkdirs();
					
				} else {
					File out = entryFile(path, zipEntry.getName());
					out.getParentFile().mkdirs();
					InputStream in = file.getInputStream(zipEntry);
					
					FileIO.saveFileData(in, new FileOutputStream(out));
				}
			}
			file.close();
			zis.close();
		} catch(IOException e) {
			e.printStackTrace();
		}		
	}
	
	private static File entryFile(File dir, String name) throws IOException {
		File file = new File(dir, name);
		// Both paths are made canonical so ".." and links are resolved before comparing. With base
		// /a/out, "../x" becomes /a/x and is rejected.
		File base = new File(dir.getPath() + "/").getCanonicalFile();
		File target = file.getCanonicalFile();
		// The trailing separator keeps a sibling such as /a/out2 from passing as inside /a/out.
		String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
		if(!target.equals(base) && !target.getPath().startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: " + name);
		}
		return file;
	}
	
	/**
	 * Zip 파일에서 지정 파일의 정보를 읽어 반환한다.
	 * 
	 * @param zipFile
	 * @param name
	 * @return
	 */
	public static byte[] getEntryData(String zipFile, String name) {
		
		File zip = new File(zipFile);
		
		try {
			ZipEntry zipEntry = null;
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
			
			while((zipEntry = zis.getNextEntry()) != null) {					
					
				// Names match case-insensitively; the first match wins.
				if(zipEntry.getName().equalsIgnoreCase(name)) {
					ZipFile file = new ZipFile(zip);
					InputStream in = file.getInputStream(zipEntry);
					
					ByteBuffer bb = ByteBuffer.allocate(in.available());
					byte[] buffer = new byte[BUFFER_SIZE];
					int read = 0;
					
					do {
						read = in.read(buffer, 0, buffer.length);
						
						// 스트림 끝(-1)에서는 기록하지 않는다.
						if(read > 0) {
							bb.put(buffer, 0, read);
						}

					} while(read > 0);
					return bb.array();
				}
			}
			
			zis.close();
		} catch(IOException e) {
			e.printStackTrace();
		}	
		
		// Null means no matching entry or a read error.
		return null;
	}
	
	/**
	 * Zip 파일 내의 Entry 이름들을 반환한다.
	 * 
	 * @param zipFile
	 * @return
	 */
	public static String[] getEntryNames(String zipFile) {
		File zip = new File(zipFile);
		List<String> nameList = new Vector<String>();
		
		try {
			ZipEntry zipEntry = null;
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
			
			while((zipEntry = zis.getNextEntry()) != null) {		
				
				nameList.add(zipEntry.getName());
			}			
			int count = nameList.size();
			// With no entries, or on an IOException, this returns null, never an empty array.
			if(count > 0) {
				String[] names = new String[count];
				for(int i=0; i < count; i++) {
					names[i] = nameList.get(i);
				}
				nameList.clear();
				return names;
			}
						
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
