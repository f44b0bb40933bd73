/*
 * Holds a three-part version number parsed from a dotted string, orders versions part by part, and
 * formats them as zero-padded two-digit parts, optionally prefixed with a model.
 */
package com.torterex.wsdk.domain.camera;

import android.text.TextUtils;

import com.torterex.common.GPNumberUtil;

import java.util.Locale;

public class GpVersion implements Comparable<GpVersion> {

	private static final String FORMAT_VERSION_NO_REVISION = "%02d.%02d",
			FORMAT_VERSION = "%02d.%02d.%02d";
	private final int mMajorVersion;
	private final int mMinorVersion;
	private final int mRevision;

	private static final int INDEX_VERSION_MAJOR = 0;
	private static final int INDEX_VERSION_MINOR = 1;
	private static final int INDEX_VERSION_REVISION = 2;


	/**
	 * Null input gives null; components beyond the third are ignored, missing ones become 0, and
	 * each present one is parsed with 0 passed as the fallback, so "2.5" yields 2, 5, 0.
	 */
	public static GpVersion newInstance(String catalogStyleString) {
		if (catalogStyleString == null) {
			return null;
		} else {
			// The pattern "[.]" matches a literal dot, since split takes a regular expression.
			String[] versionComponents = TextUtils.split(catalogStyleString, "[.]");

			return new GpVersion(getVersion(versionComponents, INDEX_VERSION_MAJOR), getVersion(versionComponents, INDEX_VERSION_MINOR), getVersion(versionComponents, INDEX_VERSION_REVISION));
		}
	}

	public GpVersion(int major, int minor, int revision) {
		this.mMajorVersion = major;
		this.mMinorVersion = minor;
		this.mRevision = revision;
	}

	public int getMajorVersion() {
		return mMajorVersion;
	}

	public int getMinorVersion() {
		return mMinorVersion;
	}

	public int getRevision() {
		return mRevision;
	}

	private static int getVersion(String[] versionComponents, int index) {
		return ((versionComponents != null) && (versionComponents.length > index)) ? GPNumberUtil.tryParseInt(versionComponents[index], 0) : 0;
	}

	@Override
	public int compareTo(GpVersion another) {
		// A null argument or a larger own major version returns 1; a smaller major returns -1;
		// equal majors fall through to minor, then revision. Example: 2.5.0 against 2.6.1 gives -1
		// at the minor step.
		if ((another != null) && (mMajorVersion <= another.getMajorVersion())) {
			if (mMajorVersion == another.getMajorVersion()) {
				if (mMinorVersion > another.getMinorVersion()) {
					return 1;
				} else if (mMinorVersion == another.getMinorVersion()) {
					if (mRevision > another.getRevision()) {
						return 1;
					} else if (mRevision == another.getRevision()) {
						return 0;
					} else {
						return -1;
					}
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		} else {
			return 1;
		}
	}

	/**
	 * @deprecated Use {@link #getHdStyleVersion(String)} instead.
	 */
	@Deprecated
	public String getHdStyleVersion(int model) {
		return TextUtils.join(".", new String[]{String.valueOf(model), toString()});
	}

	/**
	 * Prefixes the model to toString, so model "X" with version 2.5.3 gives "X.02.05.03", and with
	 * 2.5.0 gives "X.02.05".
	 */
	public String getHdStyleVersion(String model) {
		return TextUtils.join(".", new String[]{model, toString()});
	}

	@Override
	public String toString() {
		// Zero-padded, two digits per part, dot-delimited; the revision is left out when it is 0.
		if (mRevision > 0) {
			return String.format(Locale.US, FORMAT_VERSION, mMajorVersion, mMinorVersion, mRevision);
		} else {
			return String.format(Locale.US, FORMAT_VERSION_NO_REVISION, mMajorVersion, mMinorVersion);
		}
	}

}
