/*
 * Holds static helpers with no state of their own. They join strings with ints, longs and objects,
 * do small int and float arithmetic, write to maps and SharedPreferences, and write log lines.
 * Some read one element of an array or sequence and pass it to a Kotlin Function1. Methods that
 * take a StringBuilder append to the caller's builder and leave those changes in place. A capacity
 * argument only sizes a new builder up front; the builder still grows past it.
 */
package app.util.text;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Log;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzciz;

import h.b2.j_2;
import h.c1;
import h.d1;
import h.g1;
import h.h1;
import h.k1;
import h.l1;
import h.q1;
import h.r1;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 文本拼接等通用辅助方法
 */
public class TextUtil {
    /**
     * 使用预设大小生成 StringBuilder
     */
    public static StringBuilder newSizedBuilder(int capacity, String prefix) {
        // A longer prefix still fits because StringBuilder grows, and a negative capacity throws
        // NegativeArraySizeException. A null prefix is appended as the text null.
        return new StringBuilder(capacity).append(prefix);
    }

    /**
     * 生成混合文本 StringBuilder
     */
    public static StringBuilder newMixedBuilder(int capacity, String prefix, int mid, String moreMid, int suffix) {
        // Appends in parameter order, with ints written as decimal text: (16, "p", 3, "-", 7)
        // yields p3-7.
        return new StringBuilder(capacity).append(prefix).append(mid).append(moreMid).append(suffix);
    }

    /**
     * 生成包含长整型的 StringBuilder
     */
    public static StringBuilder newLongBuilder(int capacity, String prefix, long mid, String suffix) {
        // Returns the builder unfinished, so callers can keep appending before calling toString.
        return new StringBuilder(capacity).append(prefix).append(mid).append(suffix);
    }

    /**
     * 生成四段拼接 StringBuilder 对象。
     * 接收四个字符串参数并将它们顺序拼接。
     */
    public static StringBuilder newQuadBuilder(int capacity, String s1, String s2, String s3, String s4) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).append(s4);
    }

    /**
     * 以一个字符串创建 StringBuilder 对象。
     */
    public static StringBuilder newBuilder(String s) {
        // Uses the default capacity, and a null s is appended as the text null rather than
        // rejected.
        return new StringBuilder().append(s);
    }

    /**
     * 生成三段拼接 StringBuilder 对象。
     * 依次拼接字符串、整数和字符串。
     */
    public static StringBuilder newBuilder(String s, int val, String s1) {
        return new StringBuilder().append(s).append(val).append(s1);
    }

    /**
     * 生成包含两个整数的五段拼接StringBuilder。
     *
     * @param s  前缀字符串
     * @param a  第一个整数值
     * @param s1 中间字符串
     * @param b  第二个整数值
     * @param s2 后缀字符串
     */
    public static StringBuilder newBuilder(String s, int a, String s1, int b, String s2) {
        // For ("w=", 4, ", h=", 5, "") the result reads w=4, h=5.
        return new StringBuilder().append(s).append(a).append(s1).append(b).append(s2);
    }

    /**
     * 生成两段拼接 StringBuilder 对象。
     * 接收两个字符串参数并将它们顺序拼接到新的 StringBuilder 中。
     */
    public static StringBuilder newBuilderOfTwo(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }

    /**
     * 组合哈希码：(哈希码 + 第二个参数) * 第三个参数。
     */
    public static int hashCombine(String part, int offset, int multiplier) {
        // Example: "a".hashCode() is 97, so hashCombine("a", 1, 31) is (97 + 1) * 31 = 3038. The
        // sum and product wrap on int overflow, and a null part throws NullPointerException.
        return (part.hashCode() + offset) * multiplier;
    }

    public static StringBuilder newBuilderOfThree(String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(s2).append(s3);
    }

    /**
     * 在 LinkedHashMap 中为指定键放入新的空列表并返回该列表。
     */
    public static ArrayList putNewListInLinkedMap(LinkedHashMap map, Object key) {
        // Any value already stored under key is replaced. The same list object is stored and
        // returned, so items the caller adds show up in the map. A key that already existed keeps
        // its place in the LinkedHashMap's insertion order.
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    /**
     * 在映射中为指定键放入新的空列表并返回该列表。
     */
    public static ArrayList putNewList(Map map, Object key) {
        // Same contract as putNewListInLinkedMap, but for any Map; whether a null key is allowed
        // depends on the map passed in.
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    /**
     * 输出警告日志。
     * 日志内容为前缀文本加整数值。
     */
    public static void logWarning(int capacity, String prefixMessage, int value, String logTag) {
        // Logs at warning level through the ExoPlayer Log class rather than android.util.Log.
        String logMessage = new StringBuilder(capacity).append(prefixMessage).append(value).toString();
        Log.w(logTag, logMessage);
    }

    /**
     * 向映射中添加四个键值对。
     */
    public static void putFourEntries(int value1, HashMap statusMap, String key1, int value2, String key2, int value3, String key3, int value4, String key4) {
        // Ints are autoboxed and the puts run in order, so if two keys are equal the later value
        // wins.
        statusMap.put(key1, value1);
        statusMap.put(key2, value2);
        statusMap.put(key3, value3);
        statusMap.put(key4, value4);
    }

    /**
     * 将整数值保存到SharedPreferences。
     */
    public static void saveInt(SharedPreferences prefs, String key, int value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // without reporting whether the write failed.
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * 保存布尔值到SharedPreferences。
     * 使用异步写入。
     */
    public static void saveBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * 使用StringBuilder依次追加字符串、长整数和字符串。
     */
    public static void appendThreeValues(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    /**
     * 追加字符串并记录调试日志
     * 用于构建日志消息并输出到系统日志
     */
    public static void appendAndLogDebug(StringBuilder builder, String value, String logTag) {
        // The whole builder content is logged, not just value, so any text appended earlier also
        // appears in the debug line.
        builder.append(value);
        android.util.Log.d(logTag, builder.toString());
    }

    /**
     * 将四个字符串追加到StringBuilder构建器中。
     */
    public static void appendFourValues(StringBuilder builder, String s1, String s2, String s3, String s4) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
    }

    /**
     * 取出 g1 的数值加上偏移量后重新包装。
     */
    public static int addUIntOffset(g1 value, int offset) {
        // Reads the int from value through g0, adds offset and passes the sum to g1.h; the
        // addition wraps on int overflow.
        return g1.h(value.g0() + offset);
    }

    /**
     * 取出第一个 j_2 的数值加上偏移量，再与第二个 j_2 组合。
     */
    public static int addUByteOffset(j_2 part, int base, j_2 separator) {
        // Argument order matters: separator is the first argument to j_2.k, and the sum of
        // j_2.f(part) and base is the second.
        return j_2.k(separator, j_2.f(part) + base);
    }

    /**
     * 将消息和异常交给 zzciz.zzh 处理后返回新的 RemoteException。
     */
    public static RemoteException toRemoteException(String message, Throwable cause) {
        // The returned exception carries neither the message nor the cause, which go only to
        // zzciz.zzh. Callers must throw the result themselves.
        zzciz.zzh(message, cause);
        return new RemoteException();
    }

    /**
     * 从 Parcel 读取并解析 IObjectWrapper 对象
     * 此方法从给定的 Parcel 中读取强绑定接口，将其转换为 IObjectWrapper 接口实例，并回收 Parcel
     */
    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        // The binder must be the next item in the parcel. The parcel is recycled after the read,
        // so callers must not use it afterwards.
        IObjectWrapper objectWrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectWrapper;
    }

    /**
     * 对字符执行指定函数并返回结果。
     * index: 字符索引；function: 要应用的函数，接收Character并返回Object？。
     */
    public static Object applyToChar(CharSequence seq, int index, Function1<Object, Object> function) {
        // The char is boxed to Character before invoke, and an index outside the sequence makes
        // charAt throw IndexOutOfBoundsException.
        return function.invoke(seq.charAt(index));
    }

    /**
     * 计算 (value - origin) * scale + offset。
     */
    public static float scaleAndOffset(float value, float origin, float scale, float offset) {
        // Example: value 5, origin 2, scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
        return (value - origin) * scale + offset;
    }

    /**
     * 将四个输入值相加。
     */
    public static int sumFour(int a, int b, int c, int d) {
        // Int addition wraps on overflow: Integer.MAX_VALUE + 1 + 0 + 0 yields Integer.MIN_VALUE.
        return a + b + c + d;
    }

    /**
     * 对字节数组执行操作。
     *
     * @param bytes    字节数组
     * @param index    数组索引
     * @param function 要应用的函数，接收包装后的字节值并返回Object？
     */
    public static Object applyToByte(byte[] bytes, int index, Function1<Object, Object> function) {
        // Reads the element through d1.m and wraps it with c1.b before invoke. The int, long and
        // short variants below follow the same read-then-wrap order with their own helper pairs.
        return function.invoke(c1.b(d1.m(bytes, index)));
    }

    /**
     * 对整数数组执行操作。
     * index: 数组索引；function: 要应用的函数，接收Int并返回Object？。
     */
    public static Object applyToInt(int[] arr, int index, Function1<Object, Object> function) {
        return function.invoke(g1.b(h1.m(arr, index)));
    }

    /**
     * 对长整数数组执行操作。
     * index: 数组索引；function: 要应用的函数，接收Long并返回Object？。
     */
    public static Object applyToLong(long[] array, int index, Function1<Object, Object> function) {
        return function.invoke(k1.b(l1.m(array, index)));
    }

    /**
     * 对短整数数组执行操作。
     * index: 数组索引；function: 要应用的函数，接收Short并返回Object？。
     */
    public static Object applyToShort(short[] array, int index, Function1<Object, Object> function) {
        return function.invoke(q1.b(r1.m(array, index)));
    }

    /**
     * 构建字符串（两段）：字符串加整数。
     */
    public static String buildStringTwo(int capacity, String prefix, int value) {
        // Returns the finished String rather than the builder, unlike the builder-returning
        // helpers above.
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    /**
     * 构建字符串（四段）：字符串、整数、字符串、整数。
     */
    public static String buildStringFour(int capacity, String text1, int number1, String text2, int number2) {
        // (0, "x", 1, "y", 2) yields x1y2; a capacity of zero is valid, and the builder simply
        // grows.
        return new StringBuilder(capacity).append(text1).append(number1).append(text2).append(number2).toString();
    }

    /**
     * 构建字符串（带Long类型）。
     */
    public static String buildStringWithLong(int capacity, String prefix, long value, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(value).append(suffix).toString();
    }

    /**
     * 构建字符串（三段）。
     */
    public static String buildStringThree(int capacity, String s1, String s2, String s3) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).toString();
    }

    /**
     * 追加 RecyclerView 的异常标签并返回结果字符串。
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        // Appends a space, then each part's toString, so a missing adapter or layout manager
        // prints as null. The builder keeps the appended text after the call.
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    // ===========================
    // String Concatenations (拼接)
    // ===========================

    /**
     * String 拼接 Int。
     */
    public static String concatInt(String text, int number) {
        // Java string concatenation turns a null text into the word null, so concatInt(null, 5) is
        // null5.
        return text + number;
    }

    /**
     * 前两个整数相乘，除以第三个整数后加上第四个整数。
     * return a * b / c + d。
     */
    public static int scaleDivAdd(int a, int b, int c, int d) {
        // Multiplies before dividing, and the division truncates toward zero: (7, 3, 2, 1) gives
        // 21 / 2 = 10, plus 1 = 11. A c of 0 throws ArithmeticException, and a * b can overflow
        // before the division.
        return a * b / c + d;
    }

    /**
     * String 拼接 Int 再拼接 String。
     */
    public static String concatIntString(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * 依次拼接字符串、整数、字符串、整数。
     */
    public static String concatMixed(String text1, int number1, String text2, int number2) {
        return text1 + number1 + text2 + number2;
    }

    /**
     * 字符串与长整数拼接。
     *
     * @param prefix 前缀字符串
     * @param value  追加的长整数
     */
    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * String 拼接 Fragment 再拼接 String。
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        // Uses the fragment's toString, or the text null when fragment is null.
        return prefix + fragment + suffix;
    }

    /**
     * String 拼接 String。
     */
    public static String concatStrings(String first, String second) {
        return first + second;
    }

    /**
     * 拼接三个字符串。
     */
    public static String concatThree(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    // ===========================
    // StringBuilder Appends
    // ===========================

    /**
     * 向字符串构建器追加整数和字符串。
     * 使用 Builder 模式构建字符串。
     */
    public static String appendIntToString(StringBuilder builder, int value, String suffix) {
        // Appends to the caller's builder and returns its current text, so repeated calls on one
        // builder accumulate. Example: an empty builder given (1, "a") and then (2, "b") returns
        // 1a and then 1a2b.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * 向字符串构建器追加长整数和字符串。
     * 使用 Builder 模式构建字符串。
     */
    public static String appendLongToString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * 向字符串构建器追加对象和字符串。
     * 使用 Builder 模式构建字符串。
     *
     * @return 返回构建好的字符串。
     */
    public static String appendObjectToString(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * 追加两个字符串参数到 StringBuilder 并返回结果字符串。
     */
    public static String appendStringsToString(StringBuilder builder, String first, String second) {
        // InterstitialManager uses this to build its loaded log line from the ad unit id and a
        // fixed suffix.
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * 计算长度和。
     * String.valueOf(str) 的长度加上整数。
     */
    public static int lengthPlus(String str, int extra) {
        // String.valueOf turns null into the four-letter text null, so lengthPlus(null, 2) is 6
        // and lengthPlus("abc", 1) is 4.
        return String.valueOf(str).length() + extra;
    }

    /**
     * 向字符串构建器追加三个字符串。
     * 使用 Builder 模式构建字符串。
     *
     * @return 返回构建好的字符串。
     */
    public static String appendThreeToString(StringBuilder builder, String s1, String s2, String s3) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        return builder.toString();
    }

    /**
     * 向字符串构建器追加四个字符串。
     * 使用 Builder 模式构建字符串。
     *
     * @param builder StringBuilder 构建器对象
     * @param s1      第一个字符串
     * @param s2      第二个字符串
     * @param s3      第三个字符串
     * @param s4      第四个字符串
     * @return 返回构建好的字符串（.toString()）
     */
    public static String appendFourToString(StringBuilder builder, String s1, String s2, String s3, String s4) {
        // Like appendThreeToString, the builder keeps all four strings after returning.
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
        return builder.toString();
    }
}
