package com.pro.gaamer.bd;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/** A readable file path for a picked Uri: the file itself, or a copy of the content in the cache. */
	public static String convertUriToFilePath(Context _context, Uri _uri) {
		if (_uri == null) return null;
		if ("file".equals(_uri.getScheme()) || _uri.getScheme() == null) {
			return _uri.getPath();
		}
		String _name = _uri.getLastPathSegment() == null ? "picked" : new File(_uri.getLastPathSegment()).getName();
		File _copy = new File(_context.getCacheDir(), System.currentTimeMillis() + "_" + _name);
		try (InputStream _in = _context.getContentResolver().openInputStream(_uri);
				OutputStream _out = new FileOutputStream(_copy)) {
			if (_in == null) return null;
			byte[] _buffer = new byte[8192];
			for (int _n; (_n = _in.read(_buffer)) > 0; ) {
				_out.write(_buffer, 0, _n);
			}
			return _copy.getAbsolutePath();
		} catch (Exception _e) {
			return null;
		}
	}
}
