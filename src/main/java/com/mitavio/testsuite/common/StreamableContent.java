/*
 * Content with a file name and length that writes itself to an output stream.
 */
package com.mitavio.testsuite.common;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamableContent {

	String getFileName();

	long length();

	void writeTo(OutputStream outputStream) throws IOException;
}
