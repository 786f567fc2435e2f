/*
 * Converts between bytes and hex strings, reads and writes integers in big- or little-endian byte
 * order, checks two-byte trailers, and scans a package for classes. The byte helpers are stateless
 * and work only on the arrays passed in; none of them reads the public static mode field. Class
 * scanning starts in findClasses, which hands file directories to collectClasses and reads jar
 * entries itself, while findDexEntries lists names from the app's own dex.
 */
package app.util;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 16进制工具类
 */
public final class HexUtil {
	/** 大端(低位补零) */
	public static final int BIG_ENDIAN = 0;
	/** 小端(高位补零)(默认) */
	public static final int LITTLE_ENDIAN = 1;

	public static final int ONE = 1;
	public static final int TWO = 2;
	/** 默认按照小端来进行 */
	public static int mode = LITTLE_ENDIAN;

	/**
	 * Each byte becomes two lowercase digits, high nibble first; masking with 0x0f drops the sign
	 * extension of negative bytes, so {0x1F, (byte)0xA0} gives "1fa0".
	 */
	public static String toHex(byte[] buf) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < buf.length; i++) {
			char h = hexDigit((byte) ((buf[i] >> 4) & 0x0f));
			char l = hexDigit((byte) (buf[i] & 0x0f));
			builder.append(h).append(l);
		}
		return builder.toString();
	}

	private static char hexDigit(byte x) {
		return (char) (x >= 0 && x <= 9 ? x + '0' : x - 10 + 'a');
	}

	/**
	 * Accepts either letter case and throws RuntimeException for any other character.
	 */
	private static int hexValue(char x) {
		int r;
		if (x >= '0' && x <= '9') {
			r = ((x - '0') & 0x0F);
		} else if (x >= 'a' && x <= 'f') {
			r = ((x - 'a') & 0x0F) + 10;
		} else if (x >= 'A' && x <= 'F') {
			r = ((x - 'A') & 0x0F) + 10;
		} else {
			throw new RuntimeException("not convert");
		}
		return r;
	}

	/**
	 * 读整型(大端/小端格式)
	 * 
	 * @param mode
	 *            LITTLE_ENDIAN、BIG_ENDIAN if LITTLE_ENDIAN: 最不重要的字节放在最前面
	 */
	public static int readInt(byte[] buf, int mode) throws IOException {
		byte a;
		int i;
		int res;
		res = 0;
		if (buf.length < 1 && buf.length > 4) {
			throw new IOException("Length Error!");
		}
		// Every byte of buf is folded in: big-endian shifts the running value left, while
		// little-endian places byte i at bit 8*i, so {0x12, 0x34} reads as 0x1234 or 0x3412.
		for (i = 0; i < buf.length; i = i + 1) {
			a=buf[i];
			if (mode == HexUtil.BIG_ENDIAN) {
				res = (res << 8) | (a & 0xff);
			} else {
				res = res | ((a & 0xff) << (i * 8));
			}
		}
		return res;
	}

	/**
	 * 写整型(大端/小端格式写,数据是小端的)
	 */
	public static void writeInt(int data, byte[] buf, final int start,
			final int end, int mode) {
		// At most four bytes are written to buf starting at start; end must exceed start, or
		// IllegalArgumentException is thrown.
		int len = end - start;
		if (len <= 0) {
			throw new IllegalArgumentException();
		}
		if (len > 4) {
			len = 4;
		}

		byte[] tempBuf = new byte[4];
		for (int i = 0; i < tempBuf.length; i++) {
			if (mode == HexUtil.BIG_ENDIAN) {
				tempBuf[i] = (byte) ((data >> ((3 - i) << 3)) & 0xFF);
			} else {
				tempBuf[i] = (byte) ((data >> (i << 3)) & 0xFF);
			}
		}

		// Big-endian copies the last len bytes of the image and little-endian the first len, so
		// the low-order bytes survive either way: 0x12345678 with len 2 writes 56 78 or 78 56.
		if (mode == HexUtil.BIG_ENDIAN) {
			System.arraycopy(tempBuf, 4 - len, buf, start, len);
		} else {
			System.arraycopy(tempBuf, 0, buf, start, len);
		}

	}

	// 下面是反射帮助方法:

	/**
	 * 反射找类
	 */
	public static Set<Class<?>> findClasses(Context context, String packageName) {
		// 结果集
		Set<Class<?>> r = new LinkedHashSet<Class<?>>();
		// 转换包名
		String packageDirName = packageName.replace('.', '/');
		// 循环迭代下去
		Enumeration<URL> dirs;
		try {

			// Each resource URL for the package path is scanned; a file URL is a plain directory,
			// and a jar URL is read entry by entry.
			dirs = context.getClassLoader().getResources(packageDirName);
			while (dirs.hasMoreElements()) {
				URL url = dirs.nextElement();
				// 得到protocol
				String protocol = url.getProtocol();
				if ("file".equals(protocol)) {
					// 本地自己可见的代码
					System.err.println("file类型的扫描");
					String filePath = URLDecoder.decode(url.getFile(), "UTF-8");
					// 搜索类
					collectClasses(packageName, filePath, true, r);
				} else if ("jar".equals(protocol)) {
					System.err.println("jar类型的扫描");
					// 执行扫描
					// 定义一个JarFile
					JarFile jar;
					try {
						// 获取jar
						jar = ((JarURLConnection) url.openConnection())
								.getJarFile();
						// 从此jar包 得到一个枚举类
						Enumeration<JarEntry> entries = jar.entries();
						// 同样的进行循环迭代
						while (entries.hasMoreElements()) {
							// 获取jar里的一个实体 可以是目录 和一些jar包里的其他文件 如META-INF等文件
							JarEntry entry = entries.nextElement();
							String name = entry.getName();
							// 如果是以/开头的
							if (name.charAt(0) == '/') {
								// 获取后面的字符串
								name = name.substring(1);
							}
							// 如果前半部分和定义的包名相同
							if (name.startsWith(packageDirName)) {
								// packageName is recomputed from each entry's folder, so the class
								// name is the text between the last '/' and .class; e.g.
								// a/b/C.class loads a.b.C.
								int idx = name.lastIndexOf('/');
								// 如果包含"/" 取其所在的包
								if (idx != -1) {
									// 获取包名 把"/"替换成"."
									packageName = name.substring(0, idx)
											.replace('/', '.');
								}
								// 如果是.class文件 并且不是目录
								if ((name.endsWith(".class"))
										&& !entry.isDirectory()) {
									// 去掉后面的".class" 获取真正的类名
									String className = name.substring(
											packageName.length() + 1,
											name.length() - 6);
									try {
										// 添加到classes
										r.add(Class.forName(packageName + '.'
												+ className));
									} catch (ClassNotFoundException e) {
										// A class that fails to load is printed and skipped, so
										// the result may be partial.
										e.printStackTrace();
									}
								}
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Returns quietly when packagePath is not an existing directory; found classes are added to
	 * the caller's set.
	 */
	public static void collectClasses(String packageName, String packagePath,
			final boolean recursive, Set<Class<?>> classes) {
		// 获取此包的目录 建立一个File
		File dir = new File(packagePath);
		// 如果不存在或者 也不是目录就直接返回
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		// 如果存在 就获取包下的所有文件 包括目录
		File[] dirfiles = dir.listFiles(new ClassFileFilter(recursive));
		// 循环所有文件
		for (File f : dirfiles) {
			// 如果是目录 则继续扫描
			if (f.isDirectory()) {
				// Each subfolder name is appended to packageName, so folder b under package a
				// yields classes named a.b.X.
				collectClasses(packageName + "." + f.getName(),
						f.getAbsolutePath(), recursive, classes);
			} else {
				// 如果是java类文件 去掉后面的.class 只留下类名
				String className = f.getName().substring(0,
						f.getName().length() - ".class".length());
				// Loads through the thread's context class loader, while the jar branch of
				// findClasses uses Class.forName.
				try {
					// 添加到集合中去
					classes.add(Thread
							.currentThread()
							.getContextClassLoader()
							.loadClass(packageName + '.' + className));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static ArrayList<String> findDexEntries(Context context,
			String findName) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			// Reads the entry names of the app's own code file; each name containing findName
			// keeps only the text after its last dot, so a.b.MainActivity becomes MainActivity.
			DexFile dexFile = new DexFile(context.getPackageCodePath());
			Enumeration<String> keys = dexFile.entries();
			String key = null;
			while (keys.hasMoreElements()) {
				key = (String) keys.nextElement();
				if (key.contains(findName)) {
					list.add(key.substring(key.lastIndexOf(".") + 1, key.length()));
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;

	}

	public static final byte[] TRAILER = { (byte) 0x90, 0x00 };

	public static boolean hasTrailer(byte[] d) {
		return endsWith(d, TRAILER);
	}

	/**
	 * Only the last two bytes of d are compared with key[0] and key[1]; arrays shorter than two
	 * bytes give false.
	 */
	public static boolean endsWith(byte[] d, byte[] key) {
		if (!(d != null && d.length >= 2)) {
			return false;
		}
		if (d[d.length - 2] != key[0]) {
			return false;
		}
		if (d[d.length - 1] != key[1]) {
			return false;
		}
		return true;
	}

	/**
	 * 以0x90 0x00结尾返回0, 以0x61 xx(xx大于0)结尾返回xx, 否则返回-1
	 */
	public static int trailerValue(byte[] d) {
		int rval = -1;
		if (!(d != null && d.length >= 2)) {
			return rval;
		}
		if (hasTrailer(d)) {
			rval = 0;
		} else if (d[d.length - 2] == 0x61 && d[d.length - 1] > 0) {
			rval = d[d.length - 1];
		}
		return rval;
	}

	/**
	 * 小端在前 即小端模式 读出来为： 00000000
	 */
	public static byte[] toLeBytes(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xFF);
		b[1] = (byte) ((n >> 8) & 0xFF);
		b[2] = (byte) ((n >> 16) & 0xFF);
		b[3] = (byte) ((n >> 24) & 0xFF);
		return b;
	}

	/**
	 * 大端在前 即大端模式 读出来是： ff000000
	 */
	public static byte[] toBeBytes(int m) {
		byte[] b = new byte[4];
		b[3] = (byte) (m & 0xFF);
		b[2] = (byte) ((m >> 8) & 0xFF);
		b[1] = (byte) ((m >> 16) & 0xFF);
		b[0] = (byte) ((m >> 24) & 0xFF);
		return b;
	}

	/**
	 * 无符号整数大端必须是4字节. 即已知大端读取数值并且大端格式
	 */
	public static int readBeUnsigned(byte[] data) {
		int ret = 0;
		// Adding 256 to a negative byte maps it into 0 to 255, and each of the first three bytes
		// is shifted up by multiplying by 256, so {0, 0, 1, 2} gives 258. Only data[0] to data[3]
		// are read, and a first byte of 0x80 or more wraps to a negative int.
		for (int i = 0; i < 3; i++) {
			if (data[i] >= 0) {
				ret = ret + data[i];
			} else {
				ret = ret + 256;
				ret = ret + data[i];
			}
			ret = ret * 256;
		}
		if (data[3] >= 0) {
			ret = ret + data[3];
		} else {
			ret = ret + 256;
			ret = ret + data[3];
		}
		return ret;
	}

	/**
	 * 无符号整数小端必须是4字节. 即已知小端读取数值并且小端格式
	 */
	public static int readLeUnsigned(byte[] data) {
		int ret = 0;
		// Same as readBeUnsigned, but data[3] is taken as the most significant byte, so {2, 1, 0,
		// 0} gives 258.
		for (int i = 0; i < 3; i++) {
			if (data[3 - i] >= 0) {
				ret = ret + data[3 - i];
			} else {
				ret = ret + 256;
				ret = ret + data[3 - i];
			}
			ret = ret * 256;
		}
		if (data[0] >= 0) {
			ret = ret + data[0];
		} else {
			ret = ret + 256;
			ret = ret + data[0];
		}
		return ret;
	}

	/**
	 * byte 0xff => {1,1,1,1,1,1,1,1}
	 */
	public static byte[] toBits(byte b) {
		byte[] bs = new byte[8];
		byte x = b;
		// Fills from index 7 downward, so the most significant bit lands at index 0: 0x05 gives
		// {0,0,0,0,0,1,0,1}. Only the low bit is kept at each step, so the sign-extending shift
		// does not matter.
		for (int i = 7; i >= 0; i--) {
			bs[i] = (byte) (x & 0x1);
			x = (byte) (x >> 1);
		}
		return bs;
	}

	/**
	 * 十六进制字符串转换为byte
	 */
	public static byte[] hexToBytes(String hex) {

		// An odd-length string drops its last character; each pair is parsed by Integer.decode
		// with a 0x prefix, so "1fA0" gives {0x1F, (byte)0xA0}, and a non-hex pair throws
		// NumberFormatException.
		byte[] ret = new byte[hex.length() / 2];

		for (int i = 0; i < ret.length; i++) {
			ret[i] = (byte) (Integer.decode(
					"0x" + hex.substring(i * 2, (i * 2) + 1)
							+ hex.substring((i * 2) + 1, (i * 2) + 2))
					.intValue() & 0xFF);
		}
		return ret;
	}

}
