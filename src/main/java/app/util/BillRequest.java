/*
 * Runs a single file read or write on whatever thread executes it and reports the outcome through
 * the given Handler as a Message. run reads when read is true and writes only otherwise, so
 * setting both flags only reads. File content is treated as UTF-8 text in both directions.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

import util.StringUtils;

/**
 * 在后台读写文件, 并通过handler发送结果
 */
public class BillRequest implements Runnable {
	private File file;
	private boolean read;// 开始读操作
	private boolean write;// 开始写操作
	private String content; // 字符串内容
	private Handler handler;// 处理消息的handler
	private BufferedInputStream reader;
	private BufferedOutputStream writer;

	public BillRequest(File file, boolean read, boolean write, String content,
			Handler handler) {
		this.file = file;
		this.read = read;
		this.write = write;
		this.content = content;
		this.handler = handler;
	}

    @Override
	public void run() {
		// Stays null when no handler was given; every later branch checks for that, so the file
		// work still runs but nothing is reported.
		Message msg = null;
		// 开始读取
		if (read) {
			// 初始化消息
			if (handler != null) {
				msg = handler.obtainMessage();
			}

			try {
				String info = readFile();
				// 填充信息

				if (msg != null) {
					// Code 4 carries the decoded text in obj; code 2 is used for any IOException
					// in either direction.
					msg.what = 4;
					msg.obj = info;
				}
			} catch (IOException e) {
				// 读取错误
				if (msg != null) {
					msg.what = 2;
				}
			}
			if (handler != null) {
				handler.sendMessage(msg);

			}
		} else if (write) {
			// 初始化消息
			if (handler != null) {
				msg = handler.obtainMessage();
			}
			// 写入
			try {
				writeFile();
				// 成功
				if (msg != null) {
					// Code 1 is also sent when content is empty, because writeFile then returns
					// without touching the file.
					msg.what = 1;

				}

			} catch (IOException e) {
				// 写入失败
				if (msg != null) {
					msg.what = 2;
				}
			}
			if (handler != null) {
				handler.sendMessage(msg);
			}

		}
	};

	// 读取文件数据
	private String readFile() throws IOException {
		StringBuilder sb = new StringBuilder(0);
		// A null file yields an empty string rather than an error.
		if (file != null) {
			// 从头开始读
			if (reader == null) {
				reader = new BufferedInputStream(new FileInputStream(file));
			}
			byte[] data = new byte[reader.available()];
			reader.read(data);
			sb.append(EncodingUtils.getString(data, "utf-8"));
			reader.close();
		}
		return sb.toString();

	}

	// 写文件数据
	private void writeFile() throws IOException {
		if (!StringUtils.isEmpty(content)) {
			if (file != null) {
				if (writer == null) {
					writer = new BufferedOutputStream(
							new FileOutputStream(file));
				}
				byte[] data = content.getBytes("utf-8");
				writer.write(data);
				writer.flush();
				writer.close();
			}

		}

	}

}
