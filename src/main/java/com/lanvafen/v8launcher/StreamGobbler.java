/*
 * Thread that drains an input stream line by line. Each line is logged with the tag, added to the
 * sink list when one was given and passed to the listener when set. This runs until end of stream
 * or an I/O error, and then the reader is closed.
 */
package com.lanvafen.v8launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StreamGobbler extends Thread {

	private String tag = null;
	private BufferedReader reader = null;
	private List sink = null;
	private LineListener listener = null;

	public StreamGobbler(String tag, InputStream input, List sink) {
		super();
		this.tag = tag;
		this.reader = new BufferedReader(new InputStreamReader(input));
		this.sink = sink;
	}

	@Override
	public void run() {

		String line = null;
		try {
			while ((line = this.reader.readLine()) != null) {
				LogUtil.debug(String.format("[%s] %s", tag, line));
				if (null != sink) {
					sink.add(line);
				}
				if (null != listener) {
					listener.onLine(line);
				}
			}
		} catch (IOException ex) {
		}

		try {
			this.reader.close();
		} catch (IOException ex) {
		}

	}
}
