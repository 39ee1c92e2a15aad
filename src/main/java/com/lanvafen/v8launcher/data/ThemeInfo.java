/*
 * Describes one installed theme and builds it from disk. installFromZip unpacks an archive into a
 * per-theme folder, refusing entries that resolve outside it, deletes the archive on success, and
 * hands the folder to loadTheme. loadTheme maps known file names to paths, reads name, size,
 * version and description from one JSON file and widget colors, sizes and positions from another,
 * and keeps a theme only if it got a name. Parse errors are printed and leave fields at their
 * defaults.
 */
package com.lanvafen.v8launcher.data;

import android.text.TextUtils;

import com.lanvafen.v8launcher.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeInfo{

    /**
     * When set, bad arguments to installFromZip throw instead of returning null, and unzip
     * failures print stack traces.
     */
    protected static boolean debugEnabled = false;
    protected static final String TAG = ThemeInfo.class.getSimpleName();
	public String name;
	public String picPath;
	public String wallpaper1Path;
	public String wallpaper2Path;
	public String wallpaper3Path;
	public String directoryPath;
	public String previewPath;
	public String themeId;
	public String description;
	public String version;
	public String size;
	public ArrayList extraPaths = new ArrayList();
	public ArrayList screenshots = new ArrayList();
	public int calendarDateSize;
	public int calendarDaySize;
	public int calendarDayPosition;
	public int calendarDatePosition;
	public String calendarDayColor;
	public String calendarDateColor;
	public String touchPanelColor;
	public String touchPanelFontColor;
	/**
	 * Touch panel defaults used when widgetInfo.xml omits a key; the title flag starts at 1, the
	 * rest at 0.
	 */
	public int touchPanelCorner = 0;
	public int touchPanelTitle = 1;
	public int touchPanelHaveTitleDiv = 0;
	public int touchPanelHaveItemDiv = 0;
	public String touchPanelDividerColor;
	public String touchPanelWeatherColor;
	public String touchPanelWeatherFontColor;
	public int clockHourHandWidth;
	public int clockMinuteHandWidth;
	public int clockSecondHandWidth;
	public String clockHourHandColor;
	public String clockMinuteHandColor;
	public String secondHandColor;

	/**
	 * Works from one directory listing, so only files directly inside path are seen, apart from
	 * the contents of a screenshots subfolder. A missing or unreadable directory yields a null
	 * listing and so a null result.
	 */
	public static ThemeInfo loadTheme(String path, String themeId) {
		ThemeInfo themeInfo = new ThemeInfo();
		themeInfo.themeId = themeId;
		themeInfo.directoryPath = path;
		File directory = new File(path);
		File[] files = directory.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; ++i) {
				File file = files[i];
				// The content is parsed as JSON despite the file extension; its name key decides
				// whether a theme is returned at all.
				if (file.getName().equals("themeInfo.xml")) {
					parseThemeInfo(file.getAbsolutePath(), themeInfo);
				} else if (file.getName().equals("pic.jpg")) {
					themeInfo.picPath = file.getAbsolutePath();
				} else if (file.getName().equals("wallpaper1.jpg")) {
					themeInfo.wallpaper1Path = file.getAbsolutePath();
				} else {
					if (file.getName().equals("wallpaper2.jpg")) {
						themeInfo.wallpaper2Path = file.getAbsolutePath();
						continue;
					}
					if (file.getName().equals("wallpaper3.jpg")) {
						themeInfo.wallpaper3Path = file.getAbsolutePath();
						continue;
					}
					// The icons folder is skipped; nothing is recorded for it.
					if (file.getName().equals("icons")) {
						continue;
					}
					if (file.getName().equals("widgetInfo.xml")) {
						parseWidgetInfo(file.getAbsolutePath(), themeInfo);
					} else if (file.getName().equals("screenshots")
							&& file.isDirectory()) {
						// Replaces the list and adds every entry in the folder, files or
						// subfolders, in whatever order listFiles returns.
						themeInfo.screenshots = new ArrayList();
						File[] screenshotFiles = file.listFiles();
						if (screenshotFiles != null) {
							for (int j = 0; j < screenshotFiles.length; ++j) {
								themeInfo.screenshots.add(screenshotFiles[j]
										.getAbsolutePath());
							}
						}
					}
				}
			}
		}

		// A theme without a name, for example when themeInfo.xml is missing, empty or unparseable,
		// is discarded.
		return themeInfo.name == null ? null : themeInfo;
	}

	public static ThemeInfo installFromZip(String zipFilePath,
			String installDir, String themeId) {
        // Any null argument throws when debugEnabled is set and returns null otherwise.
        if(zipFilePath == null || installDir == null || themeId == null){
            if(debugEnabled){
                throw new RuntimeException();
            }else{
                return null;
            }
        }
		// Each theme gets its own folder named after its id, e.g. installDir/abc for id abc.
		String targetDir = installDir + File.separator + themeId;
		boolean unpacked = unzipTo(zipFilePath, targetDir);
		if (unpacked) {
            File zipFile = new File(zipFilePath);
            // The archive is removed only after a complete unpack; on failure it stays, as do any
            // files already extracted.
            zipFile.delete();
			// loadTheme can still return null here if the unpacked folder lacks a named theme.
			return loadTheme(targetDir, themeId);
		}
		return null;
	}

	private static void parseThemeInfo(String xmlPath, ThemeInfo themeInfo) {
		String themeInfoContent = com.lanvafen.v8launcher.utils.IoUtils
				.readFile(xmlPath);
		// An empty or unreadable file leaves all four fields unset. A JSON error stops at the
		// failing key, keeping the fields read before it.
		if (!TextUtils.isEmpty(themeInfoContent)) {
			try {
				JSONObject json = new JSONObject(themeInfoContent);
				if (json.has("name")) {
					themeInfo.name = json.getString("name");
				}

				if (json.has("size")) {
					themeInfo.size = json.getString("size");
				}

				if (json.has("version")) {
					themeInfo.version = json.getString("version");
				}

				if (json.has("description")) {
					themeInfo.description = json.getString("description");
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Returns true when path is an existing directory or could be created with its parents, and
	 * false when it is an existing regular file or creation fails.
	 */
	private static boolean ensureDirectory(String path) {
		File file = new File(path);
		boolean isSuccess = true;
		if (!file.exists() || !file.isFile()) {
			if (!file.exists()) {
				isSuccess = file.mkdirs();
			}

			return isSuccess;
		} else {
			return false;
		}
	}

	private static void parseWidgetInfo(String filePath, ThemeInfo themeInfo) {
		String content = com.lanvafen.v8launcher.utils.IoUtils.readFile(filePath);
		// Missing keys leave the field defaults; a value getInt cannot convert throws
		// JSONException, which stops parsing there and keeps only the keys read before it.
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				if (json.has("calendar_day_size")) {
					themeInfo.calendarDaySize = json.getInt("calendar_day_size");
				}

				if (json.has("calendar_date_size")) {
					themeInfo.calendarDateSize = json.getInt("calendar_date_size");
				}

				if (json.has("calendar_day_color")) {
					themeInfo.calendarDayColor = json.getString("calendar_day_color");
				}

				if (json.has("calendar_date_color")) {
					themeInfo.calendarDateColor = json.getString("calendar_date_color");
				}

				if (json.has("calendar_day_position")) {
					themeInfo.calendarDayPosition = json.getInt("calendar_day_position");
				}

				if (json.has("calendar_date_position")) {
					themeInfo.calendarDatePosition = json.getInt("calendar_date_position");
				}

				if (json.has("touch_panel_color")) {
					themeInfo.touchPanelColor = json.getString("touch_panel_color");
				}

				if (json.has("touch_panel_font_color")) {
					themeInfo.touchPanelFontColor = json.getString("touch_panel_font_color");

				}

				if (json.has("touch_panel_corner")) {
					themeInfo.touchPanelCorner = json.getInt("touch_panel_corner");

				}
				if (json.has("touch_panel_title")) {
					themeInfo.touchPanelTitle = json.getInt("touch_panel_title");
				}
				if (json.has("touch_panel_have_title_div")) {
					themeInfo.touchPanelHaveTitleDiv = json.getInt("touch_panel_have_title_div");
				}
				if (json.has("touch_panel_have_item_div")) {
					themeInfo.touchPanelHaveItemDiv = json.getInt("touch_panel_have_item_div");
				}

				if (json.has("touch_panel_div_color")) {
					themeInfo.touchPanelDividerColor = json.getString("touch_panel_div_color");
				}

				if (json.has("touch_panel_weather_color")) {
					themeInfo.touchPanelWeatherColor = json.getString("touch_panel_weather_color");
				}

				if (json.has("touch_panel_weather_font_color")) {
					themeInfo.touchPanelWeatherFontColor = json.getString("touch_panel_weather_font_color");
				}
				if (json.has("clock_hour_hand_width")) {
					themeInfo.clockHourHandWidth = json.getInt("clock_hour_hand_width");

				}
				if (json.has("clock_minute_hand_width")) {
					themeInfo.clockMinuteHandWidth = json.getInt("clock_minute_hand_width");
				}

				if (json.has("clock_second_hand_width")) {
					themeInfo.clockSecondHandWidth = json.getInt("clock_second_hand_width");
				}

				if (json.has("clock_hour_hand_color")) {
					themeInfo.clockHourHandColor = json.getString("clock_hour_hand_color");
				}

				if (json.has("clock_minute_hand_color")) {
					themeInfo.clockMinuteHandColor = json.getString("clock_minute_hand_color");
				}

				if (json.has("clock_second_hand_color")) {
					themeInfo.secondHandColor = json.getString("clock_second_hand_color");
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Canonical paths resolve .. segments and symbolic links before the prefix test. The separator
	 * is appended so that /data/theme does not accept /data/themeX as inside.
	 */
	private static boolean isInsideDirectory(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath)
				|| targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	/**
	 * Extracts every entry of the archive under directory, stopping at the first entry that
	 * escapes it, fails to write or whose folder cannot be made; earlier entries stay on disk.
	 * Also returns false when the directory cannot be prepared or the archive cannot be opened.
	 */
	private static boolean unzipTo(String zipFile, String directory) {
		ZipFile zip = null;
		boolean isSuccess = true;
		// One 1 KiB buffer is reused for every entry.
		byte[] buffer = new byte[1024];
		if (!ensureDirectory(directory)) {
			return false;
		} else {
			try {
				zip = new ZipFile(zipFile);
				Enumeration entries = zip.entries();

				// The outer loop runs once: after the entries are exhausted or a break, it returns
				// the result directly, and the finally block still closes the archive.
				while (true) {
					while (entries.hasMoreElements()) {
						ZipEntry zipEntry = (ZipEntry) entries.nextElement();
						String path = directory + File.separator
								+ zipEntry.getName();
						// An entry name such as ../x would resolve outside the theme folder; the
						// whole unpack then fails.
						if (!isInsideDirectory(new File(directory), new File(path))) {
							isSuccess = false;
							break;
						}
						// A file entry's parent folder is made here, since a zip may list no
						// directory entries, or list them after their files.
						if (!zipEntry.isDirectory()) {
							File outFile = new File(path);
							outFile.getParentFile().mkdirs();
							BufferedOutputStream out = null;
							BufferedInputStream is = null;

							try {
								out = new BufferedOutputStream(
										new FileOutputStream(outFile));
								is = new BufferedInputStream(
										zip.getInputStream(zipEntry));

								int len;
								while ((len = is.read(buffer)) != -1) {
									out.write(buffer, 0, len);
								}
							} catch (IOException ex) {
								if (debugEnabled) {
									ex.printStackTrace();
								}

								isSuccess = false;
								break;
							} finally {
								com.lanvafen.v8launcher.utils.IoUtils.closeQuietly(is);
								com.lanvafen.v8launcher.utils.IoUtils.closeQuietly(out);
							}
						} else if (!ensureDirectory(path)) {
							isSuccess = false;
							break;
						}
					}

					boolean result = isSuccess;
					return result;
				}
			} catch (IOException ex) {
				if (debugEnabled) {
					ex.printStackTrace();
				}

				isSuccess = false;
			} finally {
				if (zip != null)
					try {
						zip.close();
					} catch (IOException closeException) {
						if (debugEnabled) {
							closeException.printStackTrace();
						}
					}

			}

			// Reached only after an IOException escapes the loop, so it returns false.
			return isSuccess;
		}
	}
}
