package com.torterex.common;

/**
 * A class for creating nice byte representations in a string
 *
 */
public class ByteCounter
{
    /**
     * A digital byte sizing unit
     */
	private enum Unit
    {
		/**
		 * The long literals are required because 1024^4 overflows int.
		 */
		TeraByte(1024L * 1024L * 1024L * 1024L, null, "TB"),
		/**
		 * 1024^3 = 1073741824, which still fits in int.
		 */
		GigaByte(1024 * 1024 * 1024, TeraByte, "GB"),
		MegaByte(1024 * 1024, GigaByte, "MB"),
		KiloByte(1024, MegaByte, "KB");

		private final long numberOfBytes;
		private final Unit nextUnit;
		private final String suffix;
		
		/**
		 * Constructor for this enum
		 * @param numberOfBytes how many bytes this unit represents
		 * @param nextUnit the next unit
		 * @param suffix the name of this unit
		 */
		private Unit(long numberOfBytes, Unit nextUnit, String suffix)
        {
			this.numberOfBytes = numberOfBytes;
			this.nextUnit = nextUnit;
			this.suffix = suffix;
		}

        /**
         * Converts a number of bytes into the current unit
         * @param bytesValue The number of bytes to convert
         * @return The number of unit this enum represents of bytes
         */
		public double convert(long bytesValue)
        {
			return (bytesValue / (double) numberOfBytes);
		}

        /**
         * Gets the suffix for this unit
         * @return The suffix for this unit, i.e. "GB", "MB" etc.
         */
		public String getSuffix()
        {
			return suffix;
		}
	};

    /**
     * Converts a bytes value to a string.
     * @param bytesSize The number of bytes to convert to a human readable string
     * @return A human readable string of the bytes value
     */
	public String toString(long bytesSize)
    {   
        // Conversion always starts at KB, so small sizes show as fractions, e.g. 512 bytes -> "0.5
        // KB".
        Unit curUnit = Unit.KiloByte;
        double curValue = curUnit.convert(bytesSize);

        //find the right unit
          while (((long) (curValue / 1000)) > 0 && curUnit.nextUnit != null)
          {
              // The unit steps up once the value reaches 1000, e.g. 1024000 bytes = 1000 KB ->
              // 0.977 MB -> "1.0 MB". TB is the last unit.
              curUnit = curUnit.nextUnit;
              curValue = curUnit.convert(bytesSize);
          }

        String formatStr = "%.0f %s";
        if (curValue < 10)
        {
            // Values below 10 keep one decimal: 1536 bytes -> "1.5 KB", while 15360 bytes -> "15
            // KB".
            formatStr = "%.1f %s";
        }

        return String.format(formatStr, curValue, curUnit.getSuffix());    
	}
}
