/*
 * Static helpers for numeric strings and BigDecimal ratios: checking that a string is a plain
 * decimal number, computing the relative change of one value against another, and formatting
 * results as percentages or grouped thousands. percentBigDecimal feeds the ratio from countDecimal
 * into formatToPercent, and formatToThousands runs handleDecimalLength and then changeToThousands.
 * No state is kept between calls.
 */
package com.zalmevel.datasource.utils.common;

import com.zalmevel.datasource.utils.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字处理工具类
 */
public class DsNumberUtil {

    /**
     * 判断是否数字的方法
     *
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {
        if (str == null) {
            return false;
        }
        // Only one leading minus is stripped, so "--5" becomes "-5" and then fails the digit loop.
        if (str.indexOf("-") == 0) {
            str = str.substring(1);
        }
        // Commas are dropped wherever they appear; their positions are not checked, so "1,2,3"
        // passes as a number.
        if (str.contains(",")) {
            str = str.replace(",", "");
        }
        // A single dot is removed only when it is neither first nor last: "1.5" becomes "15" and
        // passes, while ".5", "5." and "1.2.3" keep their dots and fail the loop.
        if (str.indexOf(".") > 0 && str.indexOf(".") < (str.length() - 1)
            && str.indexOf(".") == str.lastIndexOf(".")) {
            str = str.replace(".", "");
        }
        // Input that strips down to nothing, such as "-" or ",", is rejected here instead of
        // passing the empty loop as true.
        if (str.equals("")) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts Unicode digits from other scripts, not only ASCII 0
            // to 9.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 计算百分比，扩展精度为4
     *
     * @param preValue
     * @param sufValue
     * @return
     */
    public static String percentBigDecimal(BigDecimal preValue, BigDecimal sufValue) {
        // Passing -1 lets formatToPercent choose the number of decimals from the size of the
        // ratio.
        return percentBigDecimal(preValue, sufValue, -1);
    }

    /**
     * 计算百分比
     *
     * @param preValue
     * @param sufValue
     * @return
     */
    public static String percentBigDecimal(BigDecimal preValue, BigDecimal sufValue, int decimalLength) {

        double result = countDecimal(preValue, sufValue);

        // When Util.isEmpty judges the ratio empty, the literal "0%" is returned instead of a
        // formatted value.
        if (!Util.isEmpty(result)) {
            return formatToPercent(result, decimalLength);
        } else {
            return "0%";
        }
    }

    /**
     * 计算除法，扩展精度为4
     *
     * @param preValue
     * @param sufValue
     * @return
     */
    public static double countDecimal(BigDecimal preValue, BigDecimal sufValue) {
        // The result is (pre - suf) / |suf| rounded HALF_UP to 4 places: pre 12 and suf 10 give
        // 2/10 = 0.2, and pre 5 and suf -10 give 15/10 = 1.5.
        boolean preIsValid = isValidToCount(preValue);
        boolean sufIsValid = isValidToCount(sufValue);
        if (preIsValid && sufIsValid) {
            // 分母、分子都不为空并且分母不为0时
            if (0 != preValue.compareTo(sufValue)) {
                BigDecimal result =
                    preValue.subtract(sufValue).divide(sufValue.abs(), 4,
                        RoundingMode.HALF_UP);
                // A nonzero difference that rounds away, such as 10.00001 against 10, gives 0.0000
                // and is returned as plain 0.
                return result.compareTo(BigDecimal.ZERO) != 0 ? result.doubleValue() : 0;
            } else {
                // 10/10这种情况
                return 0;
            }
        } else if (preIsValid || sufIsValid) {
            // 只有一个为空时，有值的为正1，没值的为负1
            return !sufIsValid ? 1 : -1;
        } else {
            // 都为空时以余比为0计算
            return 0;
        }
    }

    /**
     * 判断一个bigdecimal是否参与运算时
     *
     * @param value
     * @return
     */
    public static boolean isValidToCount(BigDecimal value) {
        // compareTo ignores scale, so 0.00 also counts as zero and is excluded, which equals would
        // not do.
        return null != value && 0 != value.compareTo(BigDecimal.ZERO);
    }

    /**
     * add0
     *
     * @param str
     * @return
     */
    public static String add0(String str) {
        int num = Util.getIntValue(str);
        String numFormat;
        // Values up to 9 get a leading zero, so "7" becomes "07", and "10" stays "10".
        if (num <= 9) {
            numFormat = "0" + num;
        } else {
            numFormat = String.valueOf(num);
        }
        return numFormat;
    }

    /**
     * 数字转千分位
     *
     * @param strNum 需要处理的数字
     * @param decimalLength 小数点位数，-1代表使用默认值2
     * @return 千分符且取指定位数的结果
     */
    public static String formatToThousands(String strNum, int decimalLength) {
        return changeToThousands(handleDecimalLength(strNum, decimalLength));
    }

    /**
     * 截取指定的小数位数
     *
     * @param strNum 需要处理的数字
     * @param decimalLength 小数点位数，-1代表使用默认值2
     * @return 取指定位数的结果
     */
    public static String handleDecimalLength(String strNum, int decimalLength) {
        double doubleV = Util.getDoubleValue(strNum);
        if (decimalLength < 0) {
            decimalLength = 2;
        }
        // The default-locale number format groups thousands and uses the locale's separators; with
        // minimum and maximum both set, 1234.5 with 2 digits gives exactly two decimals,
        // "1,234.50" in an English locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(decimalLength);
        nf.setMinimumFractionDigits(decimalLength);
        return nf.format(doubleV);
    }

    public static String changeToThousands(String value) {
        // Only unsigned digits with an optional fraction match; signed or already grouped strings
        // such as "1,234.50" are returned unchanged.
        Pattern pattern = Pattern.compile("^[\\d]{1,}(\\.([\\d]{1,}))?$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(value);
        String formatstr = "###,##0";
        if (!matcher.find()) {
            return value;
        }
        // Group 2 holds the fraction digits, and the pattern gets one zero per digit, so "1234.50"
        // yields "###,##0.00" and formats as "1,234.50".
        String temp = matcher.group(2);
        if (temp != null) {
            formatstr += ".";
            int size = temp.length();
            for (int i = 0; i < size; i++) {
                formatstr += "0";
            }
        }
        // Parsing into BigDecimal keeps long digit strings exact instead of losing precision in a
        // double.
        BigDecimal b = new BigDecimal(value);
        DecimalFormat d1 = new DecimalFormat(formatstr);
        return d1.format(b);
    }

    /**
     * 用于格式化为百分比，四舍五入；decimalLength小于0时根据绝对值大小决定小数位数
     *
     * @param value 需要格式化的数值，如.0305=》3%
     */
    public static String formatToPercent(double value, int decimalLength) {
        NumberFormat nf;
        // Automatic precision by size: 0.25 gives 0 decimals, "25%"; 0.0312 gives 1, "3.1%"; 0.005
        // gives 2, "0.50%"; and 0.00005 gives 4, "0.0050%".
        if (decimalLength < 0) {
            // 根据绝对值大小设置精度
            double abs = Math.abs(value);
            if (abs >= 0.1) {
                decimalLength = 0;
            } else if (abs >= 0.01) {
                decimalLength = 1;
            } else if (abs >= 0.0001) {
                decimalLength = 2;
            } else {
                decimalLength = 4;
            }
        }
        // The percent instance multiplies by 100 and follows the default locale, so the input is a
        // ratio, not a percentage.
        nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(decimalLength);
        nf.setMinimumFractionDigits(decimalLength);
        return nf.format(value);
    }
}
