package com.torterex.wsdk.domain.camera.operation.media.filename;

import android.util.Log;

import com.torterex.common.GPNumberUtil;

import java.util.Locale;

/**
 * Helper class to assist with parsing the filename containing data
 * Unknown formats have undetermined behavior in the parsed results
 */
public class GpFilenameParser {
    /**
     * Stateless. Fields are read at fixed character positions, so a name of another layout still
     * parses, but its fields carry no meaning.
     */
    public static final String TAG = GpFilenameParser.class.getSimpleName();

    public static final String LENS_POSITION_FRONT = "FR";
    public static final String LENS_POSITION_BACK = "BK";
    public static final char LENS_POSITION_GROUP_FRONT = 'F';
    public static final char LENS_POSITION_GROUP_BACK = 'B';
    /**
     * Number of trailing characters before the extension that hold the file ID.
     */
    private static final int FILE_ID_SUFFIX_LENGTH = 4;

    /**
     * Parse a filename into a <code>GpFilename</code>
     *
     * @param foldername Folder name for requested filename
     * @param filename Filename to be parsed
     * @return the parsed <code>GpFilename</code> result. The filename and directory provided in no way verify that the file/directory actually exists
     */
    public GpFilename parse(String foldername, String filename) {
        // Point of view and type are worked out first, because getQuality falls back on them when
        // position 1 holds no quality letter.
        PointOfView pointOfView = getPointOfView(filename);
        FileType fileType = FileType.fromExtension(getFileExtension(filename));
        return new GpFilename.Builder(filename).
                setDirectoryName(foldername).
                setFileId(getFileId(filename)).
                setFolderId(getFolderId(foldername)).
                setFileType(fileType).
                setPointOfView(pointOfView).
                setQuality(getQuality(filename, pointOfView, fileType)).build();
    }

    /**
     * Parse the primary file for a filename and return a <code>GpFilename</code> for another expected filename given a target Quality and FileType
     *
     * @param foldername Folder name for requested filename
     * @param filename Filename to be parsed
     * @param targetQuality Requested quality level
     * @param targetFileType Requested file type
     * @return the parsed <code>GpFilename</code> result. The filename and directory provided in no way verify that the file/directory actually exists
     */
    public GpFilename parse(String foldername, String filename, MediaQuality targetQuality, FileType targetFileType) {

        // break down into units
        GpFilename filenameParsed = parse(foldername, filename);

        final String targetFilename;
        // Position 1 is rewritten only for single-view names with a known quality. In front/back
        // names it may hold the lens letter 'F' or 'B', which overwriting would lose, so only the
        // extension changes.
        if (filenameParsed.getQuality() != MediaQuality.UNKNOWN && filenameParsed.getPointOfView() == PointOfView.SINGLE) {
            targetFilename = getNameWithTargetQuality(filenameParsed.getFileName(), targetQuality, targetFileType);
        } else {
            targetFilename = getNameWithTargetQuality(filenameParsed.getFileName(), targetFileType);
        }

        // The returned quality is targetQuality even when the name kept its original letter.
        return new GpFilename.Builder(targetFilename).
                setDirectoryName(filenameParsed.getDirectoryName()).
                setFileId(filenameParsed.getFileId()).
                setFolderId(filenameParsed.getFolderId()).
                setFileType(targetFileType).
                setPointOfView(filenameParsed.getPointOfView()).
                setQuality(targetQuality).build();
    }

    /**
     * Returns a file name of a different file type
     *
     * @param primaryFilename Filename to use as a reference
     * @param fileType Requested file type
     * @return Filename with relative contents of primaryFilename, but new file extension
     */
    private String getNameWithTargetQuality(String primaryFilename, FileType fileType) {
        return getNameWithTargetQuality(primaryFilename, MediaQuality.UNKNOWN, fileType);	    
	}

	/**
     * Returns a file name of a different quality + file type
     *
     * @param primaryFilename Filename to use as a reference
     * @param quality Requested quality
     * @param fileType Requested file type
     * @return Filename with relative contents of primaryFilename, but new file extension and quality
     */
    private String getNameWithTargetQuality(String primaryFilename, MediaQuality quality, FileType fileType) {
        // strip off extension as we insert different extension types, IE: .thm, .lrv, .jpg
        int extIndex = primaryFilename.lastIndexOf(".");
        // A dot at index 0 is not treated as an extension separator, the same as in
        // getFileExtension.
        if (extIndex > 0) {
            primaryFilename = primaryFilename.substring(0, extIndex);
        }

        String targetExt = fileType.getFileExtension();
        // 0x00 means "no letter": UNKNOWN, or any unmapped quality, leaves the name body
        // unchanged.
        char targetQualityCode = 0x00;
        
    	switch(quality) {
    	case LOW:
    		targetQualityCode = 'L';
    		break;
    	case MEDIUM:
    		targetQualityCode = 'M';
    		break;
    	case HIGH:
    		targetQualityCode = 'H';
    		break;
    	case EXTREME:
    		targetQualityCode = 'X';
    		break;
    	default:
    	}

        if (targetQualityCode == 0x00) {
        	return primaryFilename + "." + targetExt;
        }
        
        StringBuilder newName = new StringBuilder(primaryFilename);
        // Needs at least two characters before the extension. Example: "GH010001.MP4" with LOW and
        // LRV gives "GL010001.lrv".
        newName.setCharAt(1, targetQualityCode);

        return newName + "." + targetExt;        
	}

	/**
     * Provide folder ID.
     *
     * An example folderId is
     * the folder name 100GOPRO gives a folder id of 100
     *
     * @param dir Directory
     * @return folderId
     */
    private int getFolderId(String dir) {
        // Names shorter than four characters give -1. For 100GOPRO, "100" parses to 100, while a
        // non-numeric prefix gets the -1 fallback.
        if (dir == null || dir.length() == 0 || dir.length() < 4) {
            return -1;
        }

        String folderDigits = dir.substring(0, 3);
        return GPNumberUtil.tryParseInt(folderDigits, -1);
    }

    /**
     * Provide file extension.
     *
     * @param filename filename
     * @return file extension without the period, or an empty string
     */
    private String getFileExtension(String filename) {
        int extIndex = filename.lastIndexOf(".");
        // Index above 0, so "GOPR0001.MP4" gives "MP4", while ".MP4" and names without a dot give
        // "".
        if (extIndex > 0) {
            return filename.substring(extIndex + 1);
        }

        return "";
    }

    /**
     * Provide Point of View.
     *
     * @param filename filename
     * @return PointOfView
     */
    private PointOfView getPointOfView(String filename) {
        // Short names count as single-view instead of being indexed past their end.
        if (filename == null || filename.length() == 0 || filename.length() < 4) {
            return PointOfView.SINGLE;
        }

        // check single file lpov
        final String lensPosition;
        // The two-letter code at positions 2-3 is checked before the letter at position 1, so it
        // wins when both match. Both checks are case sensitive, unlike the quality letter.
        lensPosition = filename.substring(2, 4);
        if (lensPosition.equals(LENS_POSITION_FRONT)) {
            return PointOfView.FRONT;
        }

        if (lensPosition.equals(LENS_POSITION_BACK)) {
            return PointOfView.BACK;
        }

        // check group file lpov
        final char lensPositionChar;
        lensPositionChar = filename.charAt(1);
        if (lensPositionChar == LENS_POSITION_GROUP_FRONT) {
            return PointOfView.FRONT;
        }

        if (lensPositionChar == LENS_POSITION_GROUP_BACK) {
            return PointOfView.BACK;
        }

        return PointOfView.SINGLE;
    }

    /**
     * Provide fileId, parsed from the last four characters of the filename without extension.
     *
     * @param filename filename
     * @return fileId, or -1 if it cannot be parsed
     */
    private int getFileId(String filename) {

        // break down into units
        int extIndex = filename.lastIndexOf(".");
        // Example: "GOPR0001.MP4" gives "0001" and file ID 1. A non-numeric suffix gets the -1
        // fallback.
        if (extIndex > 0) {
            filename = filename.substring(0, extIndex);
        }

        if (filename.length() < FILE_ID_SUFFIX_LENGTH) {
            Log.w(TAG, "invalid filename: " + filename);
            return -1;
        }

        String fileIdStr = filename.substring(filename.length() - FILE_ID_SUFFIX_LENGTH);
        return GPNumberUtil.tryParseInt(fileIdStr, -1);
    }


    /**
     * Given the filename, provide the quality
     *
     * @param filename Filename in the camera
     * @param pointOfView Point Of View
     * @param fileType file type
     * @return MediaQuality
     */
    private MediaQuality getQuality(String filename, PointOfView pointOfView, FileType fileType) {

        // A quality letter at position 1 is case-insensitive and takes precedence. Point of view
        // and type decide only when there is no letter.
        if (filename == null || filename.length() == 0 || filename.length() < 4) {
            return MediaQuality.UNKNOWN;
        }

        // to check for quality, we first check the 2nd character
        char qualityCode = filename.toLowerCase(Locale.US).charAt(1);
        // Without a letter, LRV and THM are LOW. Other types are MEDIUM for front/back media and
        // UNKNOWN for single-view media.
        return qualityCode == 'l' ? MediaQuality.LOW :
                qualityCode == 'm' ? MediaQuality.MEDIUM :
                qualityCode == 'h' ? MediaQuality.HIGH :
                qualityCode == 'x' ? MediaQuality.EXTREME :
                pointOfView != PointOfView.SINGLE ? (fileType == FileType.LRV || fileType == FileType.THM ? MediaQuality.LOW: MediaQuality.MEDIUM)	:
                fileType == FileType.LRV || fileType == FileType.THM ? MediaQuality.LOW : MediaQuality.UNKNOWN;
    }
}
