/*
 * Accepts names ending in .class, and also directories when includeDirs is true, so
 * HexUtil.collectClasses can recurse into subpackages.
 */
package app.util;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件过滤器 接受.class文件, includeDirs为true时也接受目录
 */
final class ClassFileFilter implements FileFilter {
	final boolean includeDirs;

	ClassFileFilter(final boolean includeDirs) {
		this.includeDirs = includeDirs;
	}

	@Override
	public boolean accept(File file) {
		// 返回 目录或者.class文件以便下次迭代
		return (includeDirs && file.isDirectory()) || file.getName().endsWith(".class");
	}
}
