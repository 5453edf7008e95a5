/*
 * Static helpers with no instance state: they build small HTML snippets, convert integer amounts
 * in hundredths to and from decimal strings, format sizes and distances, render views into
 * bitmaps, and start SVGA animations. Several methods read user and app settings through SpManager
 * and UserConfig, so their results depend on what other code has stored under the keys they query.
 * getRemoteFileSize and the SVGA players finish asynchronously and report only through the
 * callbacks or views passed in. Nothing here needs calling in any order.
 */
package com.eltaria.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.RewardBean;
import com.eltaria.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 其他工具类
 */
public class ToolsUtils {

    /**
     * Codes returned by checkImageType; any extension outside these four maps to -1.
     */
    public static final int IMG_TYPE_SVG = 1, IMG_TYPE_GIF = 2, IMG_TYPE_PNG = 3, IMG_TYPE_JPG = 4;

    public static String appendUserInfoHtmlStr(String key,String value){
        StringBuilder mData = new StringBuilder();
        // Both fonts use the same size, so only the color separates key from value; a non-breaking
        // space keeps them apart in HTML rendering.
        mData.append("<font color='#8D8D8D' size='18px'>")
                .append(key).append("</font>")
                .append("&nbsp;")
                .append("<font color='#1E1E1E' size='18px'>")
                .append(value).append("</font>");
        return mData.toString();
    }

    public static String appendUserInfoHtmlUidStr(String key,String value,String value2){
        StringBuilder mData = new StringBuilder();
        // Value and value2 are bold and separated by two non-breaking spaces; value2 gets its own
        // highlight color.
        mData.append("<font color='#8D8D8D' size='18px'>")
                .append(key).append("</font>")
                .append("&nbsp;")
                .append("<font color='#1E1E1E' size='18px'>")
                .append("<b>").append(value).append("</b>")
                .append("</font>")
                .append("&nbsp;")
                .append("&nbsp;")
                .append("<font color='#ff7011' size='18px'>")
                .append("<b>").append(value2).append("</b>")
                .append("</font>");
        return mData.toString();
    }

    public static String changeF2Y(int amount) {
        // Dividing by 100 always has an exact decimal result, so the scale-less divide cannot
        // throw; 1234 gives "12.34" and 100 gives "1".
        return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(100)).toString();
    }

    public static String changeF2YScale2(int amount) {
        // A fixed scale of 2 always yields two decimals, so 100 gives "1.00" and 5 gives "0.05";
        // an int divided by 100 needs no rounding at that scale.
        return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * The value is formatted to two decimals, parsed back, then multiplied by 100 and rounded to
     * the nearest whole cent.
     */
    public static int changeY2F(double name) {
        DecimalFormat df = new DecimalFormat("#.00");
        double re = Double.valueOf(df.format(name));
        // Example: 0.5 formats as ".50", parses back to 0.5, and 0.5 * 100 rounds to 50.
        return (int) Math.round(re * 100);
    }

    /**
     * Null or empty input gives 0.
     */
    public static int checkAvatarWidth(String str) {
        if (TextUtils.isEmpty(str))
            return 0;
        String pattern = "width=(\\d+)";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(str);
        // Only the first "width=" match counts, so "a?width=240&x=width=10" yields 240; a digit
        // run beyond int range makes parseInt throw NumberFormatException.
        if (m.find()) {
            String widthStr = m.group(1);

            if (!TextUtils.isEmpty(widthStr))
                return Integer.parseInt(widthStr);
        }

        return 0;
    }

    /**
     * 返回图片的类型
     *
     * @param fileName
     * @return
     */
    public static int checkImageType(String fileName) {
        // Text after the last dot is taken; a name with no dot gives index -1 + 1 = 0, so the
        // whole name is tested. "pic.JPEG?x=1" lowercases to "jpeg?x=1" and returns IMG_TYPE_JPG.
        String type = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        // Prefix checks allow query strings after the extension; "svga" already starts with "svg",
        // so both reach IMG_TYPE_SVG.
        if (type.startsWith("svg") || type.startsWith("svga")) {
            return IMG_TYPE_SVG;
        } else if (type.startsWith("gif")) {
            return IMG_TYPE_GIF;
        } else if (type.startsWith("png")) {
            return IMG_TYPE_PNG;
        } else if (type.startsWith("jpg") || type.startsWith("jpeg")) {
            return IMG_TYPE_JPG;
        }
        return -1;
    }

    /**
     * 检查用户信息进度(基本头像-昵称-当前居住城市-自己家乡所在城市-是否选择意向好友)
     *
     * @return
     */
    public static int checkInfoProgress() {
        boolean avatarTag = !TextUtils.isEmpty(UserConfig.getInstance().getString("AVATAR"));//是否设置了头像
        boolean avatarTag2 = SpManager.getUserInstance().getInt("DEFAULT_AVATAR") == 1;//是否是官方头像
        boolean isAvatarFlag = avatarTag && !avatarTag2;
        String nickNameStr = UserConfig.getInstance().getString("NICKNAME");
        // The score runs from 0 to 5, one point per completed item. Example: a custom avatar, a
        // default-prefixed nickname and only the current city set give 1 + 0 + 1 = 2.
        int tag = isAvatarFlag ? 1 : 0;
        // A nickname still starting with the literal prefix is not counted as filled in.
        if (!TextUtils.isEmpty(nickNameStr) && !nickNameStr.startsWith("岛友"))
            tag++;
        if (!TextUtils.isEmpty(UserConfig.getInstance().getString("CURRENTCITYNAME")))
            tag++;
        if (!TextUtils.isEmpty(UserConfig.getInstance().getString("CITYNAME")))
            tag++;
        // -1 is the default when the key is absent, so any stored value, including 0, counts as
        // chosen.
        if (SpManager.getUserInstance().getInt(SpContants.FRIEND_INTENTION_TYPE,-1) != -1)
            tag++;
        return tag;
    }

    /**
     * 检查是否设置了未成年开关(需要先判断渠道)
     *
     * @return
     */
    public static boolean checkOpenNonAgeStatus() {
        String channel = SpManager.getCommonInstance().getString("CHANNEL");
        // Both conditions are needed: the stored channel must contain the checked substring and
        // the NONAGE_IS_OPEN flag must be exactly 1.
        boolean channelFlag = !TextUtils.isEmpty(channel) && channel.contains("oppo");
        return channelFlag && SpManager.getUserInstance().getInt("NONAGE_IS_OPEN") == 1;
    }

    public static Bitmap convertViewToBitmap(View view) {
        // The view's current size is used, so it must already be laid out; a width or height of 0
        // makes Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap createBitmap(Context context, View view) {
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        // Measuring with EXACTLY at screen size forces the view to fill the screen, so the later
        // getWidth equals the display width in pixels.
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());


        //得到View的宽度
        int vw = view.getWidth();
        // Height is fixed at 485dp converted to pixels, not the measured height, so anything the
        // view draws below that is cut off.
        int vh = DisplayUtil.dip2px(context, 485f);

        //创建一个bitmap对象
        Bitmap bitmap = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
        //以该bitmap对象作为画布
        Canvas canvas = new Canvas(bitmap);
        //将背景设为白色,不设置默认是黑色
        canvas.drawColor(Color.WHITE);
        //让view将自己的内容绘制在该画布上
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap createBitmap2(Context context, View view) {
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());


        //得到View的宽度
        int vw = view.getWidth();
        // Same as createBitmap, except the fixed capture height is 500dp.
        int vh = DisplayUtil.dip2px(context, 500f);

        //创建一个bitmap对象
        Bitmap bitmap = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
        //以该bitmap对象作为画布
        Canvas canvas = new Canvas(bitmap);
        //将背景设为白色,不设置默认是黑色
        canvas.drawColor(Color.WHITE);
        //让view将自己的内容绘制在该画布上
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保护用户隐私
     *
     * @param mNickName
     * @return
     */
    public static String desensitizeName(String mNickName) {
        if (!TextUtils.isEmpty(mNickName)) {
            char[] ch = mNickName.toCharArray();
            // Starting at 1 keeps the first char and masks the rest, so "Alice" becomes "A****"; a
            // one-char name is returned unchanged.
            for (int i = 1; i < ch.length; i++) {
                ch[i] = '*';//首字符之后的字符替换为*
            }
            mNickName = String.valueOf(ch);
        } else {
            // Null and empty input both give an empty string, never null.
            mNickName = "";
        }
        return mNickName;
    }

    /**
     * Great-circle distance by the haversine formula with inputs in degrees and the result in
     * kilometres.
     */
    public static float getDistance(double lat1, double lng1, double lat2, double lng2) {
        double a, b;
        final double EARTH_RADIUS = 6378.137;
        final double radLat1 = lat1 * Math.PI / 180.0;
        final double radLat2 = lat2 * Math.PI / 180.0;
        a = radLat1 - radLat2;
        b = lng1 * Math.PI / 180.0 - lng2 * Math.PI / 180.0;
        // Central angle in radians between the two points; two points one degree of latitude apart
        // give π/180 ≈ 0.017453.
        double result = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        result *= EARTH_RADIUS;
        // Scaling by 10000, rounding and dividing back keeps four decimals: 0.017453 * 6378.137 ≈
        // 111.3195 km.
        result *= 10000;
        result = Math.round(result);
        Float floatDis = (float) result / 10000;
        return floatDis;
    }

    public static Date getEndDayOfMonth(Date dateMonth) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateMonth);
        // getActualMaximum gives the length of the month actually in the given date (28 to 31), so
        // leap-year February gets 29; the time of day is kept as passed in.
        int day = cal.getActualMaximum(Calendar.DATE);
        cal.set(Calendar.DAY_OF_MONTH, day);
        return cal.getTime();
    }

    /**
     * 显示距离
     *
     * @param stravaMapLat
     * @param stravaMapLon
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static String getExerciseDistance(double stravaMapLat, double stravaMapLon) {
        // A (0, 0) coordinate on either side means the location is unknown, and null is returned.
        if (stravaMapLat == 0 && stravaMapLon == 0)
            return null;
        float lat = SpManager.getCommonInstance().getFloat("LAT");
        float lon = SpManager.getCommonInstance().getFloat("LON");
        if (lat == 0 && lon == 0)
            return null;
        float distance = getDistance(stravaMapLat, stravaMapLon, lat, lon);

        // Anything under 1 km shows as "1KM"; otherwise one decimal in the default locale, so 3.46
        // shows as "3.5KM".
        if (distance < 1f)
            return "1KM";
        return String.format("%.1fKM", distance);
    }

    public static void getRemoteFileSize(final String urlStr, Consumer<Integer> consumer) {
        // An empty URL returns at once and the consumer is never called.
        if (TextUtils.isEmpty(urlStr))
            return;
        Observable.just(urlStr)
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {
                        int size = 0;
                        HttpURLConnection conn = null;
                        try {
                            URL url = new URL(s);
                            conn = (HttpURLConnection) url
                                    .openConnection();
                            // Asking for the identity encoding stops the server from compressing
                            // the body, so Content-Length reflects the full file rather than a
                            // compressed size.
                            conn.setRequestProperty("Accept-Encoding", "identity");
                            conn.connect();
                            // getContentLength returns -1 when the length header is missing or too
                            // large for an int.
                            size = conn.getContentLength();
                        } catch (Exception e) {
                            // Any failure is swallowed here and the consumer gets 0, so 0 means
                            // either an error or an empty file.
                            e.printStackTrace();
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                        return size;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 获取计步权限
     *
     * @return
     */
    public static int getStepAuthority() {
        // Maps the stored boolean to 1 or 0, with false when the key is missing.
        return SpManager.getUserInstance().getBoolean(SpContants.STEP_OEPN_AUTHORITY, false)?1:0;
    }

    /**
     * 格式化文件大小
     *
     * @param size
     * @return
     */
    public static String getStoreFormatSize(double size) {
        // Input is a byte count; each step divides by 1024 and stops at the first unit whose value
        // is at least 1.
        double kb = size / 1024.0;
        if (kb < 1.0) {
            // 小于1KB则显示为0K
            return "0K";
        }
        double mb = kb / 1024.0;
        if (mb < 1.0) {
            // Kilobytes are rounded to a whole number: 1536 bytes is 1.5 KB and shows as "2K".
            return Math.round(kb) + "K";
        }
        double gb = mb / 1024.0;
        if (gb < 1.0) {
            // Going through Double.toString keeps the short decimal form before HALF_UP rounding
            // to one place: 1572864 bytes gives "1.5M".
            return new BigDecimal(Double.toString(mb)).setScale(1, RoundingMode.HALF_UP).toPlainString() + "M";
        }
        double tb = gb / 1024.0;
        if (tb < 1.0) {
            return new BigDecimal(Double.toString(gb)).setScale(1, RoundingMode.HALF_UP).toPlainString() + "G";
        }
        return new BigDecimal(tb).setScale(1, RoundingMode.HALF_UP).toPlainString() + "T";
    }

    /**
     * 获取任务的主标题
     *
     * @param key
     * @return
     */
    public static String getTaskParentTitle(String key) {
        String title = "";
        // A switch on a String throws NullPointerException for a null key; an unknown key leaves
        // the empty title.
        switch (key) {
            case "superTasks":
                title = "超级任务";
                break;
            case "withdrawalTasks":
                title = "现金任务";
                break;
            case "newTasks":
                title = "新手任务";
                break;
            case "dayTasks":
                title = "每日任务";
                break;
            case "manyDaysTasks":
                title = "多日任务";
                break;
            case "specialTasks":
                title = "特殊任务";
                break;
            case "advancedTasks":
                title = "新手进阶任务";
                break;
            case "yearTasks":
                title = "新年任务";
                break;
        }
        return title;
    }

    /**
     * 获取明天零点的时间戳(秒)
     *
     * @return
     */
    public static long getTomorrowTime() {
        Calendar zero = Calendar.getInstance();
        // Adding a day first and then zeroing hour, minute, second and millisecond in the default
        // time zone gives the start of the next day.
        zero.add(Calendar.DATE, 1);
        zero.set(Calendar.SECOND, 0);
        zero.set(Calendar.MINUTE, 0);
        zero.set(Calendar.HOUR_OF_DAY, 0);
        zero.set(Calendar.MILLISECOND, 0);
        // Dividing milliseconds by 1000 returns Unix seconds.
        return zero.getTimeInMillis()/1000;
    }

    /**
     * 获取用户等级(0-7,分别对应着[青铜-贤者])
     *
     * @param grade
     * @return
     */
    public static String getUserGradeStr(int grade) {
        switch (grade) {
            case 0:
                return "青铜";
            case 1:
                return "白银";
            case 2:
                return "黄金";
            case 3:
                return "钻石";
            case 4:
                return "皇冠";
            case 5:
                return "大师";
            case 6:
                return "宗师";
            case 7:
                return "贤者";
            default:
                // Grades outside 0 to 7 give an empty string.
                return "";
        }
    }

    public static Bitmap getViewBitmap(View v) {
        v.clearFocus();
        v.setPressed(false);
        // The cache flag and background color are saved first and restored after the bitmap is
        // made, so the view's own settings are left as found.
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);
        // A cache built with a different background color is discarded so buildDrawingCache
        // redraws it with the zero color.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        // UNSPECIFIED specs let the view take its natural content size and not a parent-imposed
        // one.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(widthMeasureSpec, heightMeasureSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        // A null cache, for example when the view measures to zero size, is logged with a stack
        // trace and the method returns null.
        if (cacheBitmap == null) {
            Log.e("Folder", "failed getViewBitmap(" + v + ")",
                    new RuntimeException());
            return null;
        }
        int width = cacheBitmap.getWidth();
        int height = cacheBitmap.getHeight();
        float textSizeDensityRatio = v.getContext().getResources()
                .getDisplayMetrics().scaledDensity;
        Matrix m = new Matrix();
        // The output is scaled to 180 by 240 times scaledDensity whatever the source aspect ratio:
        // with scaledDensity 3 any view becomes 540 by 720 pixels.
        m.postScale(180.0F * textSizeDensityRatio / width,
                240.0F * textSizeDensityRatio / height);
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, width, height, m,
                true);
        // The scaled bitmap is drawn into new memory through the matrix, so the cache can be
        // destroyed before returning.
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        LogUtil.d("-"+bitmap);
        return bitmap;
    }

    /**
     * 判断当前用户权限
     *
     * @return
     */
    public static boolean isAnchorStatus() {
        boolean flag = false;

        final String playRights = UserConfig.getInstance().getString(SpContants.PLATERIGHTS);

        if (!TextUtils.isEmpty(playRights)) {
            // The rights string is split on commas and each entry must equal "3" or "5" exactly,
            // so an entry with a leading space does not match.
            String[] playRightsArray = playRights.split(",");
            for (String item : playRightsArray) {
                if (item.equals("3") || item.equals("5")) {
                    flag = true;
                    break;
                }
            }

        } else {
            // USER_TYPE is checked only when the rights string is empty; a nonempty string without
            // a match returns false even if USER_TYPE would match.
            flag = UserConfig.getInstance().getInt("USER_TYPE") == 3 || UserConfig.getInstance().getInt("USER_TYPE") == 5;
        }
        return flag;
    }

    /**
     * 判断是不是抖音渠道
     * @return
     */
    public static boolean isDouYinChannel() {
        String channel = SpManager.getCommonInstance().getString("CHANNEL");
        // Only an exact match of the stored channel counts, not a substring.
        return !TextUtils.isEmpty(channel) && "douyin_api".equals(channel);
    }

    /**
     * 判断是否是mp4文件
     * @param fileUrl
     * @return
     */
    public static boolean isMp4File(String fileUrl) {
        // The extension is taken from the URL, and any MIME type in the video family counts, not
        // only MP4.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
        Log.d("FileType  fileExtension",fileExtension);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        return mimeType != null && mimeType.startsWith("video/");
    }

    public static boolean isNumeric(String str){
        // Without extra flags \d matches only ASCII 0 to 9, and matches() needs the whole string,
        // so "12a" and "" are false; null throws.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 检查是否有礼物动画可以播放(分别判断给出的礼物是否是SVG-头像框-座驾,以及本地播放的SVG是否存在,满足条件一个则return true)
     *
     * @return
     */
    public static boolean isPlayGiftAnim(String svgUrl, String avatarUrl, String carUrl, String localSvgId) {
        // Checks short-circuit in order, so localSvgId is parsed only when none of the three URLs
        // starts with "http"; a non-numeric id then throws NumberFormatException.
        return (!TextUtils.isEmpty(svgUrl) && svgUrl.startsWith("http"))
                || (!TextUtils.isEmpty(avatarUrl) && avatarUrl.startsWith("http"))
                || (!TextUtils.isEmpty(carUrl) && carUrl.startsWith("http"))
                || ((GiftSpecialCacheUtils.getInstance().getCache(Integer.parseInt(localSvgId))!=null));
    }

    public static boolean isTalentStatus() {
        boolean flag = false;
        final String playRights = UserConfig.getInstance().getString(SpContants.PLATERIGHTS);
        if (!TextUtils.isEmpty(playRights)) {
            String[] playRightsArray = playRights.split(",");
            for (String item : playRightsArray) {
                // Same parsing as isAnchorStatus, but only the entry "1" counts, with USER_TYPE 1
                // as the fallback when rights are empty.
                if (item.equals("1")) {
                    flag = true;
                    break;
                }
            }

        } else {
            flag = UserConfig.getInstance().getInt("USER_TYPE") == 1;
        }

        return flag;
    }

    /**
     * 营销活动中的通用随机获取类型的文字描述
     *
     * @param rewardBean
     * @return
     */
    public static String marketingMobTypeText(RewardBean rewardBean) {
        String typeTitle = "";
        int type = rewardBean.getType();
        // Any nonzero cat picks the discount label for the type.
        boolean discountFlag = rewardBean.getCat() != 0;//折扣奖励标签
        // A type outside 1 to 7 leaves the title empty.
        switch (type) {
            case 1:
                typeTitle = discountFlag ? "折扣礼物" : "免费礼物";
                break;
            case 2:
                typeTitle = discountFlag ? "折扣头像框" : "免费头像框";
                break;
            case 3:
                typeTitle = discountFlag ? "折扣消息气泡" : "免费消息气泡";
                break;
            case 4:
                typeTitle = discountFlag ? "折扣座驾" : "免费座驾";
                break;
            case 5:
                typeTitle = discountFlag ? "折扣会员" : "免费会员";
                break;
            case 6:
                typeTitle = discountFlag ? "折扣充值" : "免费充值";
                break;
            case 7:
                typeTitle = discountFlag ? "折扣金币" : "免费金币";
                break;
        }

        return typeTitle;
    }

    /**
     * 播放本地SVGA
     *
     * @param context
     * @param animation
     * @param name
     */
    public static void playLocalSvg(Context context, SVGAImageView animation, String name) {
        SVGAParser parser = new SVGAParser(context);
        // Decoding is asynchronous; the drawable is set and playback started only once parsing
        // completes.
        parser.decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                animation.setImageDrawable(drawable);
                animation.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    public static void playSvg(Context context, final SVGAImageView animation, String svgUrl) {
        SVGAParser parser = new SVGAParser(context);
        try {
            // A malformed URL is caught below and nothing is played; a decode failure only logs.
            parser.decodeFromURL(new URL(svgUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    animation.setImageDrawable(drawable);
                    animation.startAnimation();
                }

                @Override
                public void onError() {
                    LogUtil.d("-----svgErr");
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标签的背景色
     *
     * @param context
     * @param content
     * @param tvTag
     */
    public static void setTextViewTagBackColor(Context context, String content, TextView tvTag) {
        // Empty content returns before any change, so the tag keeps its previous visibility and
        // text.
        if (TextUtils.isEmpty(content))
            return;
        tvTag.setVisibility(View.VISIBLE);
        // With a single color set, the orientation and linear gradient type show no visible
        // gradient.
        GradientDrawable gradient = new GradientDrawable();
        gradient.setOrientation(GradientDrawable.Orientation.TL_BR);
        //设置背景颜色
        gradient.setColor(Color.parseColor("#4D4D4D"));
        // Corner radius is 3 times the screen density, about 3dp.
        gradient.setCornerRadius(DensityUtil.getScreenDendity(context) * 3);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        tvTag.setBackground(gradient);
        tvTag.setText(content);
    }

    public static String toMd5String(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            // 计算md5函数
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed, so negatives are shifted into 0 to 255: -1 becomes 255
                // and prints "ff".
                if (i < 0)
                    i += 256;
                // Values below 16 get a leading zero so each byte is two hex digits: 10 prints
                // "0a", and the result is 32 lowercase chars.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // An empty string is returned only when the digest algorithm is unavailable.
        return "";
    }

    public static void playLocalSvg(Context context, SVGAImageView animation, String name, onSvgFinishedCallback onSvgFinishedCallback) {
        final SVGAParser parser = new SVGAParser(context);
        parser.decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                animation.setImageDrawable(drawable);
                // The callback is attached before startAnimation so the finish event of this run
                // is delivered; only onFinished is forwarded.
                animation.setCallback(new SVGACallback() {
                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onFinished() {
                        // A null callback is allowed and just plays the animation.
                        if (onSvgFinishedCallback != null) {
                            onSvgFinishedCallback.onSvgFinished(videoItem);
                        }
                    }
                });
                animation.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    public static void playSvg(Context context, final SVGAImageView animation, String svgUrl, SVGACallback svgCallback) {
        SVGAParser parser = new SVGAParser(context);
        try {
            parser.decodeFromURL(new URL(svgUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    animation.setImageDrawable(drawable);
                    // The caller's callback is attached only after a successful decode; on a bad
                    // URL or decode error it is never set.
                    animation.setCallback(svgCallback);
                    animation.startAnimation();
                }

                @Override
                public void onError() {
                    LogUtil.d("-----svgErr");
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the decoded entity when a local asset animation finishes.
     */
    public interface onSvgFinishedCallback {
        void onSvgFinished(SVGAVideoEntity videoItem);
    }
}
