/*
 * Maps an integer back to the enum constant whose swigValue() returns it. It calls that method by
 * reflection so that any enum exposing it can be handled generically.
 */
package com.lge.email.util;

import com.lge.email.log.LGEmailLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EnumUtil {
    /**
     * <pre>
     * int value to enum, jni code convert
     * [SWIGTYPE_p_... variable declared]
     * support proguard
     * param0 : Enum Type that want to return
     * param1 : int value
     * result :
     *      Success => enum entry
     *      Fail => no enum entry and then Throw IllegalArgumentException
     * </pre>
     */
    public static <T extends Enum<T>> T swigToEnum(Class<T> enumClass, int iValue) {
        // getEnumConstants returns null for a non-enum class, which skips the loop and ends in the
        // exception. Constants are scanned in declaration order, so when two constants share a
        // value, the first declared one wins.
        T[] enumvalues = enumClass.getEnumConstants();
        if (enumvalues != null) {
            for (T temp : enumvalues) {
                try {
                    Class<? extends Enum<T>> tempClazz = temp.getDeclaringClass();
                    Method method = tempClazz.getDeclaredMethod("swigValue");
                    Object obj = method.invoke(temp);
                    if (((Integer) obj).intValue() == iValue) {
                        return temp;
                    }
                } catch (IllegalAccessException | NoSuchMethodException
                        | InvocationTargetException exception) {
                    // A constant whose swigValue cannot be found or invoked is logged and skipped
                    // rather than aborting the search; a method returning a non-Integer would
                    // still fail at the cast above.
                    LGEmailLog.e("[EnumUtil][swigToEnum] ", exception);
                }
            }
        }
        throw new IllegalArgumentException("No enum " + enumClass.getName() + " with value "
                + iValue);
    }
}
