/*
 * Turns a byte count into a localized size string such as "1.4" followed by the megabytes name.
 * format validates the unit range, then climbs from minFormat through getNextFormat until the
 * value in the current unit is below 1024 or maxFormat is reached. It then prints that value cut
 * to one decimal, with the unit name taken from string resources. ESizeFormat holds each unit's
 * byte divisor, and eFORMAT_MAX only ends the chain rather than being a printable unit.
 */
package com.lge.email.util;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;

import java.math.BigDecimal;
import java.security.InvalidParameterException;

public class FileSizeFormatter {

    /**
     * Units are in ascending order, and format compares minFormat and maxFormat by ordinal(), so
     * any new constant must keep this order.
     */
    public static enum ESizeFormat {
        eFORMAT_BYTES(1),
        eFORMAT_KB(1024),
        eFORMAT_MB(1024 * 1024),
        eFORMAT_GB(1024 * 1024 * 1024),
        /**
         * Has divisor 0 and an empty name. Its only role is to end the getNextFormat chain.
         */
        eFORMAT_MAX(0);

        private ESizeFormat(double byteLength) {
            mByteLength = byteLength;
        }

        /**
         * eFORMAT_MAX maps to itself, so repeated stepping stays in the chain. null is reachable
         * only through default.
         */
        public ESizeFormat getNextFormat() {
            switch (this) {
                case eFORMAT_BYTES:
                    return eFORMAT_KB;
                case eFORMAT_KB:
                    return eFORMAT_MB;
                case eFORMAT_MB:
                    return eFORMAT_GB;
                case eFORMAT_GB:
                    return eFORMAT_MAX;
                case eFORMAT_MAX:
                    return eFORMAT_MAX;
                default:
                    break;
            }

            return null;
        }

        /**
         * Needs a non-null application context. eFORMAT_MAX yields "".
         */
        public String getFormatName() {
            String resultName = "";

            switch (this) {
                case eFORMAT_BYTES:
                    resultName = GlobalEnvironment.getApplicationContext()
                            .getString(R.string.sp_email_bytes);
                    break;
                case eFORMAT_KB:
                    resultName = GlobalEnvironment.getApplicationContext()
                            .getString(R.string.sp_email_kilobytes);
                    break;
                case eFORMAT_MB:
                    resultName = GlobalEnvironment.getApplicationContext()
                            .getString(R.string.sp_email_megabytes);
                    break;
                case eFORMAT_GB:
                    resultName = GlobalEnvironment.getApplicationContext()
                            .getString(R.string.sp_email_gigabytes);
                    break;
                default:
                    break;
            }

            return resultName;
        }

        public double getFormattedValue(double byteValue) {
            return (byteValue / mByteLength);
        }

        private final double mByteLength;
    }

    public static String format(final double byteValue, ESizeFormat minFormat, ESizeFormat maxFormat) {
        if (minFormat == null) {
            throw new InvalidParameterException("min format is null.");
        } else if (minFormat == ESizeFormat.eFORMAT_MAX || maxFormat == ESizeFormat.eFORMAT_MAX) {
            throw new InvalidParameterException("min or max format can not be a eFORMAT_MAX.");
        } else if (minFormat.ordinal() > maxFormat.ordinal()) {
            throw new InvalidParameterException(
                    "minFormat must be same or larger than maxFormat.");
        }

        // Zero or negative sizes skip the unit search and print an integer 0 with minFormat's
        // name, e.g. "0 " followed by the bytes name.
        if (byteValue <= 0) {
            return String.format("%d %s", 0, minFormat.getFormatName());
        }

        ESizeFormat format = minFormat;
        // Example, BYTES to GB with 1,536,000 bytes: 1,536,000 is at least 1024, so step to KB;
        // 1500 KB is at least 1024, so step to MB; 1.46 MB is below 1024, so stop. Reaching
        // maxFormat also stops the climb, even when the value there is still 1024 or more.
        while (format != null && format != maxFormat) {
            if (byteValue / format.mByteLength < 1024) {
                break;
            }

            format = format.getNextFormat();
        }

        if (format != null) {
            // setScale with ROUND_DOWN cuts off rather than rounds, so 1.46 prints as "1.4", never
            // "1.5".
            return String.format("%.1f %s",
                    new BigDecimal(format.getFormattedValue(byteValue)).setScale(1,
                            BigDecimal.ROUND_DOWN), format.getFormatName());
        }

        return "";
    }
    
}
