package com.jalnozo.core.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 파일 입출력 유틸 클래스
 */
public class FileIO {

	/**
	 * 스트림의 내용을 파일에 저장하고 두 스트림을 닫는다.
	 * 
	 * @param in
	 * @param out
	 */
	public static void saveFileData(InputStream in, FileOutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[ZipUtil.BUFFER_SIZE];
			int read;
			while((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}
}
