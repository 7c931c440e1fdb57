/*
 * Runs a side-scrolling jump game on a SurfaceView. A single-thread scheduled timer calls draw()
 * over and over, and each call advances the terrain generator, the animation phase and the scroll
 * amount; once enough scroll has built up, it draws a frame and shifts every per-column array left
 * by one. The terrain lives in parallel arrays indexed by screen column (height code, item height,
 * item flags, item kind), and the player stands near column 10, so collisions and pickups are read
 * from fixed low indices. Taps set the jump state that draw() consumes, and both methods hold the
 * view's lock. When the player hits an obstacle or falls into a hole, draw() stops the audio and
 * the timer, saves the score to preferences and opens the game-over activity.
 */
package com.tordanex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own SurfaceHolder callback: creating the surface starts the timer, and destroying it
 * releases the audio and stops the timer.
 */
class MySampleView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Name of the private preferences file where the final score is saved under "rank", together
     * with "flag_r" set to 1.
     */
    private static final String MODE_SETTINGS = "score";

    //displayWidth,displayHeightを格納できる領域がある
    public int displayWidth;//displayWidth格納できる領域
    public int displayHeight;//displayHeight格納できる領域

    /**
     * jumpPow is the upward speed left in the current jump; it drops by one per drawn frame and is
     * negative while falling. frameTicks counts draw() calls toward the next speed-up at 2000.
     */
    int jumpPow, frameTicks;
    /**
     * Scene codes; draw() sets scene to S_GAMEOVER and acts on it within the same drawn frame.
     */
    static final int S_TITLE = 0;
    static final int S_PLAY = 1;
    static final int S_GAMEOVER = 2;

    //sceneに格納できる領域があることを表す
    int scene;

    private Context mContext;
    private SharedPreferences mSettings;
    private SharedPreferences.Editor mSettingsEditor;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> drawTask;

    /**
     * Display density, used to scale layout units into pixels, e.g. 12 * 2.0 gives a 24-pixel
     * column width in pix.
     */
    float tmpDensity = getContext().getResources().getDisplayMetrics().density;//density密度

    Random rand = new Random(); //Random変数
    /**
     * draw() fixes len at 160. timelen plus 10 is the timer period in ms, 30 at start. cycleStep
     * drives the four-phase animation, and mapX accumulates scroll until a frame is due.
     */
    int len, timelen = 20, b, cycleStep = 0, mapX = 0;//timelen=20
    /**
     * Per-column arrays, all shifted together. mapH holds each column's terrain code (80 ground, 0
     * hole, 200, 140 or 120 obstacle) and itemH the height an item floats at. Only the first 160
     * entries are generated and scrolled.
     */
    int[] mapH = new int[60 * 16], itemH = new int[60 * 16]; int score = 0;//score=0
    /**
     * itable marks columns that carry an item, itemA marks items the player has touched, and
     * itemno is the item kind (1 to 4 when generated), which selects the bitmap and the points.
     */
    boolean[] itable = new boolean[60 * 16], itemA = new boolean[60 * 16]; int[] itemno = new int[60 * 16];
    /**
     * jumpAble counts jumps since the last landing: 0 allows a full jump, 1 a second smaller one,
     * 2 none. stage counts draw() calls toward the next terrain generation.
     */
    int column, stage, jumpAble = 0; //jumpAble=0
    /**
     * offsetX and offsetY are the player's position, seni is the background scroll in pixels, and
     * pix is the map column width in pixels, e.g. (int)(12 * 2.625) = 31.
     */
    int offsetX = 0, offsetY = 0, width = 24, height = 24, count = 0; int seni, pix = (int) (12 * tmpDensity);
    /**
     * Set after any generation that made holes (ran2 0 or 5) and never cleared; from then on,
     * later generations force the last quarter of the map to ground.
     */
    boolean holeari = false;
    Paint defaultPaint = new Paint();// Paint defaultPaintは引数のない空のPaintクラスのコンストラクタです。
    /**
     * paint draws the POINT line; paint2 draws the red score pop-ups.
     */
    Paint paint = new Paint();
    Paint paint2 = new Paint();
    Resources res = this.getContext().getResources();//リソースの取得
    /**
     * Decoded once at construction: three run frames for the player, item bitmaps, tol and thunder
     * terrain bitmaps, and two background layers.
     */
    Bitmap cimg0 = BitmapFactory.decodeResource(res, R.drawable.chara);
    Bitmap cimg1 = BitmapFactory.decodeResource(res, R.drawable.chara2);
    Bitmap cimg2 = BitmapFactory.decodeResource(res, R.drawable.chara3);
    Bitmap img2 = BitmapFactory.decodeResource(res, R.drawable.ghost1);
    Bitmap img3 = BitmapFactory.decodeResource(res, R.drawable.ghost2);
    Bitmap item01 = BitmapFactory.decodeResource(res, R.drawable.item01);
    Bitmap item02 = BitmapFactory.decodeResource(res, R.drawable.item02);
    Bitmap item03 = BitmapFactory.decodeResource(res, R.drawable.item03);
    Bitmap item04 = BitmapFactory.decodeResource(res, R.drawable.item04);
    Bitmap item05 = BitmapFactory.decodeResource(res, R.drawable.item05);
    Bitmap tol1 = BitmapFactory.decodeResource(res, R.drawable.tol1);
    Bitmap tol2 = BitmapFactory.decodeResource(res, R.drawable.tol2);
    Bitmap thunder1 = BitmapFactory.decodeResource(res, R.drawable.thunder1);
    Bitmap thunder2 = BitmapFactory.decodeResource(res, R.drawable.thunder2);
    Bitmap thunder3 = BitmapFactory.decodeResource(res, R.drawable.thunder3);
    Bitmap bg0 = BitmapFactory.decodeResource(res, R.drawable.bg);
    Bitmap bg1 = BitmapFactory.decodeResource(res, R.drawable.clooud);
    private SurfaceHolder holder;
    SurfaceSample pl = new SurfaceSample();
    int flag_pl = 0;
    /**
     * Title music created with the view; init() starts it, and it is released on surface
     * destruction, at game over or on Back.
     */
    MediaPlayer mBgm = MediaPlayer.create(getContext(), R.raw.bgm_title);// MediaPlayerでBGM表示
    /**
     * Plays up to five sounds at once; se1 plays on an item pickup and se2 on each jump.
     */
    SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0); //5STREAM_MUSIC
    int se1 = soundPool.load(getContext(), R.raw.gokun, 1);
    int se2 = soundPool.load(getContext(), R.raw.poron, 1);
    int se3 = soundPool.load(getContext(), R.raw.gover, 1);

    /**
     * Field initializers have already loaded the bitmaps and audio by the time this body runs.
     * init() resets the game and starts the music, then the editor for the score file is opened
     * once and kept for setScore() and commit().
     */
    public MySampleView(Context context) {
        super(context); // コンストラクタ
        init();
        mContext = context;
        mSettings = mContext.getSharedPreferences(MODE_SETTINGS, Context.MODE_PRIVATE);
        mSettingsEditor = mSettings.edit();
    }

    /**
     * Layout-inflation constructor; it does the same setup as the one-argument form.
     */
    public MySampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mContext = context;
        mSettings = mContext.getSharedPreferences(MODE_SETTINGS, Context.MODE_PRIVATE);
        mSettingsEditor = mSettings.edit();
    }

    /**
     * Registers this view for surface callbacks and takes focus so dispatchKeyEvent sees keys. It
     * then resets the player and score, starts the looping music from the beginning and loads the
     * pixel font into both paints.
     */
    public void init() {

        holder = getHolder();
        holder.addCallback(this);

        setFocusable(true);
        requestFocus();
        offsetX = 0;
        // The player starts at height 150 and, with jumpPow 0, falls 8 per drawn frame until it is
        // clamped at the ground height of 80.
        offsetY = 150;
        stage = 0;
        score = 0;
        jumpAble = 0;
        jumpPow = 0;
        mapX = 0;
        mBgm.setLooping(true);
        mBgm.setVolume(1.0f, 1.0f); //(0.0～1.0): 0.0f→無音, 1.0f→音量を最大)から音量を指定します
        mBgm.seekTo(0); //再生開始位置を0分の0秒とします
        mBgm.start(); //mBgmの再生を開始します
        // The font is loaded from the app's assets and shared by both text paints.
        Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(), "dotsalf3.ttf");//dotsalf3フォントファイルを呼び出します
        paint.setTypeface(typeface);
        paint.setTextSize(30);//文字のサイズ
        paint2.setTypeface(typeface);
        // Opaque red for the "+points" pop-ups.
        paint2.setARGB(255, 255, 0, 0);
        paint2.setTextSize(20);
        for (column = 0; column < len; column++) {
            mapH[column] = 0;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This first call runs stage 0 and fills all 160 columns with ground. It cannot draw: mapX
        // ends at most 6*density below zero, short of the -12*density threshold, so the canvas is
        // never locked.
        draw();
        // Only now is executor created; draw() and surfaceDestroyed() both use it.
        start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases both audio players, then shuts the timer so no further periodic runs are
        // started.
        soundPool.release();
        mBgm.release();
        executor.shutdown();
    }

    // Synchronized with draw(), which runs on the timer thread and also changes the jump state.
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN matters. The first tap since landing gives jumpPow 12, a rise of
        // 2*(12+11+...+1) = 156 units over 13 frames; a second tap gives 8, a rise of 72. A third
        // tap does nothing until draw() lands the player and resets jumpAble.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://Down
                if (jumpAble == 0) {
                    jumpPow = 12;
                    jumpAble++;
                    soundPool.play(se2, 1.0f, 1.0f, 1, 0, 1.0f);
                } else if (jumpAble == 1) {
                    jumpPow = 8;
                    jumpAble++;
                    soundPool.play(se2, 1.0f, 1.0f, 1, 0, 1.0f);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public synchronized void draw() {

        // len is overwritten at once: 160 columns, twice the 80 that are drawn on screen.
        len = mapH.length / 8;
        len = 20 * 8;
        // stage counts calls. Stage 0 (first call only) lays flat ground. Stage 120 regenerates
        // columns 80 to 159 and resets stage to 1, which the increment below makes 2. So the first
        // generation comes on call 121 and a new one every 119 calls after that.
        switch (stage) {
            case 0:
                for (column = 0; column < len; column++) {
                    if(rand.nextInt(4) == 1){
                    mapH[column] = 80;
                }
                else{
                        mapH[column] = 80;
                    }
                }
                break;
            case 15 * 8:
                // ran2 picks one pattern for the whole generation: 1 to 4 (four chances in six)
                // scatters obstacles, 0 makes columns 80 to 119 all holes, and 5 makes holes in
                // columns 80 to 112 and 120 to 128.
                int ran2 = rand.nextInt(6); /*---------------後半---------------*/
                for (column = len / 2; column < len * 3 / 4; column++) {
                    int ran = rand.nextInt(5);
                    if (ran2 == 1 || ran2 == 2||ran2 == 3 || ran2 == 4) {
                        /*----------------前半崖あり後半崖あり-------------------*/
                        if (ran == 1) {
                            // One column in five (ran == 1) draws again from 16: 1 gives the 200
                            // obstacle, 2 gives 140, 3 gives 120 and anything else gives ground.
                            // Each obstacle type therefore has a 1-in-80 chance per column.
                            int ran3 = rand.nextInt(16);
                            if(ran3 == 1){
                                mapH[column] = 8* 25;
                            }else
                                if(ran3 == 2){
                                    mapH[column] = 7 * 20;
                                } else
                                    if(ran3 == 3){
                                        mapH[column] = 6* 20;
                                    }
                                else {
                                mapH[column] = 8* 10;
                            }
                            if (ran == 2) {
                                int ran4 = rand.nextInt(16);
                                if(ran4 == 1){
                                    mapH[column] = 8* 25;
                                }else
                                if(ran4 == 2){
                                    mapH[column] =7 * 20;
                                } else
                                if(ran4 == 3){
                                    mapH[column] = 6* 20;
                                }
                                else {
                                    mapH[column] = 8* 10;
                                }
                            }
                        } else {
                            mapH[column] = 80;
                        }
                    } else if (ran2 == 0) { /*---------------前半崖なし後半崖なし---------------*/
                        mapH[column] = 0;
                    } else if (ran2 == 5) {/*---------------後半穴あり---------------*/
                        // len/2 = 80 and len*7/10 = 112, so columns 80 to 112 become holes and 113
                        // to 119 stay ground.
                        if (column >= len / 2 && column <= len * 7 / 10) {
                            mapH[column] = 0;
                        } else {
                            mapH[column] = 80;
                        }
                    }
                    // Item roll: ranB 1 to 4 (4 in 100) on a non-hole column whose right neighbour
                    // has the same height places item kind ranB there, ranC steps of 32*density
                    // above the terrain. With density 2 and ranC 2, itemH = 80 + 64*2 = 208. If
                    // the roll hits but the heights differ, the column keeps the item values it
                    // already held.
                    int ranB = rand.nextInt(100);
                    if (ranB <= 4 && mapH[column] != 0 && (ranB >= 1)) {
                        // column + 1 reaches at most 160, which is inside the 960-entry arrays.
                        if (mapH[column] == mapH[column + 1]) {
                            int ranC = rand.nextInt(4);

                            itable[column] = true;
                            itemH[column] = mapH[column] + ((int) (32 * tmpDensity) * ranC);
                            itemno[column] = ranB;
                            itemA[column] = false;
                        }
                    } else {
                        itable[column] = false;
                        itemH[column] = 0;
                        itemA[column] = false;
                    }
                }
                // Last quarter, columns 120 to 159: ground for patterns 0 to 4; pattern 5 makes
                // holes in 120 to 128, since len*8/10 = 128.
                for (column = len * 3 / 4; column < len; column++) {
                    if (ran2 == 1 || ran2 == 2||ran2 == 3 || ran2 == 4) {   /*-------------前半なし後半崖あり-------------*/
                        mapH[column] = 80;
                    } else if (ran2 == 0) { /*-------------前半崖なし後半崖なし-------------*/
                        mapH[column] = 80;
                    } else if (ran2 == 5) {/*-------------後半穴あり-------------*/
                        if (column >= len * 3 / 4 && column <= len * 8 / 10) {
                            mapH[column] = 0;
                        } else {
                            mapH[column] = 80;
                        }
                    }if (holeari == true) {
                        mapH[column] = 80;

                    }
                    int ranB = rand.nextInt(100);
                    if (ranB <= 4 && mapH[column] != 0 && (ranB >= 1)) {
                        if (mapH[column] == mapH[column + 1]) {
                            int ranC = rand.nextInt(4);
                            itable[column] = true;
                            itemH[column] = mapH[column] + ((int) (32 * tmpDensity) * ranC);
                            itemno[column] = ranB;
                            itemA[column] = false;
                        }
                    } else {
                        itable[column] = false;
                        itemH[column] = 0;
                        itemA[column] = false;
                    }
                }
                stage = 1;
                if (ran2 == 0 || ran2 == 5) {
                    holeari = true;
                }
                break;
        }
        stage++;
        // Animation phase: cycleStep 0 to 7 gives count 0, 8 to 15 gives 1, 16 to 23 gives 2 and
        // 24 to 31 gives 3. At 32 it resets to 0 and the increment makes it 1, so after the first
        // pass each cycle lasts 32 calls.
        if (cycleStep < 8)
            count = 0;
        else if (cycleStep >= 8 & cycleStep < 16)
            count = 1;
        else if (cycleStep >= 16 & cycleStep < 24)
            count = 2;
        else if (cycleStep >= 24 & cycleStep < 32)
            count = 3;
        else if (cycleStep == 32) {
            cycleStep = 0;
            count = 0;
        }
        cycleStep++;

        // mapX is an int, so each step truncates 6*density. With density 2 it goes to -12, then to
        // -24, which meets the -24 threshold, so a frame is drawn and the map shifted every second
        // call.
        mapX -= 6 * tmpDensity;
        // 12*密度分スクロールしたら一コマ描画する
        if (mapX <= -12 * tmpDensity) {
            // The whole surface is redrawn each frame over a white fill.
            Canvas c = holder.lockCanvas();
            c.drawColor(Color.WHITE);

            // Two copies of the background and cloud strips, 600*density apart, scroll left by
            // seni. seni wraps at 600*density below, at which point the second copy has reached
            // where the first started.
            c.drawBitmap(bg0, -seni, 0, defaultPaint);//背景
            c.drawBitmap(bg0, 600 * tmpDensity - seni, 0, defaultPaint); //背景
            c.drawBitmap(bg1, -seni, 80 * tmpDensity - 36 * tmpDensity, defaultPaint); //雲
            c.drawBitmap(bg1, 600 * tmpDensity - seni, 80 * tmpDensity - 36 * tmpDensity, defaultPaint); //雲

        /*-----------プレイヤーの動作-----------*/
            if (jumpPow >= 0) {
                // While jumpPow is 0 or more, height rises by twice its value and jumpPow drops by
                // one. Once it is negative, the player falls a constant 8 per frame until the
                // ground check below clamps it.
                offsetY += (jumpPow * 2);
                jumpPow--;
            } else if (jumpPow < 0) {
                offsetY -= 8;
            }

            // 10 * pix is the x of map column 10, so the sprite stands over the column where items
            // are scored.
            offsetX = 10 * pix;
            // An obstacle code in column 11, just ahead of the player, ends the game unless
            // offsetY is above that height. These checks run before the landing clamp.
            if (mapH[11] == 8 * 25) {
                /*---------------ゲームオーバー---------------*/
                if (offsetY <= mapH[11]) {
                    scene = S_GAMEOVER;
                }
            }
            if (mapH[11] == 7 * 20) {
                /*---------------ゲームオーバー---------------*/
                if (offsetY <= mapH[11]) {
                    scene = S_GAMEOVER;
                }
            }
            if (mapH[11] == 6 * 20) {
                /*---------------ゲームオーバー---------------*/
                if (offsetY <= mapH[11]) {
                    scene = S_GAMEOVER;
                }
            }
            // Ground is 80 and a frame falls at most 8, so offsetY can only reach 40 or less when
            // the landing column is a hole (mapH 0) and nothing clamps the fall.
            if (offsetY <= 1*40) {/*---------------穴に落ちてゲームオーバー---------------*/
                scene = S_GAMEOVER;
            }
            // Landing reads column 9, one column behind the sprite: height is clamped to its
            // terrain and a fresh double jump is allowed.
            if (offsetY <= mapH[9]) {
                offsetY = mapH[9];
                jumpAble = 0;
            }
            int w = (int) (36 * tmpDensity);
            int h = (int) (24 * tmpDensity);
            Rect rect1 = new Rect(0, 0, w, h);//Rect(int left, int top, int right, int bottom) Rectオブジェクトを初期化します。
            Rect rect2 = new Rect((int) (offsetX * tmpDensity), (int) ((offsetY - height - 12) * tmpDensity), (int) ((offsetX + w) * tmpDensity), (int) ((offsetY - height - 12 + h) * tmpDensity));
            // count selects the run frame in the order cimg0, cimg1, cimg2, cimg1.
            if (count == 0) {
                c.drawBitmap(cimg0, offsetX, offsetY * tmpDensity, defaultPaint);
            } else if (count == 1) {
                c.drawBitmap(cimg1, offsetX, offsetY * tmpDensity, defaultPaint);
            } else if (count == 2) {
                c.drawBitmap(cimg2, offsetX, offsetY * tmpDensity, defaultPaint);
            } else if (count == 3) {
                c.drawBitmap(cimg1, offsetX, offsetY * tmpDensity, defaultPaint);
            }
            // An item in column 10 or 11 counts as touched when offsetY is within 24 of its height
            // (12 on each side), e.g. itemH 208 matches offsetY 184 to 232.
            for (column = 10; column <= 11; column++) {
                if (offsetY + 12 >= itemH[column] - 12 && offsetY - 12 <= itemH[column] + 12) {
                    itemA[column] = true;
                }
            }
            // Points are added only at column 10. Every drawn frame shifts the arrays one column,
            // so an item sits at column 10 for a single frame and scores once: kind 1 gives 200, 2
            // gives 100, 3 gives 50 and 4 gives 30.
            if (itemA[10] && itable[10]) {
                switch (itemno[10]) {/*----------ｱｲﾃﾑの取得---------*/
                    case 1:
                        score += 200;/*----------ｽｺｱ+200---------*/
                        soundPool.play(se1, 1.0f, 1.0f, 1, 0, 1.0f);
                        break;
                    case 2:
                        score += 100;/*----------ｽｺｱ+100---------*/
                        soundPool.play(se1, 1.0f, 1.0f, 1, 0, 1.0f);
                        break;
                    case 3:
                        score += 50;/*----------ｽｺｱ+50---------*/
                        soundPool.play(se1, 1.0f, 1.0f, 1, 0, 1.0f);
                        break;
                    case 4:
                        score += 30;/*----------ｽｺｱ+30---------*/
                        soundPool.play(se1, 1.0f, 1.0f, 1, 0, 1.0f);
                        break;
                    case 5:
                        score += 10;/*----------ｽｺｱ+10---------*/
                        soundPool.play(se1, 1.0f, 1.0f, 1, 0, 1.0f);
                        break;
                }
            }
            // The touched flag travels left with its column, so the same pop-up text is drawn
            // while the item is at columns 10 down to 5, about six drawn frames.
            if (itemA[10]) {/*---------------スコアの表記---------------*/
                switch (itemno[10]) {
                    case 1:
                        c.drawText("+200",53*tmpDensity,80*tmpDensity,paint2);/*---------------スコアの表記+200---------------*/
                        break;
                    case 2:
                        c.drawText("+100",53*tmpDensity,80*tmpDensity,paint2);/*---------------スコアの表記+100---------------*/
                        break;
                    case 3:
                        c.drawText("+50",53*tmpDensity,80*tmpDensity,paint2);/*---------------スコアの表記+50---------------*/
                        break;
                    case 4:
                        c.drawText("+30",53*tmpDensity,80*tmpDensity,paint2);/*---------------スコアの表記+30---------------*/
                        break;
                    case 5:
                        c.drawText("+10",53*tmpDensity,80*tmpDensity,paint2);/*---------------スコアの表記+10---------------*/
                        break;
                }
            }
            if (itemA[9])/*---------------スコアの表記---------------*/
                switch (itemno[9]) {
                    case 1:
                        c.drawText("+200",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 2:
                        c.drawText("+100",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 3:
                        c.drawText("+50",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 4:
                        c.drawText("+30",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 5:
                        c.drawText("+10",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                }
            if (itemA[8])
                switch (itemno[8]) {
                    case 1:
                        c.drawText("+200",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 2:
                        c.drawText("+100",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 3:
                        c.drawText("+50",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 4:
                        c.drawText("+30",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 5:
                        c.drawText("+10",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                }
            if (itemA[7])
                switch (itemno[7]) {
                    case 1:
                        c.drawText("+200",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 2:
                        c.drawText("+100",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 3:
                        c.drawText("+50",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 4:
                        c.drawText("+30",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 5:
                        c.drawText("+10",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                }
            if (itemA[6])
                switch (itemno[6]) {
                    case 1:
                        c.drawText("+200",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 2:
                        c.drawText("+100",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 3:
                        c.drawText("+50",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 4:
                        c.drawText("+30",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 5:
                        c.drawText("+10",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                }
            if (itemA[5])
                switch (itemno[5]) {
                    case 1:
                        c.drawText("+200",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 2:
                        c.drawText("+100",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 3:
                        c.drawText("+50",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 4:
                        c.drawText("+30",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                    case 5:
                        c.drawText("+10",53*tmpDensity,80*tmpDensity,paint2);
                        break;
                }
            /*---------------地面と台の範囲---------------*/
            for (column = 0; column < len / 2; column++) {

                defaultPaint.setARGB(255, 255, 183, 38);
                defaultPaint.setStyle(Paint.Style.FILL);/*---------------アイテム---------------*/

                // Only the 80 on-screen columns are drawn, at column * pix, and touched items are
                // hidden.
                if (itable[column] && !itemA[column])
                    switch (itemno[column]) {
                        case 1:
                            c.drawBitmap(item01, column * pix, itemH[column] * tmpDensity, defaultPaint);
                            break;
                        case 2:
                            c.drawBitmap(item02, column * pix, itemH[column] * tmpDensity, defaultPaint);
                            break;
                        case 3:
                            c.drawBitmap(item03, column * pix, itemH[column] * tmpDensity, defaultPaint);
                            break;
                        case 4:
                            c.drawBitmap(item04, column * pix, itemH[column] * tmpDensity, defaultPaint);
                            break;
                        case 5:
                            c.drawBitmap(item05, column * pix, itemH[column] * tmpDensity, defaultPaint);
                            break;
                    }
                // tol bitmaps go on every other hole column and alternate between two frames with
                // the animation phase.
                if (mapH[column] == 0 && (column % 2 == 0)) {
                    if (count == 0 || count == 2)
                        c.drawBitmap(tol1, column * pix, 44 * tmpDensity, defaultPaint);/*---------------地雷---------------*/
                    else if (count == 1 || count == 3)
                        c.drawBitmap(tol2, column * pix, 44 * tmpDensity, defaultPaint);
                }
                // Obstacle codes map to their bitmaps: 200 to thunder1, 140 to thunder2 and 120 to
                // thunder3.
                if (mapH[column] == 8 * 25) {
                    c.drawBitmap(thunder1, column * pix, 72 * tmpDensity, defaultPaint);/*---------------雷---------------*/
                } else if (mapH[column] == 7 * 20) {
                    c.drawBitmap(thunder2, column * pix, 72 * tmpDensity, defaultPaint);
                } else if (mapH[column] == 6 * 20) {
                    c.drawBitmap(thunder3, column * pix, 72 * tmpDensity, defaultPaint);
                }
            }

            // The scroll resets and all five arrays shift one column in step. Entry 159 keeps its
            // value, so it is duplicated into 158 until the next generation rewrites the tail.
            mapX = 0;
            System.arraycopy(mapH, 1, mapH, 0, len - 1);
            System.arraycopy(itemH, 1, itemH, 0, len - 1);
            System.arraycopy(itable, 1, itable, 0, len - 1);
            System.arraycopy(itemno, 1, itemno, 0, len - 1);
            System.arraycopy(itemA, 1, itemA, 0, len - 1);
            // Drawn after the map so the score overlays the terrain.
            c.drawText("POINT  " + score + "pt", 50, 67 * tmpDensity, paint);/*---------------スコアの表記---------------*/
            /*---------------ゲームオーバー時の画面---------------*/
            if (scene == S_GAMEOVER) {/*---------------音---------------*/
                // On game over: a 150 ms pause on the timer thread, audio stopped and released,
                // the frame filled with a solid colour, the score saved, the timer shut down so no
                // later periodic run starts, and OverActivity launched by explicit class name.
                try {
                    Thread.sleep(150);
                } catch (InterruptedException ie) {
                }
                mBgm.stop();
                soundPool.release();
                mBgm.release();
                c.drawARGB(255, 49, 117, 156);

                // setScore only stages the values; commit() writes them synchronously before the
                // next screen opens.
                setScore(score);
                commit();
                executor.shutdown();
                Intent selectIntent = new Intent();
                selectIntent.setClassName("com.tordanex","com.tordanex.OverActivity");/*---------------画面切り替え---------------*/
                mContext.startActivity(selectIntent);
            }
            // Posting also happens on game over, so the filled frame is shown.
            holder.unlockCanvasAndPost(c);
        }
        // seni advances one pixel per call, drawn or not, so the background moves at the timer
        // rate while the map moves only on drawn frames.
        seni++;
        frameTicks++;/*---------------スピードの増加---------------*/
        // Every 2000 calls the period drops by 1 ms, to a floor of 10 ms. The repeating task is
        // cancelled and scheduled again with the shorter period on the same single thread.
        if (frameTicks == 2000) {
            // At the starting 30 ms, 2000 calls take about 60 s before the first cut to 29 ms.
            // After twenty cuts timelen is 0 and stays there.
            timelen--;
            if (timelen <= 0) timelen = 0;
            // cancel(false) does not interrupt, which matters because this code runs inside the
            // very task being cancelled.
            drawTask.cancel(false);
            drawTask = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    draw();
                }
            }, timelen + 10, timelen + 10, TimeUnit.MILLISECONDS);
            frameTicks = 0;
        }
        if (seni >= 600 * tmpDensity) {
            seni = 0;
        }
    }

    /**
     * Stages the score under "rank" and sets "flag_r" to 1 in the shared editor; nothing is stored
     * until commit().
     */
    public void setScore(int score) {
        mSettingsEditor.putInt("rank", score);
        mSettingsEditor.putInt("flag_r", 1);
    }

    /**
     * Writes the staged values synchronously; the boolean result is ignored.
     */
    public void commit() {
        mSettingsEditor.commit();
    }


    /**
     * A single thread means draw() calls never overlap. The first run comes one period (timelen +
     * 10 ms) after scheduling, and fixed rate keeps later runs on that cadence.
     */
    public void start() {
        executor = Executors.newSingleThreadScheduledExecutor();
        drawTask = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                draw();
            }
        }, timelen + 10, timelen + 10, TimeUnit.MILLISECONDS);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        displayWidth = w;
        displayHeight = h;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key except Back is consumed. Back's first key-down releases the audio before
        // normal handling; its key-up, repeats and a Back after game over find it released.
        boolean result = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && scene != S_GAMEOVER) {
                mBgm.stop();
                soundPool.release();
                mBgm.release();
            }
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

}
