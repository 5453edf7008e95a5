/*
 * Shows a horizontally scrolling world map: a downloaded background image with a zigzag chain of
 * stations, each of which may carry a group avatar, a name pill and a treasure box. loadMap
 * downloads the map and avatar images on background threads. Then, on the UI thread, it scales the
 * map to the view height and calls addStation once per entry. onDraw paints the map, route and
 * stations, shifting every x by the scrollX field. Drawing also rewrites the avatar and treasure
 * hit rectangles that handleClickEvent tests. Touch handling turns drags and flings into
 * horizontal scrolling limited by totalWidth, and reports taps through OnStationClickListener.
 */
package com.eltaria.island.game;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.bean.IslandBean;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.DensityUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Keeps its own horizontal offset in the scrollX field for painting, while the touch and fling
 * code calls the View scroll methods getScrollX, scrollBy and scrollTo.
 */
public class GroupWorldMapView extends View {
    private String TAG = GroupWorldMapView.class.getSimpleName();

    /**
     * Every size constant is converted from dp once, when the class loads, through the application
     * context held by APPConfigs, so that context must exist before this class is first touched.
     */
    private static final int POINT_RADIUS = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 20);
    private static final int AVATAR_SIZE = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 48);
    private static final int FRAME_SIZE_W = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 52);
    private static final int FRAME_SIZE_H = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 56);
    private static final int FRAME_PADDING = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 2);
    /**
     * The closed-box sizes apply to any boxStatus other than 1, 2 or 3; the SMALL pairs replace
     * the full pairs when an avatar shares the station.
     */
    private static final int TREASURE_SIZE_W = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 50);
    private static final int TREASURE_SIZE_H = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 40);
    private static final int TREASURE_SIZE_SMALL_W = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 36);
    private static final int TREASURE_SIZE_SMALL_H = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 30);

    /**
     * Open-box sizes, chosen when boxStatus is 2.
     */
    private static final int TREASURE_SIZE_OPEN_W = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 70);
    private static final int TREASURE_SIZE_OPEN_H = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 62);
    private static final int TREASURE_SIZE_OPEN_SMALL_W = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 50);
    private static final int TREASURE_SIZE_OPEN_SMALL_H = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 44);

    /**
     * Animated-box sizes, chosen when boxStatus is 1 or 3, while the GIF is shown.
     */
    private static final int TREASURE_SIZE_ANIM_W = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 74);
    private static final int TREASURE_SIZE_ANIM_H = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 58);
    private static final int TREASURE_SIZE_ANIM_SMALL_W = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 53);
    private static final int TREASURE_SIZE_ANIM_SMALL_H = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 41);

    /**
     * Corner radius of the rounded clip that drawAvatar cuts each avatar with.
     */
    private static final int AVATAR_RADIUS = DensityUtil.dip2px(APPConfigs.getInstance().getAppContext(), 10);

    private Paint pointPaint, linePaint, textPaint, treasurePaint, avatarPaint;
    private Path linePath;

    /**
     * Stations in the order loadMap added them; positions in this list are zero-based, while
     * StationPoint.index counts from one.
     */
    private List<StationPoint> stationPoints;

    private Bitmap mapBitmap;
    /**
     * Pixel offset subtracted from every map x while painting; changed through setScrollX, which
     * the smooth-scroll animator drives.
     */
    private int scrollX = 0;

    /**
     * Width of the scaled map bitmap, zero until a map has been laid out; it sets the measured
     * width, the scroll range and the fling limit.
     */
    private float totalWidth = 0;

    // 记录上次滑动的坐标
    private float mLastX;
    private float mLastY;

    private StationPoint selectedPoint;
    private OnStationClickListener onStationClickListener;

    private VelocityTracker mVelocityTracker;
    private Scroller mScroller = new Scroller(getContext());

    /**
     * Becomes true once a gesture moves beyond the touch slop, and decides whether ACTION_UP
     * counts as a tap.
     */
    private boolean isDragging;
    /**
     * Read only when a download finishes; while true the map bitmap is kept but no stations are
     * laid out.
     */
    private boolean isUIPause;

    /**
     * Maps a gid to its downloaded avatar bitmap. Each loadMap background task replaces the whole
     * map, and addStation reads from it. A value is null when its download failed.
     */
    private HashMap<String, Bitmap> avatarBitmapMap;
    private CountDownLatch latch;
    // Counts loadMap calls, so a load that a newer call replaced lays out nothing.
    private int loads;

    /**
     * pageType holds one of these two values and decides which decorations addStation attaches to
     * a station.
     */
    public static int PAGE_TYPE_WORLD = 1;
    public static int PAGE_TYPE_WORLD_RANK = 2;
    private int pageType;

    public GroupWorldMapView(Context context) {
        super(context);
        init();
    }

    public GroupWorldMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * ObjectAnimator finds the overridden setScrollX through the "scrollX" property name and calls
     * it on each frame for 500 ms, so each step repaints.
     */
    private void smoothScrollTo(int x) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", scrollX, x);
        animator.setDuration(500);
        animator.start();
    }


    /**
     * The index passed to each method is StationPoint.index, which starts at one. handleClickEvent
     * tests every area of every station, so a tap on overlapping areas can fire more than one
     * method.
     */
    public interface OnStationClickListener {
        void onStationClick(int index, boolean hasBox);
        void onAvatarClick(int index);
        void onTreasureClick(int index);
    }

    // 站点信息类
    public static class StationPoint {
        /**
         * x and y are map coordinates, before the scroll offset is applied.
         */
        float x;
        float y;
        RectF clickBounds;
        RectF avatarClickBounds;

        String avatarName;
        Bitmap avatar;
        RectF treasureClickBounds;
        Bitmap treasure;
        GifDrawable treasureAnim;
        /**
         * 0 puts the avatar above the station, 1 and 2 at one and two thirds of the way to the
         * next station, 3 above the next station; any other value makes drawStationAndPath return
         * before drawing.
         */
        int avatarPosition;
        Bitmap frameBitmap;
        /**
         * Server box state: 2 is drawn open, 1 and 3 as the animation, anything else closed.
         */
        int boxStatus;
        int index;

        public String getAvatarName() {
            // Names longer than six UTF-16 characters are cut, so "abcdefgh" becomes "abcdef...";
            // a null or shorter name is returned unchanged.
            if (!TextUtils.isEmpty(avatarName) && avatarName.length() > 6) {
                return avatarName.substring(0, 6) + "...";
            }
            return avatarName;
        }

        /**
         * Vertical room taken by an avatar standing on the station; drawStationDecorations and
         * drawStationAndPath subtract it so the treasure sits above the avatar.
         */
        public int getDecorationY() {
            if (avatar != null && avatarPosition == 0) {
                return GroupWorldMapView.AVATAR_SIZE;
            }
            return 0;
        }

        public StationPoint(float x, float y, int index) {
            this.x = x;
            this.y = y;
            this.index = index;
            this.avatarPosition = 0;
            // Starting hit areas: a square 2 * POINT_RADIUS wide centred on the station, the
            // avatar square directly above it, and the closed-box rectangle above that. Drawing
            // later replaces the avatar and treasure rectangles.
            this.clickBounds = new RectF(x - POINT_RADIUS, y - POINT_RADIUS,
                    x + POINT_RADIUS, y + POINT_RADIUS);
            float top = y - POINT_RADIUS - AVATAR_SIZE;
            this.avatarClickBounds = new RectF(x - AVATAR_SIZE / 2, top,
                    x + AVATAR_SIZE / 2, top + AVATAR_SIZE);

            float treasureTop = y - POINT_RADIUS - AVATAR_SIZE - TREASURE_SIZE_H;
            this.treasureClickBounds = new RectF(x - TREASURE_SIZE_W / 2, treasureTop,
                    x + TREASURE_SIZE_W / 2, treasureTop + TREASURE_SIZE_H);
        }

        /**
         * Here x and y are the avatar centre, matching how drawAvatar treats its left and top
         * arguments as a centre.
         */
        public void updateAvatarClickBounds(float x, float y) {
            this.avatarClickBounds = new RectF(x - AVATAR_SIZE / 2, y - AVATAR_SIZE / 2,
                    x + AVATAR_SIZE / 2, y + AVATAR_SIZE / 2);
        }

        public void updateTreasureClickBounds(float left, float top, boolean hasAvatar) {
            float bottom;
            float right;
            // Uses the same status split as drawTreasure, so the hit rectangle matches the size of
            // the drawn open, animated or closed box.
            if (boxStatus == 2) {
                right = left + (hasAvatar ? TREASURE_SIZE_OPEN_SMALL_W : TREASURE_SIZE_OPEN_W);
                bottom = top + (hasAvatar ? TREASURE_SIZE_OPEN_SMALL_H : TREASURE_SIZE_OPEN_H);
            } else if (boxStatus == 1 || boxStatus == 3) {
                right = left + (hasAvatar ? TREASURE_SIZE_ANIM_SMALL_W : TREASURE_SIZE_ANIM_W);
                bottom = top + (hasAvatar ? TREASURE_SIZE_ANIM_SMALL_H : TREASURE_SIZE_ANIM_H);
            } else {
                right = left + (hasAvatar ? TREASURE_SIZE_SMALL_W : TREASURE_SIZE_W);
                bottom = top + (hasAvatar ? TREASURE_SIZE_SMALL_H : TREASURE_SIZE_H);
            }
            this.treasureClickBounds = new RectF(left, top, right, bottom);
        }
    }

    /**
     * Sets up the paints and the reusable route path; it runs from both constructors before any
     * station exists.
     */
    private void init() {
        // 站点点绘制画笔
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.parseColor("#01000000"));
        pointPaint.setStyle(Paint.Style.FILL);

        // 路线绘制画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#01000000"));
        linePaint.setStrokeWidth(5);
        linePaint.setStyle(Paint.Style.STROKE);

        // 头像名字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.dip2px(getContext(), 11));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 头像画笔
        avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 宝箱画笔
        treasurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        linePath = new Path();
        stationPoints = new ArrayList<>();

        // 启用滚动条（可选，如果需要显示滚动条）
        setHorizontalScrollBarEnabled(true);
    }

    /**
     * Builds one station from server data and appends it, so call order sets the route order. It
     * reads avatarBitmapMap, so it must run after loadMap has downloaded the avatars. The frame
     * bitmap is decoded again for every station.
     */
    public void addStation(float x, float y, int index, GroupWorldMainBean.Stations stations, IslandBean islandBean) {
        StationPoint point = new StationPoint(x, y, index);
        point.boxStatus = stations.status;
        point.frameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_group_world_avatar_frame);
        if (pageType == PAGE_TYPE_WORLD) {
            // Only stations with index above one get a box; station 1, the first one laid out,
            // never has one.
            if (index > 1) {
                if (stations.status == 2) {
                    point.treasure = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_group_world_box_open);
                } else if (stations.status == 1 || stations.status == 3) {
                    point.treasureAnim = GifDrawable.createFromResource(getContext().getResources(), R.drawable.world_box_anim);
                } else {
                    point.treasure = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_group_world_box);
                }
            }
            // The world page shows only the player's own island avatar, and only on stations
            // marked 1.
            if (stations.mark ==1) {
                point.avatar = avatarBitmapMap.get(islandBean.getGid());
            }
            // Maps percent onto four slots: for example 50 gives position 1, and 99 or more gives
            // position 3.
            if (stations.percent < 33) {
                point.avatarPosition = 0;
            } else if (stations.percent < 66) {
                point.avatarPosition = 1;
            } else if (stations.percent < 99) {
                point.avatarPosition = 2;
            } else {
                point.avatarPosition = 3;
            }
        }

        if (pageType == PAGE_TYPE_WORLD_RANK) {
            if (index > 1) {
                // On the rank page a station with no group gets the placeholder avatar and text
                // instead of a group avatar.
                if (stations.group == null) {
                    point.avatar = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_group_world_avatar_empty);
                    point.avatarName = "待群英占领";
                } else {
                    point.avatar = avatarBitmapMap.get(stations.group.getGid());
                    point.avatarName = stations.group.getName();
                }
            }
        }
        stationPoints.add(point);
    }

    /**
     * Starts a full reload and returns at once. Empty or null input leaves the current stations
     * untouched. Otherwise the old stations are cleared right away on the calling thread, and the
     * new ones appear only after every download has finished.
     */
    public void loadMap(String mapUrl, IslandBean islandBean, List<GroupWorldMainBean.Stations> stationList, int pageType) {
        if (TextUtils.isEmpty(mapUrl) || islandBean == null || stationList == null || stationList.isEmpty()) return;

        // Stops each GIF before the station is dropped, so its animation does not keep running.
        if (stationPoints != null && stationPoints.size() > 0) {
            for (StationPoint stationPoint : stationPoints) {
                if (stationPoint.treasureAnim != null) {
                    stationPoint.treasureAnim.stop();
                    stationPoint.treasureAnim = null;
                }
            }
            stationPoints.clear();
        }

        this.pageType = pageType;
        // Captured before the background work so the posted result can be compared with the latest
        // call.
        int load = ++loads;
        // Downloading runs on a background thread. Layout and adding stations are posted back to
        // the UI thread, which draws and taps them.
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                // Collects gid to avatar URL pairs to download. A gid seen on several stations
                // collapses into one entry and is downloaded once.
                HashMap<String, String> gidAvatarMap = new HashMap<>();
                avatarBitmapMap = new HashMap<>();
                if (pageType == PAGE_TYPE_WORLD) {
                    gidAvatarMap.put(islandBean.getGid(), islandBean.getAvatar());
                } else if (pageType == PAGE_TYPE_WORLD_RANK) {
                    for (GroupWorldMainBean.Stations stations : stationList) {
                        if (stations.group != null) {
                            gidAvatarMap.put(stations.group.getGid(), stations.group.getAvatar());
                        }
                    }
                }

                // One count per avatar plus one for the map, so await returns only when every
                // download task has counted down. For example, three groups give a count of 4.
                CountDownLatch latch = new CountDownLatch(gidAvatarMap.size() + 1);
                // At most three downloads run at once; the world page needs two threads, one for
                // the map and one for the island avatar.
                ExecutorService executor = Executors.newFixedThreadPool(Math.min(3, gidAvatarMap.size() + 1));
                // A one-element array lets the lambda hand the map bitmap back to this thread.
                Bitmap[] map = new Bitmap[1];
                executor.submit(() -> {
                    map[0] = convertImageToBitmap(mapUrl);
                    latch.countDown();
                });
                for (String gid : gidAvatarMap.keySet()) {
                    executor.submit(() -> {
                        Bitmap avatarBitmap = convertImageToBitmap(gidAvatarMap.get(gid));
                        // Up to three tasks put into the same HashMap at the same time, so each
                        // put holds its lock.
                        synchronized (avatarBitmapMap) {
                            avatarBitmapMap.put(gid, avatarBitmap);
                        }
                        latch.countDown();
                    });
                }

                // If interrupted, the code goes on with whatever finished, and the map slot may
                // still be null.
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    executor.shutdown();
                }

                // Only the newest load takes its map and lays out stations, on the UI thread.
                post(() -> {
                    if (load != loads) return;
                    mapBitmap = map[0];

                    // While paused, the downloaded bitmap is stored but nothing is scaled or laid
                    // out, and no stations are added.
                    if (!isUIPause) {
                        // 从地图URL中解析宽高
                        Uri uri = Uri.parse(mapUrl);
                        String widthStr = uri.getQueryParameter("width");
                        String heightStr = uri.getQueryParameter("height");

                        // The map's pixel size comes from the width and height query parameters of
                        // its URL; without both, no station is created.
                        if (!TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr)) {
                            int width = Integer.parseInt(widthStr);
                            int height = Integer.parseInt(heightStr);
                            // 计算缩放比例
                            float scale = getMeasuredHeight() * 1.0f / height;
                            Matrix matrix = new Matrix();
                            matrix.setScale(scale, scale);
                            // beginX is the base y of the stations: 0.55 of the scaled height,
                            // recomputed from the scaled bitmap when the download succeeded.
                            float beginX = 0.55f * (height * scale);

                            if (mapBitmap != null) {
                                // Bitmap.createBitmap throws if width or height exceed the
                                // downloaded bitmap, so the URL parameters must not be larger than
                                // the real image.
                                mapBitmap = Bitmap.createBitmap(mapBitmap, 0, 0, width, height, matrix, true);
                                totalWidth = mapBitmap.getWidth();
                                beginX = 0.55f * mapBitmap.getHeight();
                            }

                            // Station spacing scales with the map: at scale 0.5, averageX is 123
                            // and averageY is 65.
                            double averageX = 246 * scale;
                            float averageY = 130 * scale;
                            float[] scaleFactors = new float[stationList.size()];
                            for (int i = 0; i < stationList.size(); i++) {
                                if (i < 2) {
                                    scaleFactors[i] = 1.0f;
                                } else {
                                    scaleFactors[i] = 1.0f;
                                }
                            }

                            // With a factor of 1, station i gets x = i * averageX, and odd
                            // stations sit averageY lower than even ones, so at scale 0.5 station
                            // 1 is at (123, beginX + 65) and station 2 at (246, beginX).
                            for (int i = 1; i <= stationList.size(); i++) {
                                int index = i - 1;
                                double x = (index * averageX * scaleFactors[index]) + averageX;
                                double y = (i % 2 * averageY) + beginX;

                                // Out-of-range stations are only logged, not moved or skipped.
                                if (x < averageX || x > totalWidth) {
                                    Log.w(TAG, "站点 " + i + " 的 x 坐标超出范围: " + x);
                                }
                                addStation((float) x, (float) y, i, stationList.get(index), islandBean);
                            }
                            Log.d(TAG, "totalWidth: " + totalWidth + " height: " + getMeasuredHeight() + " averageX: " + averageX + " scale：" + scale);
                            postInvalidate();
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocking HTTP download for the background tasks. It returns null on an IOException, and also
     * when BitmapFactory cannot decode the body.
     */
    private Bitmap convertImageToBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            // 创建HttpURLConnection对象
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true); // 设置允许输入
            conn.connect(); // 连接

            InputStream inputStream = conn.getInputStream(); // 获取输入流
            bitmap = BitmapFactory.decodeStream(inputStream); // 将输入流解析为Bitmap
            inputStream.close(); // 关闭输入流
            conn.disconnect(); // 断开连接

        } catch (IOException e) {
            e.printStackTrace(); // 打印异常信息
        }
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 绘制地图背景
        if (mapBitmap != null) {
            // The map is drawn shifted left by scrollX, so it lines up with the station x values,
            // which are shifted the same way.
            canvas.drawBitmap(mapBitmap, -scrollX, 0, null);
        }
        drawRoute(canvas);
        drawStations(canvas);
    }

    /**
     * Builds one path with a segment between each neighbouring pair; with fewer than two stations
     * the path stays empty.
     */
    private void drawRoute(Canvas canvas) {
        linePath.reset();
        for (int i = 0; i < stationPoints.size() - 1; i++) {
            GroupWorldMapView.StationPoint start = stationPoints.get(i);
            GroupWorldMapView.StationPoint end = stationPoints.get(i + 1);
            linePath.moveTo(start.x - scrollX, start.y);
            linePath.lineTo(end.x - scrollX, end.y);
        }

        canvas.drawPath(linePath, linePaint);
    }

    /**
     * Each station except the last is drawn together with its outgoing segment and decorations,
     * because avatar positions 1 to 3 need the next station's coordinates.
     */
    private void drawStations(Canvas canvas) {
        for (int i = 0; i < stationPoints.size(); i++) {
            StationPoint point = stationPoints.get(i);
            // 绘制站点圆形
            canvas.drawCircle(point.x - scrollX, point.y, POINT_RADIUS, pointPaint);
            if (i < stationPoints.size() - 1) {
                // 绘制车站和线路和头像和宝箱
                drawStationAndPath(canvas, point, stationPoints.get(i + 1));
            } else {
                // The last station has no next station, so its avatar always stands directly above
                // it whatever avatarPosition holds.
                drawStationDecorations(canvas, point);
            }
        }
    }

    private void drawStationDecorations(Canvas canvas, StationPoint point) {
        float decorationY = point.y - POINT_RADIUS;
        // 绘制头像
        if (point.avatar != null) {
            drawAvatar(canvas, point, point.x - scrollX, decorationY - AVATAR_SIZE / 2);
        }
        // 绘制宝箱
        drawTreasure(canvas, point, decorationY - point.getDecorationY());
    }

    /**
     * Reuses the shared linePath, which is why drawRoute must draw its path before drawStations
     * runs.
     */
    private void drawStationAndPath(Canvas canvas, StationPoint start, StationPoint end) {
        linePath.reset();
        linePath.moveTo(start.x - scrollX, start.y);
        linePath.lineTo(end.x - scrollX, end.y);
        canvas.drawPath(linePath, linePaint);

        // 绘制头像
        float avatarX = start.x;
        float avatarY;

        float treasureY;

        // Thirds of the segment: from x 100 to x 400, averageX is 100, so position 1 puts the
        // avatar centre at x 200 and position 2 at x 300.
        float averageX = (end.x - start.x) / 3;
        float averageY = (end.y - start.y) / 3;
        if (start.avatar != null) {
            switch (start.avatarPosition) {
                case 0:
                    avatarX = start.x;
                    avatarY = start.y - POINT_RADIUS - AVATAR_SIZE / 2;
                    break;
                case 1:
                    // 头像位置在线的1/3处
                    avatarX = start.x + averageX;
                    avatarY = start.y + averageY - AVATAR_SIZE / 2;
                    break;
                case 2:
                    // 头像位置在线的2/3处
                    avatarX = start.x + 2 * averageX;
                    avatarY = start.y + 2 * averageY - AVATAR_SIZE / 2;
                    break;
                case 3:
                    // 头像位置在end处
                    avatarX = end.x;
                    avatarY = end.y - POINT_RADIUS - AVATAR_SIZE / 2;
                    break;
                // An unknown position returns early, which also skips the treasure of this
                // station.
                default:
                    return;
            }
            drawAvatar(canvas, start, avatarX - scrollX, avatarY);
            // The hit rectangle uses the unshifted avatarX, because handleClickEvent adds the
            // scroll offset to the tap instead.
            start.updateAvatarClickBounds(avatarX, avatarY);
        }

        // 绘制宝箱
        treasureY = start.y - POINT_RADIUS - start.getDecorationY();
        drawTreasure(canvas, start, treasureY);
    }

    /**
     * Picks the image and size from boxStatus. With an avatar at position 0 it uses the small
     * size, puts its left edge at the station x and centres it vertically on treasureY. Otherwise
     * it uses the full size, centres it horizontally and places its bottom at treasureY. A scaled
     * copy of the bitmap is made on every draw.
     */
    private void drawTreasure(Canvas canvas, StationPoint point, float treasureY) {
        if (point.treasure != null || point.treasureAnim != null) {
            float treasureX, left, top;
            GifDrawable gifIntent = null;
            Bitmap treasure = null;
            if (point.avatar != null && point.avatarPosition == 0) {
                if (point.boxStatus == 2) {
                    treasureX = TREASURE_SIZE_OPEN_SMALL_W;
                    float treasureY2 = TREASURE_SIZE_OPEN_SMALL_H;
                    treasure = Bitmap.createScaledBitmap(point.treasure, (int) treasureX, (int) treasureY2, true);
                    left = point.x;
                    top = treasureY - treasureY2 / 2;
                } else if (point.treasureAnim != null){
                    gifIntent = point.treasureAnim;
                    treasureX = TREASURE_SIZE_ANIM_SMALL_W;
                    float treasureY2 = TREASURE_SIZE_ANIM_SMALL_H;
                    left = point.x;
                    top = treasureY - treasureY2 / 2;
                    // A GifDrawable paints at its bounds, so its bounds are set in screen
                    // coordinates with the scroll offset already subtracted.
                    gifIntent.setBounds((int) (left - scrollX), (int) top, (int) (left - scrollX) + TREASURE_SIZE_ANIM_SMALL_W,
                            (int) top + TREASURE_SIZE_ANIM_SMALL_H);
                } else {
                    treasureX = TREASURE_SIZE_SMALL_W;
                    float treasureY2 = TREASURE_SIZE_SMALL_H;
                    treasure = Bitmap.createScaledBitmap(point.treasure, (int) treasureX, (int) treasureY2, true);
                    left = point.x;
                    top = treasureY - treasureY2 / 2;
                }
            } else if (point.boxStatus == 2) {
                treasureX = TREASURE_SIZE_OPEN_W;
                float treasureY2 = TREASURE_SIZE_OPEN_H;
                treasure = Bitmap.createScaledBitmap(point.treasure, (int) treasureX, (int) treasureY2, true);
                // Full-size boxes are centred on the station: a 70 dp wide open box starts 35 dp
                // left of x.
                left = point.x - treasureX / 2;
                top = treasureY - treasureY2;
            } else if (point.boxStatus == 1 || point.boxStatus == 3) {
                gifIntent = point.treasureAnim;
                treasureX = TREASURE_SIZE_ANIM_W;
                float treasureY2 = TREASURE_SIZE_ANIM_H;
                left = point.x - treasureX / 2;
                top = treasureY - treasureY2;
                gifIntent.setBounds((int) (left - scrollX), (int) top, (int) (left - scrollX) + TREASURE_SIZE_ANIM_W, (int) top + TREASURE_SIZE_ANIM_H);
            } else {
                treasureX = TREASURE_SIZE_W;
                float treasureY2 = TREASURE_SIZE_H;
                treasure = Bitmap.createScaledBitmap(point.treasure, (int) treasureX, (int) treasureY2, true);
                left = point.x - treasureX / 2;
                top = treasureY - treasureY2;
            }

            if (gifIntent != null) {
                if (!gifIntent.isPlaying()) {
                    gifIntent.start();
                }
                gifIntent.draw(canvas);
                // Asking for another frame from inside onDraw keeps the animation repainting for
                // as long as an animated box is visible.
                invalidate();
            } else {
                canvas.drawBitmap(treasure, left - scrollX, top, treasurePaint);
            }
            // The hit rectangle is stored unshifted, in map coordinates, like the other click
            // bounds.
            point.updateTreasureClickBounds(left, top,  point.avatar != null);
        }
    }

    /**
     * left and top are the avatar centre in screen coordinates. The avatar is scaled to
     * AVATAR_SIZE and clipped to a rounded square on an offscreen bitmap. The frame is painted
     * first so the avatar covers it, and then the optional name pill goes below it.
     */
    private void drawAvatar(Canvas canvas, StationPoint point, float left, float top) {
        int avatarSize = AVATAR_SIZE;
        Bitmap avatarBitmap = Bitmap.createScaledBitmap(point.avatar, avatarSize, avatarSize, true);
        Bitmap circularAvatarBitmap = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
        Canvas avatarCanvas = new Canvas(circularAvatarBitmap);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, avatarSize, avatarSize), AVATAR_RADIUS, AVATAR_RADIUS, Path.Direction.CW);
        avatarCanvas.clipPath(path);
        avatarCanvas.drawBitmap(avatarBitmap, 0, 0, null);

        // 绘制头像框
        if (point.frameBitmap != null) {
            int frameSizeW = FRAME_SIZE_W;
            Bitmap frameBitmap = Bitmap.createScaledBitmap(point.frameBitmap, frameSizeW, FRAME_SIZE_H, true);
            // The frame is centred horizontally and starts FRAME_PADDING above the avatar's top
            // edge.
            float frameLeft = left - frameSizeW / 2;
            float frameTop = top - avatarSize / 2 - FRAME_PADDING;
            canvas.drawBitmap(frameBitmap, frameLeft, frameTop, null);
        }
        canvas.drawBitmap(circularAvatarBitmap, left - avatarSize / 2, top - avatarSize / 2, null);

        // 绘制头像下方的名字
        if (point.avatarName != null && !point.avatarName.isEmpty()) {
            int avatarNameW = DensityUtil.dip2px(getContext(), 80);
            int avatarNameH = DensityUtil.dip2px(getContext(), 14);
            float cornerRadius = avatarNameH / 2f;
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#FF9475ED")); // 背景颜色
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            left = left - avatarNameW / 2f;
            top = top + avatarSize / 2;
            RectF rect = new RectF(left, top, left + avatarNameW, top + avatarNameH);
            // 绘制圆角矩形
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            // 设置文本居中对齐
            textPaint.setTextAlign(Paint.Align.CENTER);
            // 计算文本的基线位置
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Moves from the pill top to a baseline that centres the glyphs vertically: half the
            // pill height minus the midpoint of the font's top and bottom.
            top += cornerRadius - (fontMetrics.top + fontMetrics.bottom) / 2;
            left += avatarNameW / 2f;
            canvas.drawText(point.getAvatarName(), left, top, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置宽度为totalWidth，高度保持默认
        setMeasuredDimension((int) totalWidth, getMeasuredHeight());
    }

    // 供ObjectAnimator平滑更新scrollX
    @Override
    public void setScrollX(int scrollX) {
        // Repaints only when the offset really changes; ObjectAnimator calls this on each
        // animation frame.
        if (this.scrollX != scrollX) {
            this.scrollX = scrollX;
            invalidate();
        }
    }

    // 手动计算水平滚动范围
    @Override
    public int computeHorizontalScrollRange() {
        return (int) totalWidth;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return scrollX;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    private boolean handleClickEvent(MotionEvent event) {
        // Turns the tap into map coordinates and tests the treasure, avatar and station areas of
        // every station, firing a callback for each hit; it always reports the event as handled.
        float x = event.getX() + getScrollX();
        float y = event.getY();
        for (StationPoint point : stationPoints) {
            // 检查宝箱点击
            if (point.treasure != null || point.treasureAnim != null) {
                if (point.treasureClickBounds.contains(x, y)) {
                    if (onStationClickListener != null) {
                        onStationClickListener.onTreasureClick(point.index);
                    }
                }
            }

            // 检查头像点击
            if (point.avatar != null) {
                if (point.avatarClickBounds.contains(x, y)) {
                    if (onStationClickListener != null) {
                        onStationClickListener.onAvatarClick(point.index);
                    }
                }
            }

            // 检查站点点击
            if (point.clickBounds.contains(x, y)) {
                if (onStationClickListener != null) {
                    onStationClickListener.onStationClick(point.index, point.boxStatus > 0);
                }
            }
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event, so this view alone handles the gesture once it is touched.
        float x = event.getX() + scrollX;
        float y = event.getY();

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        int scaledTouchSlop = configuration.getScaledTouchSlop();

        // A tracker is obtained at the first event of each gesture and recycled by handleFling.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 当手指按下时，禁止父控件拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // 当手指按下时，停止Scroller的滚动
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                isDragging = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDragging) {
                    // Finishing within the slop of the DOWN point, without ever dragging, counts
                    // as a tap; any other release starts a fling.
                    if (Math.abs(event.getX() - mLastX) < scaledTouchSlop && Math.abs(event.getY() - mLastY) < scaledTouchSlop) {
                        // 这是一个点击事件
                        handleClickEvent(event);
                    } else {
                        // 这是一个滑动事件
                        handleFling();
                    }
                } else {
                    // 当手指抬起或取消时，处理Fling逻辑
                    handleFling();
                }
                // 当手指抬起或取消时，允许父控件拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = mLastX - x;
                float dy = mLastY - y;

                if (!isDragging) {
                    // 判断是否是一个滑动事件
                    if (Math.abs(dx) > scaledTouchSlop || Math.abs(dy) > scaledTouchSlop) {
                        isDragging = true;
                    }
                }

                if (isDragging) {
                    // 计算新的滚动位置
                    int newScrollX = getScrollX() + (int) dx;
                    if (newScrollX < 0) {
                        dx = -getScrollX();
                    } else if (newScrollX > totalWidth - getWidth()) {
                        dx = totalWidth - getWidth() - getScrollX();
                    }

                    // 只在dx不为0时调用scrollBy
                    if (dx != 0) {
                        scrollBy((int) dx, 0);
                        // The last position is updated only when a scroll happened, so clamped
                        // moves are measured from the earlier point.
                        mLastX = x;
                        mLastY = y;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Measures the velocity in pixels per second and flings the other way, because a finger moving
     * left scrolls the map right. The fling is limited to the range from 0 to the widest scroll,
     * never below 0. It then recycles the tracker, so the tracker must not be null when this is
     * called.
     */
    public void handleFling() {
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getXVelocity();
        mScroller.fling(getScrollX(), 0, -velocity, 0, 0, Math.max(0, (int) totalWidth - getWidth()), 0, 0);
        invalidate();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Each frame clamps the scroller position to the scroll range, ends the fling at an edge
        // and asks for the next frame while the fling lasts.
        if (mScroller.computeScrollOffset()) {
            int currX = mScroller.getCurrX();
            if (currX < 0) {
                currX = 0;
                mScroller.forceFinished(true);
            } else if (currX > totalWidth - getWidth()) {
                currX = (int) (totalWidth - getWidth());
                mScroller.forceFinished(true);
            }
            scrollTo(currX, mScroller.getCurrY());
            postInvalidate();
        }
    }

    public void setOnStationClickListener(OnStationClickListener listener) {
        this.onStationClickListener = listener;
    }

    /**
     * Takes a zero-based list position and animates to centre that station: x 246 in a 100 px wide
     * view targets 196.
     */
    public void selectStation(int index) {
        if (index >= 0 && index < stationPoints.size()) {
            selectedPoint = stationPoints.get(index);
            smoothScrollTo((int) selectedPoint.x - getWidth() / 2);
        }
    }

    /**
     * Changes where the avatar of one station is drawn; out-of-range positions are ignored.
     */
    public void setAvatarPosition(int index, int position) {
        if (index >= 0 && index < stationPoints.size()) {
            stationPoints.get(index).avatarPosition = position;
            invalidate();
        }
    }

    /**
     * Set to true to keep a pending download from laying out stations.
     */
    public void setIsUIPause(boolean isUIPause) {
        this.isUIPause = isUIPause;
    }

    /**
     * Swaps the box image after a status change, on any page type and for any station, including
     * the first. Only an empty list is checked, so index must be a valid list position.
     */
    public void updateStation(int index, GroupWorldMainBean.Stations stations) {
        if (stationPoints != null && stationPoints.size() > 0) {
            StationPoint point = stationPoints.get(index);
            point.boxStatus = stations.status;
            if (stations.status == 2) {
                point.treasure = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_group_world_box_open);
            } else if (stations.status == 1 || stations.status == 3) {
                point.treasureAnim = GifDrawable.createFromResource(getContext().getResources(), R.drawable.world_box_anim);
            } else {
                point.treasure = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_group_world_box);
            }
        }
        postInvalidate();
    }

}
