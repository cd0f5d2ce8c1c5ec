/*
 * Reads a binary data file opened through XTool. create reads a header of a version int, a UTF
 * description and a record count, and returns null if the file is missing or the header is short.
 * The read methods then take fields in stream order, so callers must read the same order and types
 * the file was written with. Each read returns 0 or "" instead of throwing at end of data or on
 * error.
 */
package com.raldador.tools;

import a5game.common.XTool;

import android.util.Log;

import java.io.DataInputStream;

public class XDReader {
	private int version;
	private int recordCount;
	private String describe;

	private String error_info;
	private DataInputStream dis;

	public static XDReader create(String filename) {
		XDReader thiz = new XDReader();
		if (!thiz.init(filename))
			return null;
		return thiz;
	}

	/**
	 * Only a missing file sets error_info; a short or malformed header closes the stream and
	 * leaves error_info null.
	 */
	boolean init(String filename) {
		dis = XTool.getXdFileDataInput(filename);
		if (dis == null) {
			error_info = "File not found";
			return false;
		}

		try {
			version = dis.readInt();
			describe = dis.readUTF();
			recordCount = dis.readInt();
			error_info = null;
			return true;
		} catch (Exception e) {
			Log.e("XDReader", "error while read file");
			close();
			return false;
		}
	}

	/**
	 * After close the stream is null, so further reads or a second close throw inside their try
	 * and fall back to defaults.
	 */
	public void close() {
		try {
			dis.close();
		} catch (Exception e) {
		} finally {
			dis = null;
		}
	}

	public String getLastError() {
		return error_info;
	}

	public int readInt() {
		int ret = 0;

		try {
			ret = dis.readInt();
		} catch (Exception e) {
		}

		return ret;
	}

	public float readFloat() {
		float ret = 0;

		try {
			ret = dis.readFloat();
		} catch (Exception e) {
		}

		return ret;
	}
	public String readString(){
		String ret = "";
		try {
			ret = dis.readUTF();
		} catch (Exception e) {
		}

		return ret;
	}
	public byte readByte(){
		byte ret = 0;
		try {
			ret = dis.readByte();
		} catch (Exception e) {
		}
		return ret;
		
	}
	public short readShort(){
		short ret = 0;

		try {
			ret = dis.readShort();
		} catch (Exception e) {
		}
		return ret;
		
	}
	public int getVersion()
	{
		return version;
	}

	public int getRecordCount()
	{
		// Record count from the header; nothing here checks it against the records actually read.
		return recordCount;
	}

	public String getDescribe()
	{
		return describe;
	}
}
