/*
 * Static format checks for identifier strings such as bank cards, mobile numbers, account names,
 * ID-card and credit codes, email, organization codes and business licenses. Most methods run one
 * regular expression with whole-string matching, so a partial match returns false. The two license
 * checks also recompute a check character and compare it with the last one. The methods share no
 * state, and a null argument throws NullPointerException instead of returning false.
 */
package cn.telnolix.smt.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 常用正则表达式
 */
public class Regular {
    /**
     * 匹配银行卡
     * @param cardNO
     * @return
     */
    public static boolean isYhk(String cardNO){
        // Exactly 19 digits, so a 16-digit or 18-digit card number returns false.
        Pattern pattern = Pattern.compile("^\\d{19}$");
        Matcher matcher = pattern.matcher(cardNO);
        return matcher.matches();
    }

    /**
     * 验证手机号码（以1开头的11位数字）
     * @param mobileNO
     * @return
     */
    public static boolean isMobileNO(String mobileNO){
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(mobileNO);
        return matcher.matches();
    }

    /**
     * 匹配账号
     * @param pwdNO
     * @return
     */
    public static boolean isPasswordNO(String pwdNO){
        // matches() requires the whole string to fit, so only 6 to 16 letters, digits or
        // underscores pass; '_abc12' passes and 'abc-12' fails.
        Pattern pattern = Pattern.compile("[0-9a-zA-Z_]{6,16}");
        Matcher matcher = pattern.matcher(pwdNO);
        return matcher.matches();
    }

    /**
     * 验证手机号码（10位数字）
     * @param mobileNO
     * @return
     */
    public static boolean isMobileNO1(String mobileNO){
        // Only $ anchors the end, but matches() still requires the whole input to be exactly 10
        // digits.
        Pattern pattern = Pattern.compile("\\d{10}$");
        Matcher matcher = pattern.matcher(mobileNO);
        return matcher.matches();
    }


    //判断是否是中国公民身份证编码
    public static boolean isIdCardNum(String num) {
        // The input must be 15 digits, or 17 digits plus a final digit or X in either case; only
        // the format is checked, not any check digit.
        String patter = "^\\d{15}$|^\\d{17}[0-9Xx]$";
        // On failure a message goes to standard output before false is returned; isJgNum and isHz
        // do the same.
        if(!num.matches(patter)) {
            System.out.println("Format Error!");
            return false;
        }
        return true;
    }
    //判断是统一社会信用来代码
    public static boolean isJgNum(String num) {
        String patter = "^[a-zA-Z0-9]{7,21}$";
        if(!num.matches(patter)) {
            System.out.println("Format Error!");
            return false;
        }
        return true;
    }


    //判断是否为3到21位字母或数字
    public static boolean isHz(String num) {
        String patter = "^[a-zA-Z0-9]{3,21}$";
        if(!num.matches(patter)) {
            System.out.println("Format Error!");
            return false;
        }
        return true;
    }


    /**
     * 验证数字输入
     *
     * @param number
     * @return
     */
    public static boolean number(String number)
    {
        // Allows an optional minus sign, an integer part with no leading zero unless it is exactly
        // 0, and up to two decimals; '-0.5' and '12.' pass, while '012' and '1.234' fail.
        return Pattern.matches("^\\-?([1-9]\\d*|0)(\\.\\d{0,2})?$", number);
    }


    /**
     * 验证统一社会信用代码
     *
     * @param number
     * @return
     */
    public static boolean checkDigit(String number)
    {
        // A first digit from 1 to 9 followed by 14 to 18 digits, so 15 to 19 digits in total;
        // letters never match.
        return Pattern.matches("^([1-9]{1})(\\d{14}|\\d{14,18})$", number);
    }

    /**
     * 车牌车架号 判断
     *
     * @param number
     * @return
     */
    public static boolean hasSeriesNum(String number)
    {

        // True when the string contains at least six consecutive digits anywhere.
        if(!number.matches("^.*\\d{6}.*$")) {
            return false;
        }
        return true;
    }

    /**
     * 手机 验证
     *
     * @param number
     * @return
     */
    public static boolean checkPhone(String number)
    {
        // Eleven digits in total: a listed three-digit prefix followed by eight more digits.
        return Pattern.matches("^((13[0-4|5-9]|14[1|5-9]|15[0-9]|16[2|5|6|7]|17[0-8]|18[0-9]|19[0-2|5-9])\\d{8})$", number);
    }

    /*邮箱*/
    public static boolean isEmail(String email){
        return Pattern.matches("[a-zA-Z0-9]+@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+",email);
    }



    //验证组织机构代码
   public static boolean iszzjgcode(String str){
       // Eight letters or digits, a hyphen, then one letter or digit, as in 'AB123456-7'.
       return Pattern.matches("^[A-Za-z0-9]{8}-[A-Za-z0-9]{1}",str);
   }

    /**
     * 验证15位营业执照
     *
     * @param code
     * @return
     */
    public static boolean isLicense15(String code) {
        if (code.length() != 15) {
            return false;
        }
        // The first 14 characters feed the checksum; the 15th is compared as text with the
        // computed digit, so a non-digit final character never matches.
        String code1 = code.substring(0, 14);
        String code2 = code.substring(14, code.length());
        char[] codes = code1.toCharArray();
        int[] data = new int[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // A non-digit among the first 14 characters means the code is not valid.
            if (!Character.isDigit(codes[i])) {
                return false;
            }
            data[i] = Integer.parseInt(String.valueOf(codes[i]));
        }
        getCheckCode(data);
        if (code2.equals("" + getCheckCode(data))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Per digit: P = M mod 11 (0 read as 10), M = 2 × ((digit + P) mod 10, 0 read as 10). Leading
     * 3: P=10, M=6. The result is always 0 to 9 here.
     */
    private static int getCheckCode(int[] data) {
        // c stays -1 when data is null or has one element, and "-1" never equals the one-character
        // check string.
        int temp1, M = 0, P, c = -1;
        if (data != null && data.length > 1) {
            for (int i = 0; i < data.length; i++) {
                temp1 = data[i];
                P = M % 11;
                if (P == 0) {
                    P = 10;
                }
                temp1 = temp1 + P;
                temp1 = temp1 % 10;
                if (temp1 == 0) {
                    temp1 = 10;
                }
                M = temp1 * 2;
                // Only the last digit's M becomes the check value: M mod 11 with 0 read as 10,
                // then 1 gives 0 and any other value gives 11 - M; for example, M = 4 gives 7.
                if (i == data.length - 1) {// 最后一位计算校验值
                    M = M % 11;
                    if (M == 0) {
                        M = 10;
                    }
                    if (M == 1) {
                        c = 0;
                    } else {
                        c = 11 - M;
                    }
                    return c;
                }
            }
        }
        return c;
    }

    /**
     * 验证18位营业执照
     *
     * @param value
     * @return 返回true，表示匹配
     */
    public static boolean isLicense18(String value) {
        if (value.length() != 18) {
            return false;
        }
        // Sets the alphabet before the checksum runs: first character 1, 5, 9 or Y, second 1, 2, 3
        // or 9, and the rest digits or capitals other than I, O, S, V and Z.
        String regex = "^([159Y]{1})([1239]{1})([0-9ABCDEFGHJKLMNPQRTUWXY]{6})([0-9ABCDEFGHJKLMNPQRTUWXY]{9})([0-90-9ABCDEFGHJKLMNPQRTUWXY])$";
        if (!value.matches(regex)) {
            return false;
        }
        //加权因子R=〔1 3 9 27 19 26 16 17 20 29 25 13 8 24 10 30 28〕
        int R[] = { 1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};
        //提取前17位字符与第18位校验码
        String K[] = {value.substring(0, value.length() - 1), value.substring(value.length() - 1, value.length())};
        //计算乘积总和S=Σ（Ki*Ri），i＝1～17
        int S = 0;
        for (int i = 0; i < 17; i++) {
            // Each character's value is its index in the 31-symbol alphabet, so '0' to '9' count 0
            // to 9, 'A' counts 10 and 'Y' counts 30.
            S += "0123456789ABCDEFGHJKLMNPQRTUWXY".indexOf(K[0].charAt(i)) * R[i];
        }
        //计算Mod值M=S MOD 31
        int M = 0;
        M = S % 31;
        //计算校验值C=31-M，当M=0时，C=0
        int C = 0;
        // For S = 100, M = 7 and C = 24, the character 'Q'.
        C = 31 - M;
        if (C == 31) {
            C = 0;
        }
        //校验字码值校验正确的条件是仅当校验值等于第18位校验码时
        if ("0123456789ABCDEFGHJKLMNPQRTUWXY".charAt(C) == K[1].charAt(0)) {
            return true;
        }
        return false;
    }
}
