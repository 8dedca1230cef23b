/*
 * Produces MD5 request signatures and a reversible text scrambling scheme. sign joins the sorted
 * key=value pairs, appends the app key from CyvifenGlobal and returns the lowercase hex digest.
 * encode turns text into reversed hex, swaps each digit for a letter from one of the substitution
 * tables, and adds random digits, end characters and padding. decode strips that noise and maps
 * letters back through reverseSubstitutionMap, so every letter in substitutionTables needs a
 * matching reverse entry.
 */
package com.cyvifen.sdk.utils;

import com.cyvifen.SdkUtils;
import com.cyvifen.CyvifenGlobal;
import com.cyvifen.sdk.open.CyvifenLog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class EncryptUtils {
  /**
   * No letter appears in two tables and none is a hex letter a-f in either case, which lets decode
   * tell substituted digits apart from hex letters.
   */
  public static ArrayList<Map<String, String>> substitutionTables = new ArrayList<Map<String, String>>() {{
    add(new HashMap<String, String>() {{
      put("0", "l");
      put("1", "o");
      put("2", "t");
      put("3", "h");
      put("4", "y");
      put("5", "z");
      put("6", "u");
      put("7", "w");
      put("8", "j");
      put("9", "v");
    }});
    add(new HashMap<String, String>() {{
      put("0", "m");
      put("1", "i");
      put("2", "p");
      put("3", "n");
      put("4", "k");
      put("5", "r");
      put("6", "x");
      put("7", "s");
      put("8", "q");
      put("9", "g");
    }});
    add(new HashMap<String, String>() {{
      put("0", "I");
      put("1", "L");
      put("2", "O");
      put("3", "M");
      put("4", "X");
      put("5", "K");
      put("6", "S");
      put("7", "N");
      put("8", "R");
      put("9", "G");
    }});
    add(new HashMap<String, String>() {{
      put("0", "H");
      put("1", "V");
      put("2", "W");
      put("3", "P");
      put("4", "T");
      put("5", "U");
      put("6", "J");
      put("7", "Y");
      put("8", "Z");
      put("9", "Q");
    }});
  }};

  // 构建反向替换字典
  public static final Map<String, String> reverseSubstitutionMap = new HashMap<String, String>() {{
    put("l", "0");
    put("o", "1");
    put("t", "2");
    put("h", "3");
    put("y", "4");
    put("z", "5");
    put("u", "6");
    put("w", "7");
    put("j", "8");
    put("v", "9");
    put("m", "0");
    put("i", "1");
    put("p", "2");
    put("n", "3");
    put("k", "4");
    put("r", "5");
    put("x", "6");
    put("s", "7");
    put("q", "8");
    put("g", "9");
    put("I", "0");
    put("L", "1");
    put("O", "2");
    put("M", "3");
    put("X", "4");
    put("K", "5");
    put("S", "6");
    put("N", "7");
    put("R", "8");
    put("G", "9");
    put("H", "0");
    put("V", "1");
    put("W", "2");
    put("P", "3");
    put("T", "4");
    put("U", "5");
    put("J", "6");
    put("Y", "7");
    put("Z", "8");
    put("Q", "9");
  }};

  /**
   * 解码输入的字符串
   *
   * 此方法首先去除字符串中所有的等号，再去掉首尾各一个字符，然后去除剩余字符串中的所有数字。
   * 之后，它遍历字符串中的每个字符，尝试在反向映射集中找到对应的解码值。
   * 如果找到，就使用该值，否则直接使用原字符。
   * 最后，将解码后的字符串反转并转换为小写返回。
   *
   * @param encodedStr 待解码的字符串
   * @return 解码后的字符串
   */
  public static String decode(String encodedStr) {
    // Trace: "5ok3a=" loses its padding to give "5ok3a", then its end characters to give "ok3",
    // then its noise digits to give "ok"; o and k map to 1 and 4, and reversal gives "41", the hex
    // of "A".
    encodedStr = encodedStr.replace("=", "");
    encodedStr = encodedStr.substring(1, encodedStr.length() - 1);
    encodedStr = encodedStr.replaceAll("[0-9]", "");

    StringBuilder decodedStr = new StringBuilder();
    int len = encodedStr.length();
    for (int i = 0; i < len; i++) {
      String crtStr = encodedStr.charAt(i) + "";
      if (reverseSubstitutionMap.keySet().contains(crtStr)) {
        decodedStr.append(reverseSubstitutionMap.get(crtStr));
      } else {
        decodedStr.append(crtStr);
      }
    }
    // The result is the lowercase hex of the original bytes, not the original text.
    return decodedStr.reverse().toString().toLowerCase();
  }


  /**
   * 生成加密签名
   * <p>
   * 此方法将参数排序，连接键值对，最后附加一个预定义的key，然后使用MD5算法对结果字符串进行加密。
   *
   * @param params 待加密的参数集合
   * @return 返回加密后的签名字符串
   */
  public static String sign(Map<String, String> params) {

    Map<String, String> plainParams = SdkUtils.sortParams(params);

    //第一步，拼装字符串
    StringBuilder sb = new StringBuilder();
    Set<String> keySet = plainParams.keySet();
    // With entries a=1 and b=2 in the order sortParams returns, the string becomes "a=1&b=2&key="
    // followed by the app key.
    for (String key : keySet) {
      sb.append(key);
      sb.append("=");
      String val = plainParams.get(key);
      sb.append(val);
      sb.append("&");
    }
    sb.append("key=");
    String appKey = CyvifenGlobal.params.getAppKey();
    sb.append(appKey);
    // 日志中不输出 key 的值
    CyvifenLog.dLog("签名原串：" + sb.toString().replace("key=" + appKey, "key=***"));
    String source = sb.toString();
    String algorithm = "md5";
    String charset = "utf-8";
    // 判断是否有源串，有则对之进行加密
    String result = null;
    if (source != null && source.trim().length() != 0) {
      // 算法
      String algo = algorithm == null || algorithm.trim()
        .length() == 0 ? "MD5" : algorithm;
      try {
        MessageDigest md = MessageDigest.getInstance(algo);
        md.reset();
        // 编码格式
        String charsetName = charset == null || charset.trim()
          .length() == 0 ? "UTF-8" : charset;
        // MD5 yields 16 bytes, so a successful signature is 32 hex characters.
        byte[] bytes = md.digest(source.getBytes(charsetName));

        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
          // The 0xFF mask drops the sign, so byte -1 becomes "ff"; byte 15 gives "f", which is
          // padded to "0f".
          String hex = Integer.toHexString(0xFF & bytes[i]);
          if (hex.length() == 1) {
            sign.append("0").append(hex);
          } else {
            sign.append(hex.substring(hex.length() - 2));
          }
          result = sign.toString();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result.toLowerCase();
  }

  /**
   * 加密字符串
   * 该方法通过给字符串中的每个字符进行字符替换和转为大写等操作实现字符串的简单加密
   * 主要的加密步骤包括：将字符串转换为十六进制，对每个字符进行替换，随机添加字符等
   *
   * @param rawStr 待加密的原始字符串
   * @return 加密后的字符串
   */
  public static String encode(String rawStr) {

    byte[] bytes = rawStr.getBytes();
    StringBuilder builder = new StringBuilder(bytes.length * 2);

    for (int i = 0; i < bytes.length; i++) {
      // Masking and shifting split each byte into its high and low nibble, using the platform
      // default charset for the bytes; "A" gives "41", which the reversal below turns into "14".
      builder.append("0123456789abcdef".charAt((bytes[i] & 0xf0) >> 4));
      builder.append("0123456789abcdef".charAt(bytes[i] & 0xf));
    }
    String hexStr = builder.toString();
    hexStr = new StringBuffer(hexStr).reverse().toString();

    StringBuilder encodedStr = new StringBuilder();
    int len = hexStr.length();
    Random random = new Random();
    for (int i = 0; i < len; i++) {
      String crtStr = hexStr.charAt(i) + "";
      // Digits are replaced from the table chosen by randomInt, and hex letters are uppercased
      // when randomInt is 1, so the same input encodes differently on each call; "14" can become
      // "ok".
      int randomInt = random.nextInt(3);
      if ("abcdefABCDEF".contains(crtStr)) {
        crtStr = randomInt % 2 == 1 ? crtStr.toUpperCase() : crtStr;
      } else {
        crtStr = substitutionTables.get(randomInt).get(crtStr);
      }
      encodedStr.append(crtStr);
      randomInt = random.nextInt(9);
      // Odd values 1, 3, 5 or 7 are inserted as noise digits, which decode removes along with
      // every other digit.
      if (randomInt % 2 == 1) {
        encodedStr.append(randomInt);
      }
    }
    // A leading digit 0-8 and a trailing letter a-f (nextInt(6) reaches only the lowercase half)
    // are the two characters decode drops from the ends.
    encodedStr.insert(0, random.nextInt(9));
    encodedStr.append("abcdefABCDEF".charAt(random.nextInt(6)));

    // As many '=' are appended as the length mod 4: "5ok3a" has length 5 and gets one, giving
    // "5ok3a=".
    int mod = encodedStr.length() % 4;
    for (int i = 0; i < mod; i++) {
      encodedStr.append("=");
    }
    return encodedStr.toString();
  }
}
