/* Stand-in for the host's IPC message reader: parses its XML with the JDK's SAX parser, calling the
 * subclass's startElement and endElement. */
package com.ibm.workplace.notes.ipc.xml.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public abstract class SAXReader extends DefaultHandler {
	private final InputStream input;

	public SAXReader(String xml) throws ParserException {
		this(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	public SAXReader(InputStream input) throws ParserException {
		this.input = input;
	}

	public void Parse() throws ParserException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(input, this);
		} catch (Exception e) {
			throw new ParserException(e);
		}
	}

	public abstract Object getResultObject();
}
