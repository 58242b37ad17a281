package com.quabenia.rwaiter.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * ESC/POS commands sent over a TCP socket to a network printer. Text is encoded in the charset
 * given to the constructor, and every write is flushed at once.
 */
public class Pos {

	private Socket socket;
	private OutputStream out;
	private String charset;

	public Pos(String ip, int port, String charset) throws IOException {
		this.socket = new Socket(ip, port);
		this.out = socket.getOutputStream();
		this.charset = charset;
	}

	private void write(byte[] data) throws IOException {
		out.write(data);
		out.flush();
	}

	/**
	 * ESC @: resets the printer.
	 */
	public void initPos() throws IOException {
		write(new byte[] { 0x1b, 0x40 });
	}

	public void closeIOAndSocket() throws IOException {
		out.close();
		socket.close();
	}

	/**
	 * GS ! n. Sizes follow PrintInfo's font table: 0 normal, 1 double height, 2 double width,
	 * 3 large (3x wide and high), 4 double height and width. Any other value prints normal.
	 */
	public void setTextSize(int size) throws IOException {
		byte n = 0x00;
		switch (size) {
		case 1:
			n = 0x01;
			break;
		case 2:
			n = 0x10;
			break;
		case 3:
			n = 0x22;
			break;
		case 4:
			n = 0x11;
			break;
		default:
			break;
		}
		write(new byte[] { 0x1d, 0x21, n });
	}

	/**
	 * ESC E n: bold on or off.
	 */
	public void bold(boolean flag) throws IOException {
		write(new byte[] { 0x1b, 0x45, (byte) (flag ? 1 : 0) });
	}

	public void printTextNewLine(String text) throws IOException {
		write((text + "\n").getBytes(charset));
	}

	/**
	 * ESC d n: prints what is buffered and feeds n lines.
	 */
	public void printRow(int n) throws IOException {
		write(new byte[] { 0x1b, 0x64, (byte) n });
	}

	/**
	 * A dashed line as wide as the paper (PrintUtils' 48 columns), then a new line.
	 */
	public void printLine() throws IOException {
		printTextNewLine(PrintUtils.printLine());
	}

	public void printText(String text) throws IOException {
		write(text.getBytes(charset));
	}

	/**
	 * Feeds 4 lines, then GS V 1 (partial cut).
	 */
	public void feedAndCut() throws IOException {
		write(new byte[] { 0x1b, 0x64, 4, 0x1d, 0x56, 0x01 });
	}

	/**
	 * ESC ! n: 2 or more prints double width and height (the most ESC ! allows), else normal.
	 */
	public void fontSize(int size) throws IOException {
		write(new byte[] { 0x1b, 0x21, (byte) (size >= 2 ? 0x30 : 0x00) });
	}

	/**
	 * ESC a n: 0 left, 1 center, 2 right.
	 */
	public void alignment(int n) throws IOException {
		write(new byte[] { 0x1b, 0x61, (byte) n });
	}
}
