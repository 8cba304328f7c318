/*
 * Tests ZipUtil and ZipUtilKR against small archives built in the app's cache dir. Each test
 * extracts into the app's files dir and checks that the archive is no longer open in this process.
 * It then reads the extracted files back, and finally reads one entry straight from the archive.
 * held() matches the targets of /proc/self/fd links, so the open-file check relies on a
 * Linux-style /proc.
 */
package com.jalnozo.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

	/** A zip of name, text pairs; a name ending in "/" is a directory entry. */
	private static File zip(String... entries) throws Exception {
		File file = File.createTempFile("core", ".zip", RuntimeEnvironment.getApplication().getCacheDir());
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			// Steps by two over name, text pairs, so an odd count of arguments runs off the array
			// at entries[i + 1].
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		return file;
	}

	private static String read(File dir, String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	/** Whether this process still holds the file open. */
	private static boolean held(File file) throws Exception {
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				// The link target is compared with the canonical path, so a temp dir reached
				// through a symlink still matches.
				if (Files.readSymbolicLink(fd.toPath()).equals(file.getCanonicalFile().toPath())) {
					return true;
				}
			} catch (IOException e) {
				// closed while listed
			}
		}
		return false;
	}

	@Test
	public void unZipMakesTheFoldersOfAnArchiveWithoutDirectoryEntries() throws Exception {
		// No entry ends in "/", so the docs and docs/sub folders exist only as parts of file names
		// and unZip has to create them.
		File zip = zip("top.txt", "top", "docs/a.txt", "a", "docs/sub/b.txt", "b");
		File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unzip/plain");

		ZipUtil.unZip(zip.getPath(), out.getPath());
		assertFalse(held(zip));

		assertEquals("top", read(out, "top.txt"));
		assertEquals("a", read(out, "docs/a.txt"));
		assertEquals("b", read(out, "docs/sub/b.txt"));
		// The name is asked for in upper case, so the test expects getEntryData to match entry
		// names regardless of case.
		assertEquals("b", new String(ZipUtil.getEntryData(zip.getPath(), "DOCS/SUB/B.TXT"), StandardCharsets.UTF_8));
	}

	@Test
	public void unZipKRExtractsKoreanNamesAndSkipsDirectoryEntries() throws Exception {
		File zip = zip("교재/", "", "교재/1강/듣기.txt", "듣기", "x.txt", "x");
		File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unzip/kr");

		ZipUtilKR.unZip(zip.getPath(), out.getPath());
		assertFalse(held(zip));

		assertTrue(new File(out, "교재").isDirectory());
		assertEquals("듣기", read(out, "교재/1강/듣기.txt"));
		assertEquals("x", read(out, "x.txt"));
		// Three counts the "교재/" directory entry along with the two files.
		assertEquals(3, ZipUtilKR.getEntryNames(zip.getPath()).size());
		assertEquals("듣기", new String(ZipUtilKR.getEntryData(zip.getPath(), "교재/1강/듣기.txt"), StandardCharsets.UTF_8));
	}
}
