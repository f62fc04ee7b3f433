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
import h.l2.u.l_2;
import h.q1;
import h.r1;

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
        return new StringBuilder(capacity).append(prefix);
    }

    /**
     * 生成混合文本 StringBuilder
     */
    public static StringBuilder newMixedBuilder(int capacity, String prefix, int mid, String moreMid, int suffix) {
        return new StringBuilder(capacity).append(prefix).append(mid).append(moreMid).append(suffix);
    }

    /**
     * 生成包含长整型的 StringBuilder
     */
    public static StringBuilder newLongBuilder(int capacity, String prefix, long mid, String suffix) {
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
    public static int hashCombine(String part, int multiplier, int partCount) {
        return (part.hashCode() + multiplier) * partCount;
    }

    public static StringBuilder newBuilderOfThree(String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(s2).append(s3);
    }

    /**
     * 在 LinkedHashMap 中为指定键放入新的空列表并返回该列表。
     */
    public static ArrayList putNewListInLinkedMap(LinkedHashMap map, Object key) {
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    /**
     * 在映射中为指定键放入新的空列表并返回该列表。
     */
    public static ArrayList putNewList(Map map, Object key) {
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    /**
     * 输出警告日志。
     * 日志内容为前缀文本加整数值。
     */
    public static void logWarning(int emailCode, String prefixMessage, int imapCode, String logTag) {
        String logMessage = new StringBuilder(emailCode).append(prefixMessage).append(imapCode).toString();
        Log.w(logTag, logMessage);
    }

    /**
     * 向映射中添加四个键值对。
     */
    public static void putFourEntries(int value1, HashMap statusMap, String key1, int value2, String key2, int value3, String key3, int value4, String key4) {
        statusMap.put(key1, value1);
        statusMap.put(key2, value2);
        statusMap.put(key3, value3);
        statusMap.put(key4, value4);
    }

    /**
     * 将整数值保存到SharedPreferences。
     */
    public static void saveInt(SharedPreferences prefs, String key, int value) {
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
    public static void appendThreeValues(StringBuilder builder, String timeZone, long email, String sound) {
        builder.append(timeZone);
        builder.append(email);
        builder.append(sound);
    }

    /**
     * 追加字符串并记录调试日志
     * 用于构建日志消息并输出到系统日志
     */
    public static void appendAndLogDebug(StringBuilder builder, String value, String logTag) {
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
        return g1.h(value.g0() + offset);
    }

    /**
     * 取出第一个 j_2 的数值加上偏移量，再与第二个 j_2 组合。
     */
    public static int addUByteOffset(j_2 part, int base, j_2 separator) {
        return j_2.k(separator, j_2.f(part) + base);
    }

    /**
     * 将消息和异常交给 zzciz.zzh 处理后返回新的 RemoteException。
     */
    public static RemoteException toRemoteException(String s, Throwable cause) {
        zzciz.zzh(s, cause);
        return new RemoteException();
    }

    /**
     * 从 Parcel 读取并解析 IObjectWrapper 对象
     * 此方法从给定的 Parcel 中读取强绑定接口，将其转换为 IObjectWrapper 接口实例，并回收 Parcel
     */
    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper objectWrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectWrapper;
    }

    /**
     * 对字符执行指定函数并返回结果。
     * index: 字符索引；function: 要应用的函数，接收Character并返回Object？。
     */
    public static Object applyToChar(CharSequence seq, int index, l_2 function) {
        return function.invoke(seq.charAt(index));
    }

    /**
     * 计算 (v - v2) * x + y。
     */
    public static float scaleAndOffset(float v, float v2, float x, float y) {
        return (v - v2) * x + y;
    }

    /**
     * 将四个输入值相加。
     */
    public static int sumFour(int v, int codeId, int i2, int i3) {
        return v + codeId + i2 + i3;
    }

    /**
     * 对字节数组执行操作。
     *
     * @param bytes    字节数组
     * @param index    数组索引
     * @param function 要应用的函数，接收包装后的字节值并返回Object？
     */
    public static Object applyToByte(byte[] bytes, int index, l_2 function) {
        return function.invoke(c1.b(d1.m(bytes, index)));
    }

    /**
     * 对整数数组执行操作。
     * index: 数组索引；function: 要应用的函数，接收Int并返回Object？。
     */
    public static Object applyToInt(int[] arr, int index, l_2 function) {
        return function.invoke(g1.b(h1.m(arr, index)));
    }

    /**
     * 对长整数数组执行操作。
     * index: 数组索引；function: 要应用的函数，接收Long并返回Object？。
     */
    public static Object applyToLong(long[] array, int index, l_2 function) {
        return function.invoke(k1.b(l1.m(array, index)));
    }

    /**
     * 对短整数数组执行操作。
     * index: 数组索引；function: 要应用的函数，接收Short并返回Object？。
     */
    public static Object applyToShort(short[] array, int index, l_2 function) {
        return function.invoke(q1.b(r1.m(array, index)));
    }

    /**
     * 构建字符串（两段）：字符串加整数。
     */
    public static String buildStringTwo(int length, String str1, int str2) {
        return new StringBuilder(length).append(str1).append(str2).toString();
    }

    /**
     * 构建字符串（四段）：字符串、整数、字符串、整数。
     */
    public static String buildStringFour(int totalLength, String headerLine, int bodyLength, String httpVersion, int statusCode) {
        return new StringBuilder(totalLength).append(headerLine).append(bodyLength).append(httpVersion).append(statusCode).toString();
    }

    /**
     * 构建字符串（带Long类型）。
     */
    public static String buildStringWithLong(int totalLength, String method, long bodyLength, String httpVersion) {
        return new StringBuilder(totalLength).append(method).append(bodyLength).append(httpVersion).toString();
    }

    /**
     * 构建字符串（三段）。
     */
    public static String buildStringThree(int inboxLength, String relativePath, String s2, String s3) {
        return new StringBuilder(inboxLength).append(relativePath).append(s2).append(s3).toString();
    }

    /**
     * 追加 RecyclerView 的异常标签并返回结果字符串。
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    // ===========================
    // String Concatenations (拼接)
    // ===========================

    /**
     * String 拼接 Int。
     */
    public static String concatInt(String plus, int digit) {
        return plus + digit;
    }

    /**
     * 前两个整数相乘，除以第三个整数后加上第四个整数。
     * return s1 * s2 / s3 + i。
     */
    public static int scaleDivAdd(int s1, int s2, int s3, int i) {
        return s1 * s2 / s3 + i;
    }

    /**
     * String 拼接 Int 再拼接 String。
     */
    public static String concatIntString(String feedback, int error, String messageId) {
        return feedback + error + messageId;
    }

    /**
     * 依次拼接字符串、整数、字符串、整数。
     */
    public static String concatMixed(String encParam, int ver, String sender, int recErrorJar) {
        return encParam + ver + sender + recErrorJar;
    }

    /**
     * 字符串与长整数拼接。
     *
     * @param authorization 前缀字符串
     * @param slug          追加的长整数
     */
    public static String concatLong(String authorization, long slug) {
        return authorization + slug;
    }

    /**
     * String 拼接 Fragment 再拼接 String。
     */
    public static String concatFragment(String threadData, Fragment fragment, String threadName) {
        return threadData + fragment + threadName;
    }

    /**
     * String 拼接 String。
     */
    public static String concatStrings(String orgName, String billingTime) {
        return orgName + billingTime;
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
    public static String appendIntToString(StringBuilder builder, int recipientCount, String sender) {
        builder.append(recipientCount);
        builder.append(sender);
        return builder.toString();
    }

    /**
     * 向字符串构建器追加长整数和字符串。
     * 使用 Builder 模式构建字符串。
     */
    public static String appendLongToString(StringBuilder builder, long recipientCount, String sender) {
        builder.append(recipientCount);
        builder.append(sender);
        return builder.toString();
    }

    /**
     * 向字符串构建器追加对象和字符串。
     * 使用 Builder 模式构建字符串。
     *
     * @return 返回构建好的字符串。
     */
    public static String appendObjectToString(StringBuilder builder, Object po, String error) {
        builder.append(po);
        builder.append(error);
        return builder.toString();
    }

    /**
     * 追加两个字符串参数到 StringBuilder 并返回结果字符串。
     */
    public static String appendStringsToString(StringBuilder builder, String supportedLanguages, String defaultLanguage) {
        builder.append(supportedLanguages);
        builder.append(defaultLanguage);
        return builder.toString();
    }

    /**
     * 计算长度和。
     * String.valueOf(str) 的长度加上整数。
     */
    public static int lengthPlus(String str, int b) {
        return String.valueOf(str).length() + b;
    }

    /**
     * 向字符串构建器追加三个字符串。
     * 使用 Builder 模式构建字符串。
     *
     * @return 返回构建好的字符串。
     */
    public static String appendThreeToString(StringBuilder builder, String c2, String c1, String c) {
        builder.append(c2);
        builder.append(c1);
        builder.append(c);
        return builder.toString();
    }

    /**
     * 向字符串构建器追加四个字符串。
     * 使用 Builder 模式构建字符串。
     *
     * @param builder  StringBuilder 构建器对象
     * @param biz      第一个字符串
     * @param plus     第二个字符串
     * @param tax      第三个字符串
     * @param cardNoma 第四个字符串
     * @return 返回构建好的字符串（.toString()）
     */
    public static String appendFourToString(StringBuilder builder, String biz, String plus, String tax, String cardNoma) {
        builder.append(biz);
        builder.append(plus);
        builder.append(tax);
        builder.append(cardNoma);
        return builder.toString();
    }
}
