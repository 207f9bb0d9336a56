/*
 * Runs a small side-view fighting game on a full-screen canvas. In most scenes each paint call
 * both draws one frame and advances what that frame shows, and keyPressed changes the same fields,
 * so nearly all game state lives in fields the two share. Two counters route each frame: state
 * steps through two timed splash screens (3, then 2) into 5, and inside 5 the scene number picks a
 * menu, story page, fade, loading step or fight wave. A fight frame copies the backBuffer that
 * clearBackBuffer, drawStageBg and drawHud built, draws the bars and clock, then lets drawLanes
 * draw enemies and hero lane by lane through drawEnemy and drawHero, which call pickEnemyState,
 * randomAction and drawShuriken. initEnemies replaces every per-enemy array for each wave, so
 * scene code sets per-slot overrides after calling it and only below its count, while updateMusic
 * at the top of paint starts and stops the looping track by scene.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Implements PlayerListener so that playerUpdate receives the background player's events and can
 * start the track again each time it reaches its end.
 */
public class GameCanvas extends FullCanvas implements PlayerListener {

    /**
     * Splash stage: 3 shows the platform logo first, 2 the publisher logo, each for just over 2
     * seconds or until any key, and 5 is the game proper where scene takes over. keyPressed treats
     * every value below 5 as a splash that a key skips.
     */
    int state = 3;
    /**
     * Index of the help page that scene 3 shows, kept in 0..helpTexts.length - 1 by the modulo in
     * keyPressed; with ten pages that is 0..9.
     */
    int helpPage = 0;
    int spareCounter = 0;
    /**
     * Static, so once the first paint sets it every later frame reuses the same DirectGraphics;
     * drawShuriken draws through this field instead of through the Graphics it is handed.
     */
    static DirectGraphics directGraphics = null;
    /**
     * nowMillis and elapsedMillis are recomputed on every frame of a timed screen; elapsedMillis
     * is nowMillis minus fadeStartMillis, and passing 2000 ends the screen.
     */
    long nowMillis;
    long elapsedMillis;
    long timerA;
    long startMillis;
    /**
     * Start time of the current timed screen, taken on its first frame while firstFrame is true.
     */
    long fadeStartMillis;
    long timerB;
    /**
     * True means the next frame of a timed screen must record fadeStartMillis. Each splash sets it
     * back to true on leaving, so the next timed screen starts its own clock instead of inheriting
     * an old start time and ending at once.
     */
    boolean firstFrame = true;
    boolean spareToggle = true;
    public final int bgColor = 0xffffff;
    /**
     * Screen inside state 5. Fight waves are 6-8, 11-13 and 18-20 in stage one, 23-25, 30-32 and
     * 35-36 in stage two, then 41 and 46-48 in stage three; a walk-off follows the last wave of
     * each section, a fade follows the walk-off, and scenes 110 to 144 load the next section over
     * two frames.
     */
    public int scene;
    boolean paused = false;
    static Graphics backBufferGraphics = null;
    static Image backBuffer = null;
    /**
     * Set by the main menu's exit entry. Declared volatile, so a write made while handling a key
     * is seen by any other thread that reads it.
     */
    static volatile boolean exitRequested = false;
    Image javaPoweredImage = null;
    static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    /**
     * Fight clock: 99 at the start of each section, one less every fourth fight frame, and
     * reaching 0 ends the game. addTime gives 20 back between waves, capped at 99, so an untouched
     * 99 lasts 396 fight frames.
     */
    static int time = 99;
    /**
     * Fight-frame counter for the clock; every fight scene increments it just before drawTimer,
     * which subtracts a second and resets it when it reaches 4.
     */
    static int timerTicks = 0;
    /**
     * Damage switch read by the attack code: at 4 a light hit takes 2 health instead of 1, a heavy
     * hit 6 instead of 3, and key 9 sets heroAction 1000 rather than 6.
     */
    static int difficulty = 0;
    /**
     * Pause-menu cursor, 0..3. Up and down wrap at both ends, and any confirmed choice sets it
     * back to 0.
     */
    int menuSelection = 0;
    /**
     * 1 while the game is frozen: paint skips the scene switch and draws only the pause overlay,
     * and keyPressed ignores movement and attack keys. hideNotify and the first right soft key in
     * a fight set it to 1; the left soft key or select sets it back to 0.
     */
    static int isPaused = 0;
    /**
     * Scene the pause menu's restart jumps to. Each loading step stores the walk-off scene that
     * came before it, so a restart replays that walk-off, which builds the wave afresh; stage one
     * stores 51, which replays the stage's opening curtain.
     */
    int nextStage = 188;
    /**
     * Row of storyTexts the map screen shows, and how many stage markers it draws there: 0 draws
     * one marker, 1 two and 2 three.
     */
    byte storyIndex = 0;
    int spareA = 0;
    //游戏屏幕用到的变量
    int screenWidth;//屏幕宽度
    int screenHeight;//屏幕高度
    int centerX;
    /**
     * Hero health, 75 at every new game, restart and walk-off. drawHpBar draws heroHp / 3 pixels,
     * so 75 exactly fills the 25-pixel frame drawHud draws, and the heal pickup also stops at 75.
     */
    static int heroHp = 75;
    /**
     * Special-move gauge, 0..25, drawn one pixel per point. Each enemy that starts dying adds 3,
     * capped at 25, and the special costs 12.
     */
    static int energy = 25;
    final short heroMaxHp = 100;
    final short scrollStep = 8;
    final short hitRange = 20;
    final short lightRange = 60;
    final short enemyMaxHp = 100;
    final short energyMax = 14;
    Image bgImage = null;
    int shakeY = -8;
    //加血道具
    static int healItemActive;
    /**
     * Heal item. While healItemActive is 1, healItemImage is drawn at healItemX, healItemY. A light
     * or heavy attack from the same lane within 25 px picks it up for healAmount health.
     */
    static Image healItemImage = null;
    /**
     * Heal item position in field coordinates; paint adds offsetX and offsetY and anchors the
     * image's bottom-left corner there. The loading scenes move healItemX for each section, while
     * healItemY stays at 90, the upper lane.
     */
    static int healItemX;
    static int healItemY;
    /**
     * Health the pickup restores: 8 from a new game, 13 once stage one is left behind, 25 for the
     * final fight.
     */
    static int healAmount;
    //画面偏移
    static int offsetX;
    static int offsetY;
    /**
     * Lane snapshot for drawLanes: one slot per enemy and one for the hero, so five slots cover
     * the largest wave, which has four enemies.
     */
    static int[] laneBuf;//绘画贴图缓冲区
    /**
     * Hero frames as drawHero uses them: 0 stand, 1 step, 2 light attack, 3 heavy wind-up, 4 heavy
     * strike, 5 hurt, 6 knocked back, 7 on the ground, 8 special pose.
     */
    static Image[] heroFrames = null;//主角帧图片
    static Image attackEffect = null;
    /**
     * Enemy frame sets, passed per slot to drawLanes. drawEnemy uses 0 stand, 1 step, 2 and 3 for
     * the attack, 3 to 5 for the slash, 6 hit, 7 flying, 8 on the ground; for the final fight
     * samFrames gets a tenth image at index 9 for the boss strike. The loading scenes refill both
     * from different files per section.
     */
    static Image[] samFrames = null;
    static Image[] ninjaFrames = null;
    /**
     * Portraits; drawHud draws index 2 for the hero, and drawEnemyHp draws the enemyFaceIdx entry
     * of the enemy last struck.
     */
    static Image[] faceImages = null;//角色头像
    /**
     * Two shuriken images, picked by shurikenFrame modulo 2 so a flying shuriken alternates them
     * every frame.
     */
    static Image[] shurikenFrames = null;
    //敌人变量
    static int[] enemyHp;
    /**
     * 1 while the slot is in the fight; it becomes 0 only when the death blink ends, and
     * allEnemiesDead needs every slot at 0.
     */
    static int[] enemyAlive;
    /**
     * Field x of each enemy; initEnemies sets the start positions and the walk, knock-back and
     * turn states move it from there.
     */
    int[] enemyX;
    /**
     * Lane of each enemy: 90 upper, 106 lower, 98 only during a lane change, and 200 after death,
     * which matches no lane, so drawLanes stops drawing that slot.
     */
    static int[] enemyY;
    /**
     * enemyDamage is what the plain attack (state 2) takes from the hero; enemyHitDamage is taken
     * by the slash and by the enemy's shuriken.
     */
    static int[] enemyDamage;
    static int[] enemyHitDamage;
    /**
     * 1 means the enemy faces smaller x: it is drawn unflipped, its attacks reach a hero at
     * smaller x, and it turns when the hero is at larger x. 0 draws it mirrored and reverses each
     * of these. initEnemies starts every slot at 0.
     */
    static int[] enemyFacingLeft;
    /**
     * Enemy behaviour: 0 stand, 1 change lane, 2 attack, 3 and 4 walk, 5 staggered by a light hit,
     * 6 knocked flying, 7 on the ground, 8 struck by a heavy hit, 9 frozen by the special, 10
     * turn, 22 slash, 23 boss strike, 100 dying. The hero's attacks pass over any enemy in 6, 7 or
     * 100.
     */
    static int[] enemyState;
    /**
     * Two-frame walk toggle for states 1, 3 and 4; the second frame also returns the enemy to
     * state 0.
     */
    static int[] enemyStepFrame;
    /**
     * Phase within an attack animation: 0 or 1 for states 2 and 23, 0 to 2 for the three-frame
     * slash.
     */
    static int[] enemyAttackFrame;
    /**
     * Light hits taken in a row. A third while staggered knocks the enemy flying; a heavy hit or
     * the freeze sets it to 4; flying and lying down count it down, and at -2 the enemy stands
     * with it reset to 0. Light attacks do not land while it is above 3.
     */
    static int[] enemyCounter;
    /**
     * Frame counter with several uses: stagger frames in state 5 (8 end the stagger), a flag in
     * state 1 marking a lane change that began on 90, and blink frames in state 100.
     */
    static int[] enemyTimer;
    /**
     * Portrait index per enemy. Index 0 also marks the boss: pickEnemyState turns its attack and
     * slash choices into state 23, and its death in scene 46 starts the split instead of removing
     * it.
     */
    static int[] enemyFaceIdx;
    /**
     * Frames left to show this enemy's portrait and health bar in the HUD; each hit sets it to 3
     * and drawEnemyHp counts it down.
     */
    static int[] enemyFlash;
    /**
     * Image counter for the flying shuriken; its parity picks one of the two images, and it is
     * cleared when a shuriken leaves the field.
     */
    static int[] shurikenFrame;
    /**
     * Shuriken state. 0: the slash hits directly. 1: the slash throws a shuriken. 2: a shuriken is
     * in flight, and drawShuriken moves it each frame until it hits or leaves.
     */
    static int[] shurikenState;
    static int[] shurikenX;
    static int[] shurikenY;
    /**
     * Copy of enemyFacingLeft taken at the throw. 1 moves the shuriken 10 px per frame toward smaller
     * x; 0 moves it 5 px per frame toward larger x.
     */
    static int[] shurikenFacingLeft;
    /**
     * Scene that help returns to on the right soft key: 2 when opened from the main menu, 150 when
     * opened from the pause menu.
     */
    int savedScene;
    Random random;
    /**
     * Distance of each of the two moves a knocked-flying enemy makes in its single flying frame,
     * so 16 pixels in all.
     */
    static int knockStep = 8;
    static int reserved = 0;
    /**
     * Hero action: 0 stand, 1 move, 2 knocked back, 3 hurt, 4 light attack, 5 heavy attack, 6
     * special, 10 walking off after a section, 22 on the ground, 100 flung by the boss. keyPressed
     * accepts new moves only from 0, 1 and 4.
     */
    static int heroAction = 0;
    /**
     * 1 draws the hero unflipped and aims his attacks at smaller x; 0 draws him mirrored and aims
     * at larger x. Enemy hits set it too, turning him toward the side the blow came from.
     */
    static int heroFacing = 0;
    /**
     * heroX is the field x. heroY is 90 or 106 and 98 while changing lanes, and keyPressed refuses
     * moves and attacks at 98 until drawHero lands him.
     */
    static int heroX = 50;
    static int heroY = 90;
    /**
     * Frame within the current hero action; each action sets it back to 0 when it returns to
     * standing, so the next action starts at its first frame.
     */
    static int actionFrame = 0;
    /**
     * Frame of the special: 0 to 14 draw effects, and 15 applies the damage and resets it to 0.
     */
    static int flashFrame = 0;
    /**
     * Shared by several hero actions: plain hits in a row, 3 after a slash or shuriken so the next
     * hurt frame turns into a knock-back, and then the number of frames left on the ground.
     */
    static int hitCount = 0;
    /**
     * Direction of the current move, equal to the key code that started it: -4 right, -3 left, -2
     * down a lane, -1 up a lane.
     */
    static int moveDir = 0;
    /**
     * Frames left in the hurt pose; every hit on the hero sets it to 3.
     */
    static int actionTimer = 0;
    /**
     * Height of the black bars in the fade, game-over and opening-curtain scenes; it grows 8
     * pixels a frame and returns to 0 when the scene ends.
     */
    static int fadeOffset = 0;
    /**
     * Reused by many scenes: scroll position in the intro and ending text, frame count in the boss
     * split, and otherwise the scene to return to from settings, about and the pause menu. A fight
     * opens the pause menu only while it is 0.
     */
    static int textY = 0;
    /**
     * Countdown for scene 101, lowered by 10 each frame.
     */
    static int fadeAlpha = 0;
    /**
     * Request for another frame: scenes that keep animating set it true on each frame, and the
     * pause overlay sets it false because nothing moves there.
     */
    static volatile boolean needRepaint = true;
    //菜单选择索引
    static int menuCursor = 0;
    /**
     * soundMuted as it was when settings opened; the right soft key restores it, discarding any
     * toggles.
     */
    private boolean savedSound = false;
    /**
     * Time the canvas was constructed.
     */
    static long startTime = 0L;
    boolean spareFlag = false;
    static final int NO_KEY = -999;
    /**
     * Each page must hold exactly six strings, because scene 3 draws indices 0..5.
     */
    final String[][] helpTexts = {
        {"*游戏描述*", " 一位古罗马战士为了", " 把外来入侵者驱赶出", " 去，义无返顾的投入", " 了与帝国军队的战斗", " 中。"},
        {"游戏使用规则", " 游戏每关都要消灭一", " 定数量的怪物才能进", " 入下一关。如失败了", " 就要从第一关开始。", " 游戏中要合理使用轻"},
        {"游戏使用规则", " 攻，重攻和技能，轻", " 攻（按三号键）杀伤", " 力小但速度快，重攻", " （按六号键）杀伤力", " 大但速度慢，技能（"},
        {"游戏使用规则", " 按九号键）可以杀全", " 屏的怪物，但如果你", " 的能量槽里没有足够", " 能量就无法再次使用", " 。游戏中有时会出现"},
        {"游戏使用规则", " 一些物品可以补充你", " 的生命值消灭敌人之", " 后你的能量槽也会补", " 满。尽量不要让敌人", " 把你围住，最好是把"},
        {"游戏使用规则", " 敌人引到一边再用你", " 的重攻给他们致命一", " 击。当敌人太多时，", " 使用技能有时可以救", " 你一命！游戏一共分"},
        {"游戏使用规则", " 为三关，第一关是黑风", "崖 、第二关是紫竹林", " 、第三关古堡海滩", " 。最后是", " 驱赶外来入侵者的战争。"},
        {"游戏使用规则", " 加血道具如下：", "", "", "", ""},
        {"=操作方法=", " 导行键控制人物移动", " 三号键轻攻，六号键", " 全力攻击，九号键必", " 杀，左软键确定/暂", " 停/退出，暂停中按"},
        {" 右功能键取消暂停，", "暂停中按左功能键", "退出。", "", "", ""}};
    /**
     * While true, updateMusic stops the track and neither startMusic nor playerUpdate starts it;
     * only the settings screen toggles it.
     */
    private volatile boolean soundMuted = false;
    /**
     * Story pages for the map screen, shown three lines at a time from textLine, so each row needs
     * at least three lines. Row 0 follows stage one, row 1 stage two, and row 2 the final fight.
     */
    String[][] storyTexts = {
        {"敌人们你们", "尝到我得厉",
            "害了吧！我", "要把你们彻", "底的消灭！",
            "前面应该就", "是紫竹林了",
            "吧，我还是",
            "赶紧过去，", "绝对不能被", "他们溜了。"},
        {"这些帝国军", "团的士兵们", "太不是对手",
            "了，我要去", "对付帝国武", "士誓死要把",
            "他们驱赶出", "我的家乡，", "我还是小心",
            "点，听说帝", "国武士那里", "护卫很多。",
            "不过，我相", "信，邪恶一", "定不会战胜",
            "正义的。"},
        {"这就算这些", "家伙再厉害", "，还是被我",
            "打败了，这", "下他们没法", "再为非作歹",
            "了吧！"}
    };
    boolean spareReady = true;
    /**
     * Title and menu images, all loaded in the constructor: the plate behind menu and map labels,
     * the map marker for reached stages, the blinking prompt on the map, its arrow, the logo, the
     * menu marker drawn twice, once mirrored, and the background for menus.
     */
    Image plateImage = null;
    Image markerImage = null;
    Image pressKeyImage = null;
    Image arrowImage = null;
    Image logoImage = null;
    Image menuMarkImage = null;
    Image menuBg = null;
    /**
     * Released once the publisher splash ends, whether by time in paint or by a key.
     */
    Image publisherLogo = null;
    Image splashImage = null;
    /**
     * Heal item sprites, one for each section that offers the pickup; help page 7 shows all three.
     */
    Image item1Image;
    Image item2Image;
    Image item3Image;
    Image spareImage;
    /**
     * One background per stage; index 0 also serves as the title and main-menu backdrop.
     */
    Image[] bgImages = new Image[3];
    /**
     * Effect frames for the special: spFrames1 holds sp_0 to sp_2 and spFrames2 holds sp_3 to
     * sp_5.
     */
    Image[] spFrames1 = null;
    Image[] spFrames2 = null;
    /**
     * Flipped on every map frame so the prompt blinks.
     */
    boolean blink = true;
    int spareIndex = 0;
    /**
     * First of the three story lines on screen; the keys keep it between 0 and the row length
     * minus 3.
     */
    byte textLine = 0;
    /**
     * Background MIDI player made by initSound; it stays null when creation fails.
     */
    private Player bgmPlayer;

    //游戏初始化
    public GameCanvas() {
        // Sound is set up first and outside the try below, so a missing image cannot stop the
        // player from being created.
        initSound();   //初始化声音
        // Scene shown once the splash screens end: the title.
        scene = 188;
        // One try covers every load: the first resource that fails to load skips all later loads,
        // leaves those fields null, and only prints a message.
        try {
            startTime = System.currentTimeMillis();
            //游戏屏幕宽度高度设置
            screenWidth = getWidth();
            screenHeight = getHeight();
            centerX = screenWidth / 2;
            // Off-screen image the size of the screen; each fight frame copies it whole before
            // drawing sprites.
            backBuffer = Image.createImage(screenWidth, screenHeight);
            backBufferGraphics = backBuffer.getGraphics();
            healAmount = 8;
            healItemActive = 0;
            plateImage = Image.createImage("/images/title/02.png");
            markerImage = Image.createImage("/images/title/01.png");
            pressKeyImage = Image.createImage("/images/title/flsh.png");
            arrowImage = Image.createImage("/images/title/tou.png");
            logoImage = Image.createImage("/images/title/logo.png");
            menuMarkImage = Image.createImage("/images/title/1.png");
            menuBg = Image.createImage("/images/title/mback.png");
            bgImages[0] = Image.createImage("/images/map/bg_1.png");
            bgImages[1] = Image.createImage("/images/map/bg_2.png");
            bgImages[2] = Image.createImage("/images/map/bg_3.png");
            publisherLogo = Image.createImage("/images/title/tom.png");
            healItemX = 60;
            healItemY = 90;
            random = new Random();
            offsetX = (screenWidth - 75) / 2;
            offsetY = (screenHeight - 60) / 2;
            //图片初始化
            ninjaFrames = new Image[9];
            samFrames = new Image[9];
            heroFrames = new Image[9];
            item1Image = Image.createImage("/images/item/item1.png");
            item2Image = Image.createImage("/images/item/item2.png");
            item3Image = Image.createImage("/images/item/item3.png");
            // Loads hero_01 to hero_09 into slots 0 to 8.
            for (int i = 0; i < heroFrames.length; i++) {
                heroFrames[i] = Image.createImage("/images/heres/hero/hero_0" + (i + 1) + ".png");
            }
            // Five portraits; the loading order fixes the indexes that drawHud and enemyFaceIdx
            // refer to.
            faceImages = new Image[5];
            faceImages[0] = Image.createImage("/images/faces/kurosaki.png");
            faceImages[1] = Image.createImage("/images/faces/ninja.png");
            faceImages[2] = Image.createImage("/images/faces/ryohei.png");
            faceImages[3] = Image.createImage("/images/faces/ryoma.png");
            faceImages[4] = Image.createImage("/images/faces/sisio.png");

            javaPoweredImage = Image.createImage("/images/title/JavaPowered.png");

            //特效
            spFrames1 = new Image[3];
            spFrames2 = new Image[3];
            for (int i = 0; i < spFrames1.length; i++) {
                spFrames1[i] = Image.createImage("/images/effect/sp_" + i + ".png");
                spFrames2[i] = Image.createImage("/images/effect/sp_" + (i + 3) + ".png");
            }
            shurikenFrames = new Image[2];
            shurikenFrames[0] = Image.createImage("/images/effect/suri_a.png");
            shurikenFrames[1] = Image.createImage("/images/effect/suri_b.png");
            attackEffect = Image.createImage("/images/effect/attacka.png");
            laneBuf = new int[5];
        } catch (Exception e) {
            System.out.println("initial exception：" + e.toString());
        }
    }

    /**
     * Draws the width by height region at (srcX, srcY) of a sheet image at (dstX, dstY). It
     * clips to the destination and shifts the whole image. Example: src (16, 0), dst (40, 40),
     * size 16 by 16 places the image at (24, 40), clipped to x 40..56 and y 40..56. A null image
     * or Graphics draws nothing.
     */
    public void drawClipped(Image image, int srcX, int srcY,
            int width, int height,
            int dstX, int dstY, Graphics g) {
        if (image == null || g == null) {
            return;
        }
        g.setClip(dstX, dstY, width, height);
        g.drawImage(image, dstX - srcX, dstY - srcY, Graphics.TOP | Graphics.LEFT);
        // Resets the clip to the full screen rather than to the caller's clip, so a caller that
        // relies on its own clip has to set it again.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws one frame of the current state and scene and advances it; game time passes only
     * through calls to this method.
     */
    public void paint(Graphics g) {
        // 声音播放
        updateMusic();
        // DirectGraphics is taken once from the first Graphics and kept for drawShuriken. The other
        // drawing code fetches it from g each time.
        if (directGraphics == null) {
            directGraphics = DirectUtils.getDirectGraphics(g);
        }
        switch (state) {
            // Publisher splash, the second of the two timed screens.
            case 2:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.drawImage(publisherLogo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0x000000);
                g.setFont(smallFont);
                if (firstFrame) {
                    firstFrame = false;
                    fadeStartMillis = System.currentTimeMillis();
                }
                nowMillis = System.currentTimeMillis();
                elapsedMillis = nowMillis - fadeStartMillis;
                // After just over 2 seconds: on to the game, drop the logo image, and re-arm
                // firstFrame so the title records its own start time.
                if (elapsedMillis > 2000) {
                    state = 5;
                    elapsedMillis = 0;
                    nowMillis = 0;
                    firstFrame = true;
                    publisherLogo = null;//释放贴图资源
                    System.gc();
                }
                needRepaint = true;
                break;
            // Platform logo splash, reached first because state starts at 3.
            case 3:
                g.drawImage(javaPoweredImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0x000000);
                g.setFont(smallFont);
                if (firstFrame) {
                    firstFrame = false;
                    fadeStartMillis = System.currentTimeMillis();
                }
                nowMillis = System.currentTimeMillis();
                elapsedMillis = nowMillis - fadeStartMillis;
                // Same 2-second rule, then on to the publisher splash with firstFrame re-armed.
                if (elapsedMillis > 2000) {
                    state = 2;
                    elapsedMillis = 0;
                    nowMillis = 0;
                    firstFrame = true;
                    javaPoweredImage = null;//释放图片资源
                    System.gc();
                }
                needRepaint = true;
                break;
            // Fills the screen black and draws nothing else.
            case 4:
                g.setColor(0x000000);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(255, 255, 255);
                break;
            case 5:
                // While paused the scene switch is skipped entirely, so no enemy moves and the
                // clock does not count; the break after the try keeps the pause overlay off
                // unpaused frames.
                if (isPaused != 1) {
                    // Any exception in a scene frame is printed and ends that frame; scene keeps
                    // its value, so the same step runs again on the next frame.
                    try {
                        switch (scene) {
                            // Main menu: only the label for menuCursor is drawn, between two
                            // markers, the right one as is and the left one mirrored.
                            case 2: //主菜单
                                g.setClip(0, 0, screenWidth, screenHeight);
                                // Resets the hero to standing, so a game started from here does
                                // not resume an old action.
                                heroAction = 0;
                                g.setColor(255, 255, 255);
                                g.fillRect(0, 0, 176, 208);
                                g.drawImage(bgImages[0], 0, 0, 0);
                                g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                                g.drawImage(plateImage, 51, 155, 0);
                                g.drawImage(menuMarkImage, 128, 160, 0);
                                DirectUtils.getDirectGraphics(g).drawImage(menuMarkImage, 41, 160, 0,
                                        DirectGraphics.FLIP_HORIZONTAL);
                                g.setFont(smallFont);
                                g.setColor(0, 0, 0);//写字颜色
                                switch (menuCursor) {
                                    case 0:
                                        g.drawString("新游戏", 88, 160, Graphics.HCENTER | Graphics.TOP);
                                        break;
                                    case 1:
                                        g.drawString("游戏设置", 88, 160, Graphics.HCENTER | Graphics.TOP);
                                        break;
                                    case 2:
                                        g.drawString("游戏帮助", 88, 160, Graphics.HCENTER | Graphics.TOP);
                                        break;
                                    case 3:
                                        g.drawString("关于", 88, 160, Graphics.HCENTER | Graphics.TOP);
                                        break;
                                    case 4:
                                        g.drawString("退出", 88, 160, Graphics.HCENTER | Graphics.TOP);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 3: //帮助
                                g.drawImage(menuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
                                g.setColor(0x000000);
                                g.setFont(smallFont);
                                // Page 8, the controls page, has its own heading line, so the
                                // generic help heading is left off.
                                if (helpPage != 8) {
                                    g.drawString("帮助", 88, 40, Graphics.HCENTER | Graphics.TOP);
                                }
                                for (int n = 0; n < 6; n++) {
                                    g.drawString(helpTexts[helpPage][n], 88, 60 + 15 * n, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (helpPage == 7) {
                                    try {
                                        g.drawImage(item1Image, 55, 130, 0);
                                        g.drawImage(item2Image, 80, 130, 0);
                                        g.drawImage(item3Image, 105, 130, 0);
                                    } catch (Exception e) {
                                        System.out.println("initial exception：" + e.toString());
                                    }
                                }
                                // Page counter: index 7 shows 8/10.
                                g.drawString((helpPage + 1) + "/" + helpTexts.length, 88,
                                        screenHeight - 14, Graphics.HCENTER | Graphics.TOP);
                                g.setColor(0xff0000);
                                g.drawString("翻页", 10, screenHeight - 14, 0);
                                g.drawString("退出", screenWidth - 35, screenHeight - 14, 0);
                                break;
                            case 4: //产品信息界面
                                g.setColor(255, 234, 159);
                                g.fillRect(0, 0, getWidth(), getHeight());
                                g.setColor(0x000000);
                                g.setFont(smallFont);
                                g.drawString("==产品信息==", 88, 30, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("GAMECO", 88, 53, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("互联网在线集团:", 88, 66, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("明日在线今日再现", 88, 79, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("www.gameco.example", 88, 92, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("客服电话：", 88, 105, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("010-55501234", 88, 118, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("support@", 88, 131, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("gameco.example", 88, 144, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("内容提供：示例工作室", 88, 157, Graphics.TOP | Graphics.HCENTER);
                                g.drawString(" 退出", 140, 190, Graphics.TOP | Graphics.HCENTER);
                                break;
                            // First wave of stage one. Every fight frame runs the same order: copy
                            // the buffered background and HUD frame, draw both bars, tick and draw
                            // the clock, then draw the field.
                            case 6: //第一关
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                // Incremented before drawTimer, so its test at 4 fires on every
                                // fourth fight frame.
                                timerTicks++;
                                drawTimer(g);
                                drawLanes(g, samFrames, samFrames, samFrames, samFrames, 2);
                                // Loss is tested before victory, so a hero who dies on the frame
                                // the last enemy falls still loses.
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    // Gives back 20 seconds, capped: 85 becomes 99, not 105.
                                    addTime();
                                    scene = 7;
                                    // Next wave: 3 enemies with 10 health that throw shuriken
                                    // (state 1). Enemy 0 then gets 9 health, face 4 and shuriken
                                    // state 0, so it slashes directly.
                                    initEnemies(3, 10, 1, 2, 1, 1);
                                    enemyHp[0] = 9;
                                    enemyFaceIdx[0] = 4;
                                    shurikenState[0] = 0;
                                }
                                needRepaint = true;
                                break;
                            case 7:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                // Slot 0 uses the sam frames and slots 1 and 2 the ninja frames;
                                // the fourth array is not read when num is 3.
                                drawLanes(g, samFrames, ninjaFrames, ninjaFrames, samFrames, 3);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    addTime();
                                    scene = 8;
                                    // Three enemies with 10 health, attack 1, slash 2, portrait 4
                                    // and no shuriken; slot 2 is then made a thrower with portrait
                                    // 1.
                                    initEnemies(3, 10, 1, 2, 4, 0);
                                    enemyHp[2] = 10;
                                    enemyFaceIdx[2] = 1;
                                    shurikenState[2] = 1;
                                }
                                needRepaint = true;
                                break;
                            case 8:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                drawLanes(g, samFrames, samFrames, ninjaFrames, samFrames, 3);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    // Last wave of this part: no new wave here; heroAction 10
                                    // makes switchScene walk the hero off to the right.
                                    scene = 9;
                                    heroAction = 10;
                                }
                                needRepaint = true;
                                break;
                            // Builds the next part's wave. This runs on every frame of the
                            // walk-off, so the wave is rebuilt untouched each time until the scene
                            // changes.
                            case 9:
                                initEnemies(3, 10, 1, 2, 1, 1);
                                time = 99;
                                // From heroX 50 at 4 pixels a frame the hero reaches 130 after 20
                                // frames, and scene 10 begins.
                                switchScene(g, 10);
                                break;
                            case 10:
                                // Bars close, then scene 110 loads the next part.
                                fadeOutTo(g, 110);
                                break;
                            case 11:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                // The item is drawn before drawLanes, so fighters standing over it
                                // cover it.
                                if (healItemActive == 1) {
                                    g.drawImage(healItemImage, healItemX + offsetX, healItemY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                }
                                drawLanes(g, ninjaFrames, ninjaFrames, ninjaFrames, samFrames, 3);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    addTime();
                                    scene = 12;
                                    // Three enemies with 9 health, attack 1, slash 2 and portrait
                                    // 4; slot 2 then becomes a 10-health thrower with portrait 1.
                                    initEnemies(3, 9, 1, 2, 4, 0);
                                    enemyFaceIdx[2] = 1;
                                    shurikenState[2] = 1;
                                    enemyHp[2] = 10;
                                }
                                needRepaint = true;
                                break;
                            case 12:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                if (healItemActive == 1) {
                                    g.drawImage(healItemImage, healItemX + offsetX, healItemY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                }
                                drawLanes(g, samFrames, samFrames, ninjaFrames, ninjaFrames, 3);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    addTime();
                                    scene = 13;
                                    initEnemies(3, 11, 1, 3, 4, 0);
                                }
                                needRepaint = true;
                                break;
                            case 13:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                if (healItemActive == 1) {
                                    g.drawImage(healItemImage, healItemX + offsetX, healItemY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                }
                                drawLanes(g, samFrames, samFrames, samFrames, ninjaFrames, 3);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    scene = 14;
                                    heroAction = 10;
                                }
                                needRepaint = true;
                                break;
                            case 14:
                                time = 99;
                                initEnemies(3, 11, 1, 3, 1, 1);
                                enemyFaceIdx[0] = 4;
                                shurikenState[0] = 0;
                                switchScene(g, 15);
                                break;
                            case 15:
                                fadeOutTo(g, 115);
                                break;
                            case 18:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                if (healItemActive == 1) {
                                    g.drawImage(healItemImage, healItemX + offsetX, healItemY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                }
                                drawLanes(g, samFrames, ninjaFrames, ninjaFrames, ninjaFrames, 3);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    addTime();
                                    scene = 19;
                                    initEnemies(3, 11, 1, 3, 4, 0);
                                    enemyFaceIdx[2] = 1;
                                    shurikenState[2] = 1;
                                }
                                needRepaint = true;
                                break;
                            case 19:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                if (healItemActive == 1) {
                                    g.drawImage(healItemImage, healItemX + offsetX, healItemY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                }
                                drawLanes(g, samFrames, samFrames, ninjaFrames, ninjaFrames, 3);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    addTime();
                                    scene = 20;
                                    // Four enemies; slot 3 is then made a tougher thrower with 12
                                    // health, attack 2 and slash 4.
                                    initEnemies(4, 11, 1, 3, 4, 0);
                                    enemyFaceIdx[3] = 1;
                                    shurikenState[3] = 1;
                                    enemyDamage[3] = 2;
                                    enemyHitDamage[3] = 4;
                                    enemyHp[3] = 12;
                                }
                                needRepaint = true;
                                break;
                            case 20:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                if (healItemActive == 1) {
                                    g.drawImage(healItemImage, healItemX + offsetX, healItemY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                }
                                // num 4 draws and animates all four slots.
                                drawLanes(g, samFrames, samFrames, samFrames, ninjaFrames, 4);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    scene = 21;
                                    heroAction = 10;
                                }
                                needRepaint = true;
                                break;
                            case 21:
                                // Leaving stage one: builds stage two's first wave, three enemies
                                // with 12 health, attack 2, slash 4 and portrait 1 that throw
                                // shuriken, and raises the pickup to 13 health.
                                time = 99;
                                initEnemies(3, 12, 2, 4, 1, 1);
                                healAmount = 13;
                                switchScene(g, 22);
                                break;
                            case 22:
                                // Fades to the story map. storyIndex and textLine are set on every
                                // frame of the fade, so the map opens on row 0 with its first
                                // three lines.
                                fadeOutTo(g, 300);
                                storyIndex = 0;
                                textLine = 0;
                                break;
                            // Stage two opens with three enemies from scene 21; num 3 keeps
                            // drawLanes within the arrays initEnemies made.
                            case 23: //第二关
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                drawLanes(g, ninjaFrames, ninjaFrames, ninjaFrames, ninjaFrames, 3);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    addTime();
                                    scene = 24;
                                    // Slots 2 and 3 become throwers with 15 health, attack 2 and
                                    // slash 4.
                                    initEnemies(4, 12, 2, 3, 4, 0);
                                    enemyFaceIdx[2] = 1;
                                    shurikenState[2] = 1;
                                    enemyDamage[2] = 2;
                                    enemyHitDamage[2] = 4;
                                    enemyHp[2] = 15;
                                    enemyFaceIdx[3] = 1;
                                    shurikenState[3] = 1;
                                    enemyDamage[3] = 2;
                                    enemyHitDamage[3] = 4;
                                    enemyHp[3] = 15;
                                }
                                needRepaint = true;
                                break;
                            case 24:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                drawLanes(g, samFrames, samFrames, ninjaFrames, ninjaFrames, 4);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    addTime();
                                    scene = 25;
                                    // Four 16-health enemies with attack 2, slash 4 and portrait
                                    // 1, all throwing shuriken.
                                    initEnemies(4, 16, 2, 4, 1, 1);
                                }
                                needRepaint = true;
                                break;
                            case 25:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                drawLanes(g, ninjaFrames, ninjaFrames, ninjaFrames, ninjaFrames, 4);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    scene = 26;
                                    heroAction = 10;
                                }
                                needRepaint = true;
                                break;
                            case 26:
                                time = 99;
                                initEnemies(3, 16, 2, 4, 4, 0);
                                switchScene(g, 27);
                                break;
                            case 27:
                                fadeOutTo(g, 127);
                                break;
                            // Settings: the sound line reads on or off from soundMuted; keyPressed
                            // toggles it with the arrow keys or 4 and 6.
                            case 29: //游戏设置
                                g.drawImage(menuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
                                g.setColor(0x000000);
                                g.setFont(smallFont);
                                g.drawString("游戏设置", 88, 75, Graphics.TOP | Graphics.HCENTER);
                                if (!soundMuted) {
                                    g.drawString("声音     开", 88, 105, Graphics.TOP | Graphics.HCENTER);
                                } else {
                                    g.drawString("声音     关", 88, 105, Graphics.TOP | Graphics.HCENTER);
                                }
                                g.setColor(0xff0000);
                                g.drawString("确定", 15, screenHeight - 15, 0);
                                g.drawString("退出", screenWidth - 35, screenHeight - 15, 0);
                                break;
                            case 30:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                if (healItemActive == 1) {
                                    g.drawImage(healItemImage, healItemX + offsetX, healItemY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                }
                                // Second part of stage two; scene 128 loaded the two sets
                                // crosswise, so ninjaFrames shows the sam images here.
                                drawLanes(g, ninjaFrames, ninjaFrames, ninjaFrames, ninjaFrames, 3);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    addTime();
                                    scene = 31;
                                    initEnemies(4, 16, 2, 5, 4, 0);
                                    enemyFaceIdx[2] = 1;
                                    enemyFaceIdx[3] = 1;
                                    shurikenState[2] = 1;
                                    shurikenState[3] = 1;
                                }
                                needRepaint = true;
                                break;
                            case 31:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                if (healItemActive == 1) {
                                    g.drawImage(healItemImage, healItemX + offsetX, healItemY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                }
                                drawLanes(g, ninjaFrames, ninjaFrames, samFrames, samFrames, 4);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    addTime();
                                    scene = 32;
                                    initEnemies(4, 16, 2, 5, 4, 0);
                                    enemyFaceIdx[3] = 1;
                                    shurikenState[3] = 1;
                                }
                                needRepaint = true;
                                break;
                            case 32:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                if (healItemActive == 1) {
                                    g.drawImage(healItemImage, healItemX + offsetX, healItemY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                }
                                drawLanes(g, ninjaFrames, ninjaFrames, ninjaFrames, samFrames, 4);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    scene = 33;
                                    heroAction = 10;
                                }
                                needRepaint = true;
                                break;
                            case 33:
                                time = 99;
                                // Builds stage two's last part: slot 0 becomes a direct slasher
                                // with portrait 3, 18 health, attack 4 and slash 6.
                                initEnemies(4, 16, 2, 5, 1, 1);
                                shurikenState[0] = 0;
                                enemyFaceIdx[0] = 3;
                                enemyHp[0] = 18;
                                enemyDamage[0] = 4;
                                enemyHitDamage[0] = 6;
                                switchScene(g, 34);
                                break;
                            case 34:
                                fadeOutTo(g, 134);
                                break;
                            case 35:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                drawLanes(g, samFrames, ninjaFrames, ninjaFrames, ninjaFrames, 4);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    addTime();
                                    scene = 36;
                                    initEnemies(4, 16, 2, 5, 1, 1);
                                    shurikenState[0] = 0;
                                    enemyFaceIdx[0] = 3;
                                    // Slots 0 and 1 both slash directly, with portrait 3, 20
                                    // health, attack 5 and slash 7.
                                    enemyHp[0] = 20;
                                    enemyDamage[0] = 5;
                                    enemyHitDamage[0] = 7;
                                    shurikenState[1] = 0;
                                    enemyFaceIdx[1] = 3;
                                    enemyHp[1] = 20;
                                    enemyDamage[1] = 5;
                                    enemyHitDamage[1] = 7;
                                }
                                needRepaint = true;
                                break;
                            case 36:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                drawLanes(g, samFrames, samFrames, ninjaFrames, ninjaFrames, 4);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    scene = 37;
                                    heroAction = 10;
                                }
                                needRepaint = true;
                                break;
                            case 37:
                                time = 99;
                                // Stage three's first wave: four enemies with 22 health, attack 6,
                                // slash 8 and portrait 3.
                                initEnemies(4, 22, 6, 8, 3, 0);
                                switchScene(g, 38);
                                break;
                            case 38:
                                // Story row 1, the page after stage two.
                                fadeOutTo(g, 300);
                                storyIndex = 1;
                                textLine = 0;
                                break;
                            case 41: //第三关
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                drawLanes(g, samFrames, samFrames, samFrames, samFrames, 4);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    scene = 42;
                                    heroAction = 10;
                                }
                                needRepaint = true;
                                break;
                            case 42:
                                time = 99;
                                // Final fight: three slots with 25 health, attack 25, slash 30 and
                                // portrait 0, the mark of the boss.
                                initEnemies(3, 25, 25, 30, 0, 0);
                                switchScene(g, 43);
                                break;
                            case 43:
                                fadeOutTo(g, 143);
                                break;
                            // Only slot 0 is drawn and animated (num 1); slots 1 and 2 wait at x
                            // -60. There is no victory test here: the boss's death inside
                            // drawEnemy moves to scene 47.
                            case 46: //BOSS
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                if (healItemActive == 1) {
                                    g.drawImage(healItemImage, healItemX + offsetX, healItemY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                }
                                drawLanes(g, samFrames, samFrames, samFrames, samFrames, 1);
                                if (heroHp <= 0) {
                                    scene = 50;
                                }
                                needRepaint = true;
                                break;
                            // Boss split: hero and boss are drawn still and slot 1 only on odd
                            // textY, so it blinks. After 13 frames all three slots fight at 25
                            // health. Neither the clock nor enemy choices run here, since
                            // drawTimer and drawLanes are not called.
                            case 47: //BOSS分身
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                g.drawImage(heroFrames[0], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                g.drawImage(samFrames[4], enemyX[0] + offsetX, enemyY[0] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                if (textY % 2 == 1) {
                                    g.drawImage(samFrames[0], enemyX[1] + offsetX, enemyY[1] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                }
                                textY++;
                                if (textY == 13) {
                                    scene = 48;
                                    enemyHp[0] = 25;
                                    enemyHp[1] = 25;
                                    enemyHp[2] = 25;
                                    textY = 0;
                                    for (int i = 0; i < 3; i++) {
                                        enemyState[i] = 0;
                                    }
                                }
                                needRepaint = true;
                                break;
                            case 48:
                                drawBackBuffer(g);
                                drawHpBar(g);
                                drawEnergyBar(g);
                                timerTicks++;
                                drawTimer(g);
                                if (healItemActive == 1) {
                                    g.drawImage(healItemImage, healItemX + offsetX, healItemY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                                }
                                drawLanes(g, samFrames, samFrames, samFrames, samFrames, 3);
                                if (heroHp <= 0) {
                                    scene = 50;
                                } else if (allEnemiesDead()) {
                                    // The last walk-off leads to the story map without building a
                                    // new wave.
                                    time = 99;
                                    scene = 49;
                                    heroAction = 10;
                                }
                                needRepaint = true;
                                break;
                            // Walks off to the map screen and selects story row 2.
                            case 49:
                                switchScene(g, 300);
                                storyIndex = 2;
                                textLine = 0;
                                break;
                            // Game over: black bars grow 8 pixels a frame from top and bottom. On
                            // a 208-pixel screen they pass 114 after 15 frames, when the text is
                            // drawn and scene 60 takes over.
                            case 50: //游戏结束
                                g.setColor(0x000000);
                                g.fillRect(0, 0, screenWidth, fadeOffset);
                                g.fillRect(0, screenHeight - fadeOffset, screenWidth, 60);
                                fadeOffset += 8;
                                if (fadeOffset > screenHeight / 2 + 10) {
                                    fadeOffset = 0;
                                    g.setColor(0xffffff);
                                    g.drawString("游戏结束", screenWidth / 2, screenHeight / 2 + 5, Graphics.BOTTOM | Graphics.HCENTER);
                                    g.drawString("退出", 10, 190, Graphics.TOP | Graphics.LEFT);
                                    scene = 60;
                                }
                                needRepaint = true;
                                break;
                            // Stage one opening: two 8-pixel black strips move inward from top and
                            // bottom each frame. On a 208-pixel screen fadeOffset passes 109 after
                            // 14 frames.
                            case 51:
                                g.setClip(0, 0, screenWidth, screenHeight);
                                g.setColor(0x000000);
                                g.fillRect(0, fadeOffset, screenWidth, 8);
                                g.fillRect(0, screenHeight - fadeOffset - 8, screenWidth, 8);
                                fadeOffset += 8;
                                heroX = 50;
                                if (fadeOffset > screenHeight / 2 + 5) {
                                    drawLoading(g, "第一关  黑风崖");
                                    scene = 52;
                                    fadeOffset = 0;
                                    // A restart from the pause menu during stage one replays this
                                    // opening.
                                    nextStage = 51;
                                }
                                needRepaint = true;
                                break;
                            // Loading runs in the frame after the one that drew the loading text.
                            case 52:
                                // First wave: two enemies with 9 health, attack 1, slash 2 and
                                // portrait 4.
                                initEnemies(2, 9, 1, 2, 4, 0);
                                for (int i = 0; i < samFrames.length; i++) {
                                    samFrames[i] = Image.createImage("/images/heres/sam/sam_" + (i + 1) + ".png");
                                    ninjaFrames[i] = Image.createImage("/images/heres/ninja/nin_" + (i + 1) + ".png");
                                }
                                scene = 6;
                                needRepaint = true;
                                break;
                            // Game over idle: on each frame it is painted it resets clock, health
                            // and energy and draws nothing; only onGameOverKey leaves it.
                            case 60:
                                time = 99;
                                heroHp = 75;
                                energy = 25;
                                break;
                            // Ending: once the bars close, fadeOutTo sets scene 99 within this
                            // same call, so the panel is drawn and the scroll starts below it at
                            // screenHeight / 2 + 30, 134 on a 208-pixel screen.
                            case 98:
                                fadeOutTo(g, 99);
                                if (scene == 99) {
                                    g.setColor(255, 219, 171);
                                    g.fillRect(1, screenHeight / 2 - 25, screenWidth - 2, 52);
                                    textY = screenHeight / 2 + 30;
                                }
                                break;
                            // Text rises 2 pixels a frame inside a 44-pixel window. From 134 it
                            // drops below -120 after 128 frames, and the game-over bars follow;
                            // left soft or select returns to the main menu sooner.
                            case 99: //结局滚动文字
                                g.setClip(5, screenHeight / 2 - 21, screenWidth - 10, 44);
                                g.setColor(0x000000);
                                g.fillRect(5, screenHeight / 2 - 21, screenWidth - 10, 44);
                                g.setColor(0xffffff);
                                g.setFont(smallFont);
                                g.drawString("勇士经过", 40, textY, 0);
                                g.drawString("浴血奋战", 40, textY + 15, 0);
                                g.drawString("终于将军", 40, textY + 30, 0);
                                g.drawString("团驱赶出", 40, textY + 45, 0);
                                g.drawString("了自己的", 40, textY + 60, 0);
                                g.drawString("家乡，国", 40, textY + 75, 0);
                                g.drawString("家得到了", 40, textY + 90, 0);
                                g.drawString("安宁，人", 40, textY + 105, 0);
                                g.drawString("民从此开", 40, textY + 120, 0);
                                g.drawString("始了安居", 40, textY + 135, 0);
                                g.drawString("乐业的生", 40, textY + 150, 0);
                                g.drawString("活。", 40, textY + 165, 0);
                                textY -= 2;
                                if (textY < -120) {
                                    textY = 0;
                                    scene = 50;
                                }
                                needRepaint = true;
                                break;
                            // Black screen for 11 frames, since fadeAlpha first falls below -100
                            // at -110, then the pause menu.
                            case 101:
                                fadeAlpha -= 10;
                                g.setClip(0, 0, screenWidth, screenHeight);
                                g.setColor(0x000000);
                                g.fillRect(0, 0, screenWidth, screenHeight);
                                if (fadeAlpha < -100) {
                                    scene = 150;
                                    fadeAlpha = 0;
                                }
                                needRepaint = true;
                                break;
                            // Loading step for stage one's second part; a restart from here
                            // replays scene 9's walk-off.
                            case 110:
                                nextStage = 9;
                                drawLoading(g, "");
                                scene = 112;
                                break;
                            // Reloads both enemy sets, then shows item1 at the default x of 60.
                            case 112:
                                for (int i = 0; i < ninjaFrames.length; i++) {
                                    ninjaFrames[i] = Image.createImage("/images/heres/ninja/nin_" + (i + 1) + ".png");
                                    samFrames[i] = Image.createImage("/images/heres/sam/sam_" + (i + 1) + ".png");
                                }
                                healItemActive = 1;
                                healItemImage = item1Image;
                                scene = 11;
                                needRepaint = true;
                                break;
                            case 115:
                                // A restart from this part replays scene 14.
                                nextStage = 14;
                                drawLoading(g, "");
                                scene = 116;
                                break;
                            case 116:
                                for (int i = 0; i < ninjaFrames.length; i++) {
                                    ninjaFrames[i] = Image.createImage("/images/heres/ninja/nin_" + (i + 1) + ".png");
                                    samFrames[i] = Image.createImage("/images/heres/sam/sam_" + (i + 1) + ".png");
                                }
                                healItemActive = 1;
                                healItemImage = item2Image;
                                // Places this part's item at x 20.
                                healItemX = 20;
                                scene = 18;
                                needRepaint = true;
                                break;
                            // Stage two title: fills a fixed 176 by 208 area black before the
                            // loading text.
                            case 122: //切第二关
                                g.setColor(0, 0, 0);
                                g.fillRect(0, 0, 176, 208);
                                nextStage = 21;
                                drawLoading(g, "第二关  紫竹林");
                                scene = 123;
                                break;
                            // Rebuilds the back buffer with stage two's background and the HUD
                            // frame.
                            case 123:
                                clearBackBuffer();
                                drawStageBg(2);
                                drawHud();
                                scene = 124;
                                needRepaint = true;
                                break;
                            case 124:
                                for (int i = 0; i < ninjaFrames.length; i++) {
                                    ninjaFrames[i] = Image.createImage("/images/heres/ninja/nin_" + (i + 1) + ".png");
                                    samFrames[i] = Image.createImage("/images/heres/sam/sam_" + (i + 1) + ".png");
                                }
                                scene = 23;
                                needRepaint = true;
                                break;
                            case 127:
                                nextStage = 26;
                                drawLoading(g, "");
                                scene = 128;
                                break;
                            case 128:
                                // Loads the ninja images into samFrames and the sam images into
                                // ninjaFrames, swapping the two sets for scenes 30 to 32.
                                for (int i = 0; i < samFrames.length; i++) {
                                    samFrames[i] = Image.createImage("/images/heres/ninja/nin_" + (i + 1) + ".png");
                                    ninjaFrames[i] = Image.createImage("/images/heres/sam/sam_" + (i + 1) + ".png");
                                }
                                healItemActive = 1;
                                healItemImage = item3Image;
                                healItemX = 80;
                                scene = 30;
                                needRepaint = true;
                                break;
                            case 134:
                                nextStage = 33;
                                drawLoading(g, "");
                                scene = 135;
                                break;
                            case 135:
                                // Stage two's last part: samFrames now holds the ryo images.
                                for (int i = 0; i < samFrames.length; i++) {
                                    samFrames[i] = Image.createImage("/images/heres/ryo/ryo_" + (i + 1) + ".png");
                                    ninjaFrames[i] = Image.createImage("/images/heres/ninja/nin_" + (i + 1) + ".png");
                                }
                                needRepaint = true;
                                scene = 35;
                                break;
                            case 138: //切第三关
                                g.setColor(0, 0, 0);
                                g.fillRect(0, 0, 176, 208);
                                nextStage = 37;
                                drawLoading(g, "第三关  古堡海滩");
                                scene = 139;
                                break;
                            // Only samFrames is refilled; ninjaFrames keeps its earlier images,
                            // and scene 41 never reads it.
                            case 139:
                                for (int i = 0; i < samFrames.length; i++) {
                                    samFrames[i] = Image.createImage("/images/heres/ryo/ryo_" + (i + 1) + ".png");
                                }
                                drawStageBg(3);
                                drawHud();
                                scene = 41;
                                needRepaint = true;
                                break;
                            // Final-fight title; the black fill covers only 128 by 128 pixels.
                            case 143:
                                g.setColor(0, 0, 0);
                                g.fillRect(0, 0, 128, 128);
                                nextStage = 42;
                                drawLoading(g, "最终战");
                                scene = 144;
                                needRepaint = true;
                                break;
                            case 144:
                                drawStageBg(3);
                                drawHud();
                                healAmount = 25;
                                // A new 10-slot array: nine boss frames plus the strike effect at
                                // index 9 drawn by drawEnemy's state 23. New game and restart
                                // replace it again with nine empty slots.
                                samFrames = new Image[10];
                                for (int i = 0; i < 9; i++) {
                                    samFrames[i] = Image.createImage("/images/heres/war/war_" + (i + 1) + ".png");
                                }
                                samFrames[9] = Image.createImage("/images/effect/wang.png");
                                scene = 46;
                                healItemActive = 1;
                                healItemImage = item1Image;
                                healItemX = 50;
                                needRepaint = true;
                                break;
                            // Pause menu: a yellow bar behind entry menuSelection at y 77 + 20
                            // times the selection, and that entry's text in red; the entries sit
                            // 20 pixels apart from y 80.
                            case 150: //暂停菜单
                                g.drawImage(menuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
                                g.setColor(255, 219, 0);
                                g.fillRect(58, 20 * menuSelection + 77, 63, 19);
                                g.setColor(0x000000);
                                g.setFont(smallFont);
                                if (menuSelection == 0) {
                                    g.setColor(255, 0, 0);
                                }
                                g.drawString("1.继续游戏", 88, 80, Graphics.HCENTER | Graphics.TOP);
                                g.setColor(0x000000);
                                if (menuSelection == 1) {
                                    g.setColor(255, 0, 0);
                                }
                                g.drawString("2.重新开始", 88, 100, Graphics.HCENTER | Graphics.TOP);
                                g.setColor(0x000000);
                                if (menuSelection == 2) {
                                    g.setColor(255, 0, 0);
                                }
                                g.drawString("3.游戏帮助", 88, 120, Graphics.HCENTER | Graphics.TOP);
                                g.setColor(0x000000);
                                if (menuSelection == 3) {
                                    g.setColor(255, 0, 0);
                                }
                                g.drawString("4.返回菜单", 88, 140, Graphics.HCENTER | Graphics.TOP);
                                break;
                            // Title: resets health, energy and clock on each frame and, after 2
                            // seconds, moves to the main menu; left soft or select skips it.
                            case 188: //标题画面
                                heroHp = 75;
                                energy = 25;
                                time = 99;
                                g.setClip(0, 0, screenWidth, screenHeight);
                                g.setColor(0xffffff);
                                g.fillRect(0, 0, screenWidth, screenHeight);
                                g.drawImage(bgImages[0], 0, 0, 0);
                                g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                                g.setFont(smallFont);
                                g.setColor(0xff0000);
                                g.drawString("Ver 1.0.0", screenWidth - 80, screenHeight - 35, 0);
                                if (firstFrame) {
                                    firstFrame = false;
                                    fadeStartMillis = System.currentTimeMillis();
                                }
                                nowMillis = System.currentTimeMillis();
                                elapsedMillis = nowMillis - fadeStartMillis;
                                if (elapsedMillis > 2000) {
                                    scene = 2;
                                    textY = 130;
                                    System.gc();
                                }
                                needRepaint = true;
                                break;
                            case 189: { //开场故事
                                g.setColor(0x000000);
                                g.fillRect(0, 0, screenWidth, screenHeight);
                                g.setColor(0xff0000);
                                g.setFont(smallFont);
                                g.drawString("下键忽略", screenWidth / 2, 188, Graphics.TOP | Graphics.HCENTER);
                                g.setColor(255, 255, 255);
                                g.setClip(0, 0, screenWidth, 175);
                                String[] lines = {"在中世纪初的欧洲",
                                        "帝国军团占领了一",
                                        "个美丽的国家，国",
                                        "家即将消亡，美丽",
                                        "的家乡即将不复存",
                                        "在，这使家乡的人",
                                        "民苦不堪言。一位",
                                        "古罗马战士这时挺",
                                        "身而出，拔出手中",
                                        "的利剑，与帝国军",
                                        "团做出的顽强的抵", "抗。"};
                                for (int i = 0; i < lines.length; i++) {
                                    // Example: at textY 78 the first line sits at 100 - 156 = -56
                                    // and the last at 100 + 143 - 156 = 87.
                                    g.drawString(lines[i], screenWidth / 2, 100 + i * 13 - textY * 2, Graphics.TOP | Graphics.HCENTER);
                                }
                                textY++;
                                if (textY > 78) {
                                    textY = 0;
                                    time = 99;
                                    heroHp = 75;
                                    energy = 25;
                                    scene = 190;
                                }
                                needRepaint = true;
                                break;
                            }
                            case 190:
                                // This clip affects only the rest of this frame's drawing on g;
                                // the back buffer has its own Graphics.
                                g.setClip(offsetX, offsetY, screenWidth, screenHeight);
                                // Builds stage one's background and HUD frame into the back buffer
                                // before the first fight.
                                clearBackBuffer();
                                drawStageBg(1);
                                drawHud();
                                scene = 51;
                                needRepaint = true;
                                break;
                            // Story map: plates and names for the three stages, a marker for each
                            // stage up to storyIndex, three lines of story and a prompt.
                            case 300: //关卡地图与剧情对话
                                g.setClip(0, 0, 176, 208);
                                g.setColor(255, 238, 136);
                                g.fillRect(0, 0, 176, 208);
                                g.drawImage(plateImage, 18, 15, 0);
                                g.drawImage(plateImage, 84, 60, 0);
                                g.drawImage(plateImage, 18, 106, 0);
                                g.setColor(0, 0, 0);
                                g.setFont(smallFont);
                                g.drawString("黑风崖 ", 37, 20, 0);
                                g.drawString("紫竹林", 98, 65, 0);
                                g.drawString("古堡海滩", 32, 111, 0);
                                g.setColor(0, 0, 0);
                                g.fillRect(0, 140, 176, 3);
                                g.setColor(221, 85, 0);
                                g.fillRect(0, 143, 176, 4);
                                g.fillRect(0, 147, 4, 61);
                                g.fillRect(110, 147, 4, 61);
                                g.fillRect(172, 147, 4, 61);
                                g.fillRect(0, 204, 176, 4);
                                g.fillRect(4, 147, 4, 4);
                                g.fillRect(4, 200, 4, 4);
                                g.fillRect(106, 147, 4, 4);
                                g.fillRect(106, 200, 4, 4);
                                g.setColor(255, 0, 0);
                                if (storyIndex > -1) {
                                    g.drawImage(markerImage, 40, 10, 0);
                                }
                                if (storyIndex > 0) {
                                    g.drawImage(markerImage, 110, 55, 0);
                                }
                                if (storyIndex > 1) {
                                    g.drawImage(markerImage, 45, 102, 0);
                                }
                                for (int i = 0; i < 3; i++) {
                                    // Shows lines textLine to textLine + 2 of the current row.
                                    g.drawString(storyTexts[storyIndex][i + textLine], 28, 158 + i * 13, 0);
                                }
                                g.drawImage(arrowImage, 126, 158, 0);
                                // The prompt blinks until the last three lines are on screen, then
                                // stays lit; for row 0, with 11 lines, that is from textLine 8.
                                if (blink || textLine >= storyTexts[storyIndex].length - 3) {
                                    g.drawImage(pressKeyImage, 50, 197, 0);
                                }
                                blink = !blink;
                                g.setColor(0, 0, 0);
                                needRepaint = true;
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        System.out.println("Game Exception :  " + e.toString());
                    }
                    break;
                }
                //游戏暂停界面
                // Pause overlay, reached only while isPaused is 1. needRepaint is cleared because
                // nothing moves.
                g.setFont(smallFont);
                g.setColor(0, 0, 0);
                g.fillRect(screenWidth / 2 - 18, 50 + offsetY - 2, 38, 20);
                g.setColor(0xffffff);
                g.drawString("暂停", screenWidth / 2, 50 + offsetY, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0, 0, 0);
                g.fillRect(0, 193, 176, 15);
                g.setColor(255, 255, 255);
                g.drawString("退出", 150, 194, Graphics.TOP | Graphics.LEFT);
                g.drawString("继续", 10, 194, Graphics.TOP | Graphics.LEFT);
                needRepaint = false;
                break;
            default:
                break;
        }
    }

    /**
     * Draws msg above the centre and a loading line below it, in white; callers fill the screen
     * first, and the next scene performs the actual loading.
     */
    public void drawLoading(Graphics g, String msg) {
        g.setColor(0xffffff);
        g.setFont(smallFont);
        g.drawString(msg, screenWidth / 2, screenHeight / 2 - 8, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString("加载中 ....", screenWidth / 2, screenHeight / 2 + 8, Graphics.BOTTOM | Graphics.HCENTER);
        needRepaint = true;
    }

    //按行绘制敌人与主角，num 为敌人数
    public void drawLanes(Graphics g, Image enemy0Frames[], Image enemy1Frames[], Image enemy2Frames[], Image enemy3Frames[], int num) {
        // Draws enemies and the hero back to front, row by row: 90, then 98, then 106, so a sprite
        // lower on screen covers one above it. laneBuf holds the lanes as they were before
        // drawing. drawEnemy and drawHero can change enemyY or heroY mid-pass, and reading the
        // copy keeps anyone from being drawn twice or skipped in one frame. Slot num holds the
        // hero, so num may be at most 4 and no larger than the enemy arrays. enemy0Frames to
        // enemy3Frames are the frame arrays for enemies 0 to 3. Enemies at index num or above are
        // neither drawn nor animated.
        for (int i = 0; i < num; i++) {
            laneBuf[i] = enemyY[i];
        }
        laneBuf[num] = heroY;
        // i of 0, 1 and 2 stands for lanes 90, 98 and 106, drawn top to bottom.
        for (int i = 0; i < 3; i++) {
            if (enemyAlive[0] == 1 && laneBuf[0] == 90 + i * 8) {
                drawEnemy(g, enemy0Frames, 0);
                drawEnemyHp(g, 0);
            }
            if (num > 1) {
                if (enemyAlive[1] == 1 && laneBuf[1] == 90 + i * 8) {
                    drawEnemy(g, enemy1Frames, 1);
                    drawEnemyHp(g, 1);
                }
                if (num > 2) {
                    if (enemyAlive[2] == 1 && laneBuf[2] == 90 + i * 8) {
                        drawEnemy(g, enemy2Frames, 2);
                        drawEnemyHp(g, 2);
                    }
                    if (num > 3 && enemyAlive[3] == 1 && laneBuf[3] == 90 + i * 8) {
                        drawEnemy(g, enemy3Frames, 3);
                        drawEnemyHp(g, 3);
                    }
                }
            }
            // The hero is drawn after the enemies on his lane, so he covers them.
            if (laneBuf[num] == 90 + i * 8) {
                drawHero(g);
            }
        }
    }

    //主角走出屏幕右侧后切换场景
    public void switchScene(Graphics g, int targetScene) {
        // Below 130 it draws only the buffered background, the bars and the hero, so enemies and
        // clock are hidden while drawHero's case 10 walks him 4 pixels a frame. At 130 or more the
        // scene changes and health refills to 75.
        if (heroX < 130) {
            drawBackBuffer(g);
            drawHpBar(g);
            drawEnergyBar(g);
            drawHero(g);
        } else {
            scene = targetScene;
            heroHp = 75;
        }
        needRepaint = true;
    }

    //上下黑幕合拢后切换场景
    public void fadeOutTo(Graphics g, int targetScene) {
        // The top bar grows down to fadeOffset and a 60-pixel bottom bar rises from screenHeight -
        // fadeOffset, 8 pixels a frame. On a 208-pixel screen the switch comes once fadeOffset
        // passes 114, after 15 frames.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, fadeOffset);
        g.fillRect(0, screenHeight - fadeOffset, screenWidth, 60);
        fadeOffset += 8;
        if (fadeOffset > screenHeight / 2 + 10) {
            scene = targetScene;
            // The next scene starts with the hero standing at x 50.
            heroX = 50;
            heroAction = 0;
            fadeOffset = 0;
        }
        needRepaint = true;
    }

    //draw hero
    public void drawHero(Graphics g) {
        // Fetched on each call for the mirrored images; facing 1 is drawn as is, facing 0
        // mirrored.
        DirectGraphics directG = DirectUtils.getDirectGraphics(g);
        switch (heroAction) {
            case 0: //站立
                actionFrame = 0;
                if (heroFacing == 1) {
                    g.drawImage(heroFrames[0], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    directG.drawImage(heroFrames[0], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                }
                break;
            // A move runs in frame pairs: the first frame draws the step pose and moves, the
            // second the stand pose and moves again. Sideways moves keep repeating until a bound
            // stops them or a key changes the action, so one press walks to the edge; lane moves
            // end after one pair.
            case 1: //移动
                if (actionFrame == 0) {
                    if (heroFacing == 1) {
                        g.drawImage(heroFrames[1], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        directG.drawImage(heroFrames[1], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                    }
                    switch (moveDir) {
                        case -4:
                            // Example: from heroX 55, set by the key, each frame adds 5 until a
                            // first-frame check finds 94 or more, or a second-frame check 93 or
                            // more; then the hero stands.
                            if (heroX < 94) {
                                heroX += 5;
                            } else {
                                heroAction = 0;
                                actionFrame = 0;
                            }
                            break;
                        case -3:
                            if (heroX > 4) {
                                heroX -= 5;
                            } else {
                                heroAction = 0;
                                actionFrame = 0;
                            }
                            break;
                        case -2:
                            // Lane moves land here on the first frame; keyPressed parked heroY on
                            // 98 so keys stay blocked until now.
                            heroY = 106;
                            break;
                        case -1:
                            heroY = 90;
                            break;
                        default:
                            break;
                    }
                    actionFrame = 1;
                } else {
                    if (heroFacing == 1) {
                        g.drawImage(heroFrames[0], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        directG.drawImage(heroFrames[0], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                    }
                    switch (moveDir) {
                        case -4:
                            if (heroX < 93) {
                                heroX += 5;
                            } else {
                                heroAction = 0;
                            }
                            break;
                        case -3:
                            if (heroX > 4) {
                                heroX -= 5;
                            } else {
                                heroAction = 0;
                            }
                            break;
                        case -2:
                            heroAction = 0;
                            break;
                        case -1:
                            heroAction = 0;
                            break;
                        default:
                            break;
                    }
                    actionFrame = 0;
                }
                break;
            // Knock-back lasts one frame: up to 16 pixels toward larger x when facing 1 and
            // smaller x when facing 0, each 8-pixel move only while heroX is under 91 or above 7;
            // then he lies down.
            case 2: //被击退
                if (heroFacing == 1) {
                    if (heroX < 91) {
                        heroX += 8;
                    }
                    g.drawImage(heroFrames[6], heroX + offsetX, heroY + offsetY - 5, Graphics.BOTTOM | Graphics.LEFT);
                    if (heroX < 91) {
                        heroX += 8;
                    }
                } else {
                    if (heroX > 7) {
                        heroX -= 8;
                    }
                    directG.drawImage(heroFrames[6], heroX + offsetX, heroY + offsetY - 5, Graphics.BOTTOM | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                    if (heroX > 7) {
                        heroX -= 8;
                    }
                }
                heroAction = 22;
                break;
            // The pose lasts actionTimer frames. A hitCount of 3 or more turns it into a
            // knock-back first; the timer running out ends it and clears hitCount.
            case 3: //受伤
                if (heroFacing == 1) {
                    g.drawImage(heroFrames[5], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    directG.drawImage(heroFrames[5], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                }
                if (hitCount >= 3) {
                    heroAction = 2;
                }
                actionTimer--;
                if (actionTimer <= 0) {
                    heroAction = 0;
                    hitCount = 0;
                }
                break;
            // Light attack: the first frame strikes, the second returns to standing. It reaches
            // every enemy on the hero's lane up to 20 pixels on the side he faces; facing 1 at
            // heroX 60 reaches enemies at x 40 to 60.
            case 4: //轻攻
                if (actionFrame == 0) {
                    if (heroFacing == 1) {
                        g.drawImage(heroFrames[2], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        onStrike(0);
                        for (int i = 0; i < enemyX.length; i++) {
                            if (heroX - enemyX[i] >= 0 && heroX - enemyX[i] <= 20 && heroY == enemyY[i]
                                    && enemyCounter[i] <= 3 && enemyState[i] != 6 && enemyState[i] != 7
                                    && enemyState[i] != 100) {
                                onStrike(2);
                                enemyState[i] = 5;
                                enemyFlash[i] = 3;
                                // Each light hit costs 1 health, 2 at difficulty 4, so a 9-health
                                // enemy needs nine light hits at difficulty 0.
                                if (difficulty == 4) {
                                    enemyHp[i] -= 2;
                                } else {
                                    enemyHp[i]--;
                                }
                                if (enemyCounter[i] <= 3) {
                                    enemyTimer[i] = 0;
                                    enemyCounter[i]++;
                                }
                            }
                        }
                        actionFrame = 1;
                    } else {
                        actionFrame = 1;
                        directG.drawImage(heroFrames[2], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        onStrike(0);
                        for (int i = 0; i < enemyX.length; i++) {
                            if (heroX - enemyX[i] <= 0 && heroX - enemyX[i] >= -20 && heroY == enemyY[i]
                                    && enemyCounter[i] <= 3 && enemyState[i] != 6 && enemyState[i] != 7
                                    && enemyState[i] != 100) {
                                onStrike(2);
                                enemyFlash[i] = 3;
                                enemyState[i] = 5;
                                if (difficulty == 4) {
                                    enemyHp[i] -= 2;
                                } else {
                                    enemyHp[i]--;
                                }
                                if (enemyCounter[i] <= 3) {
                                    enemyTimer[i] = 0;
                                    enemyCounter[i]++;
                                }
                            }
                        }
                    }
                } else {
                    if (heroFacing == 1) {
                        g.drawImage(heroFrames[0], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        actionFrame = 0;
                        heroAction = 0;
                    } else {
                        actionFrame = 0;
                        directG.drawImage(heroFrames[0], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        heroAction = 0;
                    }
                }
                break;
            // Heavy attack over five frames: two wind-up frames, the strike on the third with a
            // 35-pixel reach, a held fourth, standing on the fifth. The damage is applied by
            // drawEnemy's state 8.
            case 5: //重攻
                if (actionFrame == 0 || actionFrame == 1) {
                    if (heroFacing == 1) {
                        g.drawImage(heroFrames[3], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        directG.drawImage(heroFrames[3], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                    }
                    actionFrame++;
                } else if (actionFrame == 2) {
                    if (heroFacing == 1) {
                        onStrike(1);
                        g.drawImage(heroFrames[4], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(attackEffect, heroX - 7 + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        actionFrame = 3;
                        for (int i = 0; i < enemyX.length; i++) {
                            if (heroX - enemyX[i] >= 0 && heroX - enemyX[i] <= 35 && heroY == enemyY[i]
                                    && enemyState[i] != 6 && enemyState[i] != 7 && enemyState[i] != 100) {
                                onStrike(2);
                                enemyState[i] = 8;
                            }
                        }
                    } else {
                        onStrike(1);
                        directG.drawImage(heroFrames[4], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        directG.drawImage(attackEffect, heroX + 14 + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        actionFrame = 3;
                        for (int i = 0; i < enemyX.length; i++) {
                            if (heroX - enemyX[i] <= 0 && heroX - enemyX[i] >= -35 && heroY == enemyY[i]
                                    && enemyState[i] != 6 && enemyState[i] != 7 && enemyState[i] != 100) {
                                onStrike(2);
                                enemyState[i] = 8;
                            }
                        }
                    }
                } else if (actionFrame == 3) {
                    if (heroFacing == 1) {
                        g.drawImage(heroFrames[4], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(attackEffect, heroX - 7 + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        directG.drawImage(heroFrames[4], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        directG.drawImage(attackEffect, heroX + 14 + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                    }
                    actionFrame = 4;
                } else {
                    if (heroFacing == 1) {
                        g.drawImage(heroFrames[0], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        directG.drawImage(heroFrames[0], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                    }
                    heroAction = 0;
                    actionFrame = 0;
                }
                break;
            // Special: the screen flashes between two colours each frame while frames 0 to 14 draw
            // effects; the fill covers everything drawn earlier in this frame. keyPressed has
            // already frozen the enemies in state 9.
            case 6: //必杀
                if (flashFrame % 2 == 0) {
                    g.setColor(255, 204, 0);
                } else {
                    g.setColor(212, 2, 2);
                }
                g.fillRect(0, 0, 176, 208);
                if (flashFrame < 15) {
                    switch (flashFrame) {
                        case 0:
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 1:
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[0], heroX + offsetX + 8, heroY + offsetY - 3, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[0], heroX + offsetX + 15, heroY + offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[0], heroX + offsetX + 8, heroY + offsetY + 12, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[0], heroX + offsetX + 1, heroY + offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 2:
                            g.drawImage(spFrames2[0], heroX + offsetX + 9, heroY + offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[0], heroX + offsetX + 23, heroY + offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[0], heroX + offsetX - 6, heroY + offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[0], heroX + offsetX + 9, heroY + offsetY + 20, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames1[2], heroX + offsetX + 2, heroY + offsetY - 2, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 3:
                            g.drawImage(spFrames1[1], heroX + offsetX + 2, heroY + offsetY - 14, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 4:
                            g.drawImage(spFrames1[2], heroX + offsetX + 2, heroY + offsetY - 26, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 5:
                            g.drawImage(spFrames1[1], heroX + offsetX + 2, heroY + offsetY - 38, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 6:
                            g.drawImage(spFrames1[2], heroX + offsetX + 2, heroY + offsetY - 50, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 7:
                            g.drawImage(spFrames1[1], heroX + offsetX + 2, heroY + offsetY - 62, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 8:
                            g.drawImage(spFrames1[1], heroX + offsetX + 2, heroY + offsetY - 74, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 9:
                            g.drawImage(spFrames1[2], heroX + offsetX + 2, heroY + offsetY - 86, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 10:
                            g.drawImage(spFrames1[0], heroX + offsetX - 28, heroY + offsetY - 115, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[2], 140, 12, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 11:
                            g.drawImage(spFrames1[0], heroX + offsetX - 28, heroY + offsetY - 115, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[2], 140, 50, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[1], 19, 20, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 12:
                            g.drawImage(spFrames1[0], heroX + offsetX - 28, heroY + offsetY - 115, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[2], 140, 96, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[1], 19, 68, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[2], 110, 34, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[1], 55, 42, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 13:
                            g.drawImage(spFrames1[0], heroX + offsetX - 28, heroY + offsetY - 115, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[2], 140, 96, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[1], 19, 114, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[2], 110, 80, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[1], 55, 88, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[1], 40, 36, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 14:
                            g.drawImage(spFrames1[0], heroX + offsetX - 28, heroY + offsetY - 115, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[2], 140, 120, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[1], 19, 134, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[2], 110, 98, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[1], 55, 110, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(spFrames2[1], 40, 60, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(heroFrames[8], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        default:
                            break;
                    }
                    flashFrame++;
                } else {
                    // On the sixteenth frame every enemy not already dying is knocked flying and
                    // loses 7 health, so 12 becomes 5.
                    for (int i = 0; i < enemyState.length; i++) {
                        if (enemyState[i] != 100) {
                            enemyState[i] = 6;
                            enemyHp[i] -= 7;
                        }
                    }
                    flashFrame = 0;
                    if (heroFacing == 1) {
                        g.drawImage(heroFrames[0], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        heroAction = 0;
                    } else {
                        directG.drawImage(heroFrames[0], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        heroAction = 0;
                    }
                }
                break;
            // Walk-off: always drawn facing larger x and moving 4 pixels a frame, whatever
            // heroFacing holds.
            case 10: //过关走向右侧
                if (actionFrame == 0) {
                    directG.drawImage(heroFrames[1], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                    heroX += 4;
                    actionFrame = 1;
                } else {
                    directG.drawImage(heroFrames[0], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                    heroX += 4;
                    actionFrame = 0;
                }
                break;
            // Stays down while hitCount counts to 0. A slash or shuriken sets it to 3, and a boss
            // strike to 4.
            case 22: //倒地
                if (heroFacing == 1) {
                    g.drawImage(heroFrames[7], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    directG.drawImage(heroFrames[7], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                }
                hitCount--;
                if (hitCount == 0) {
                    heroAction = 0;
                    actionTimer = 0;
                }
                break;
            // Flung by the boss: slides 8 px per frame until at or past 91 or below 30, then knock-back
            // and 4 frames on the ground.
            case 100: //被重击飞出
                if (heroFacing == 1) {
                    if (heroX < 91) {
                        heroX += 8;
                    }
                    g.drawImage(heroFrames[6], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    if (heroX > 7) {
                        heroX -= 8;
                    }
                    directG.drawImage(heroFrames[6], heroX + offsetX, heroY + offsetY, Graphics.BOTTOM | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                }
                if (heroFacing == 1 && heroX >= 91 || heroFacing == 0 && heroX < 30) {
                    hitCount = 4;
                    heroAction = 2;
                }
                break;
            default:
                break;
        }
    }

    //判断所有敌人是否都已死亡
    public boolean allEnemiesDead() {
        // Counts every slot initEnemies made, not only those drawLanes draws; a wave with no slots
        // counts as cleared.
        int deathCount = 0;
        for (int i = 0; i < enemyAlive.length; i++) {
            if (enemyAlive[i] == 0) {
                deathCount++;
            }
        }
        if (deathCount == enemyAlive.length) {
            return true;
        }
        return false;
    }

    //倒计时
    public void drawTimer(Graphics g) {
        // Example: timerTicks reaches 4 on every fourth fight frame, taking one from time. At 0
        // the scene becomes game over; below 10 the number is drawn red.
        if (timerTicks == 4) {
            time--;
            timerTicks = 0;
        }
        if (time == 0) {
            scene = 50;
        }
        g.setColor(0x000000);
        if (time < 10) {
            g.setColor(255, 0, 0);
            g.drawString("时间 " + time, 120, 6, 0);
        } else {
            g.drawString("时间 " + time, 120, 6, 0);
        }
    }

    //enemy
    public void drawEnemy(Graphics g, Image frames[], int enemyIdx) {
        // Draws one enemy's frame and advances its state. Most states call pickEnemyState on every
        // frame, so a new choice can replace a walk or lane change after its first frame.
        DirectGraphics directG = DirectUtils.getDirectGraphics(g);
        // An enemy left on lane 98 outside a lane change, flight, fall or freeze is moved to 106
        // first.
        if (enemyState[enemyIdx] != 6 && enemyState[enemyIdx] != 7 && enemyState[enemyIdx] != 9
                && enemyState[enemyIdx] != 1 && enemyY[enemyIdx] == 98) {
            enemyY[enemyIdx] = 106;
        }
        switch (enemyState[enemyIdx]) {
            // A stand lasts a single frame before pickEnemyState chooses again.
            case 0: //普通站立
                if (enemyFacingLeft[enemyIdx] == 1) {
                    g.drawImage(frames[0], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    directG.drawImage(frames[0], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
                pickEnemyState(enemyIdx);
                break;
            // Lane change: the first frame goes to 98, or straight to 106 when facing 0, and flags
            // a start on 90 in enemyTimer; the second frame lands on 106 when flagged, otherwise
            // on 90, and returns to standing.
            case 1: //换行
                if (enemyFacingLeft[enemyIdx] == 1) {
                    if (enemyStepFrame[enemyIdx] == 0) {
                        if (enemyY[enemyIdx] == 90) {
                            enemyTimer[enemyIdx] = 1;
                        }
                        enemyY[enemyIdx] = 98;
                        g.drawImage(frames[1], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        enemyStepFrame[enemyIdx] = 1;
                    } else {
                        if (enemyTimer[enemyIdx] == 1) {
                            enemyY[enemyIdx] = 106;
                            enemyTimer[enemyIdx] = 0;
                        } else {
                            enemyY[enemyIdx] = 90;
                        }
                        g.drawImage(frames[0], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        enemyStepFrame[enemyIdx] = 0;
                        enemyState[enemyIdx] = 0;
                    }
                } else if (enemyStepFrame[enemyIdx] == 0) {
                    if (enemyY[enemyIdx] == 90) {
                        enemyTimer[enemyIdx] = 1;
                    }
                    enemyY[enemyIdx] = 106;
                    directG.drawImage(frames[1], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    enemyStepFrame[enemyIdx] = 1;
                } else {
                    if (enemyTimer[enemyIdx] == 1) {
                        enemyY[enemyIdx] = 106;
                        enemyTimer[enemyIdx] = 0;
                    } else {
                        enemyY[enemyIdx] = 90;
                    }
                    directG.drawImage(frames[0], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    enemyStepFrame[enemyIdx] = 0;
                    enemyState[enemyIdx] = 0;
                }
                pickEnemyState(enemyIdx);
                break;
            // Attack: the first frame strikes a hero on the same lane within 13 pixels in front,
            // for enemyDamage, leaving him hurt for 3 frames; the second frame recovers. A hero
            // already knocked back, down or flung cancels the attack.
            case 2: //进攻
                if (enemyAttackFrame[enemyIdx] == 0) {
                    if (enemyFacingLeft[enemyIdx] == 1) {
                        g.drawImage(frames[2], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        directG.drawImage(frames[2], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                                Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    enemyAttackFrame[enemyIdx] = 1;
                    if (heroAction != 2 && heroAction != 22 && heroAction != 100) {
                        if (heroX - enemyX[enemyIdx] >= -13 && enemyFacingLeft[enemyIdx] == 1
                                && heroX - enemyX[enemyIdx] <= 0 && heroY == enemyY[enemyIdx]) {
                            heroHp -= enemyDamage[enemyIdx];
                            onStrike(2);
                            heroFacing = 0;
                            hitCount++;
                            actionTimer = 3;
                            heroAction = 3;
                        }
                        if (enemyFacingLeft[enemyIdx] == 0 && heroX - enemyX[enemyIdx] <= 13
                                && heroX - enemyX[enemyIdx] >= 0 && heroY == enemyY[enemyIdx]) {
                            heroHp -= enemyDamage[enemyIdx];
                            onStrike(2);
                            heroFacing = 1;
                            actionTimer = 3;
                            hitCount++;
                            heroAction = 3;
                        }
                        // On a third plain hit hitCount is cleared and this enemy goes back to
                        // standing.
                        if (hitCount == 3) {
                            hitCount = 0;
                            enemyState[enemyIdx] = 0;
                        }
                    } else {
                        enemyState[enemyIdx] = 0;
                    }
                } else {
                    if (enemyFacingLeft[enemyIdx] == 1) {
                        g.drawImage(frames[3], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        enemyAttackFrame[enemyIdx] = 0;
                    } else {
                        directG.drawImage(frames[3], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                                Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    enemyAttackFrame[enemyIdx] = 0;
                }
                pickEnemyState(enemyIdx);
                break;
            // Walk of 3 pixels a frame: toward larger x when facing 1 and smaller x when facing 0,
            // and only inside the x limits tested.
            case 3: //向前走
                if (enemyFacingLeft[enemyIdx] == 1) {
                    if (enemyStepFrame[enemyIdx] == 0) {
                        if (enemyX[enemyIdx] > -100 && enemyX[enemyIdx] < 180) {
                            enemyX[enemyIdx] += 3;
                        }
                        g.drawImage(frames[1], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        enemyStepFrame[enemyIdx] = 1;
                    } else {
                        if (enemyX[enemyIdx] > -100 && enemyX[enemyIdx] < 180) {
                            enemyX[enemyIdx] += 3;
                        }
                        g.drawImage(frames[0], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        enemyStepFrame[enemyIdx] = 0;
                        enemyState[enemyIdx] = 0;
                    }
                } else if (enemyStepFrame[enemyIdx] == 0) {
                    if (enemyX[enemyIdx] < 200 && enemyX[enemyIdx] > -60) {
                        enemyX[enemyIdx] -= 3;
                    }
                    directG.drawImage(frames[1], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    enemyStepFrame[enemyIdx] = 1;
                } else {
                    if (enemyX[enemyIdx] < 200 && enemyX[enemyIdx] > -60) {
                        enemyX[enemyIdx] -= 3;
                    }
                    directG.drawImage(frames[0], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    enemyStepFrame[enemyIdx] = 0;
                    enemyState[enemyIdx] = 0;
                }
                pickEnemyState(enemyIdx);
                break;
            // The other walk: toward smaller x when facing 1 and larger x when facing 0; with
            // facing 0 this carries enemies placed at x -60 onto the field.
            case 4: //后退
                if (enemyFacingLeft[enemyIdx] == 1) {
                    if (enemyStepFrame[enemyIdx] == 0) {
                        if (enemyX[enemyIdx] < 200) {
                            enemyX[enemyIdx] -= 3;
                        }
                        g.drawImage(frames[1], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        enemyStepFrame[enemyIdx] = 1;
                    } else {
                        if (enemyX[enemyIdx] < 200) {
                            enemyX[enemyIdx] -= 3;
                        }
                        g.drawImage(frames[0], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        enemyStepFrame[enemyIdx] = 0;
                        enemyState[enemyIdx] = 0;
                    }
                } else if (enemyStepFrame[enemyIdx] == 0) {
                    if (enemyX[enemyIdx] > -100) {
                        enemyX[enemyIdx] += 3;
                    }
                    directG.drawImage(frames[1], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    enemyStepFrame[enemyIdx] = 1;
                } else {
                    if (enemyX[enemyIdx] > -100) {
                        enemyX[enemyIdx] += 3;
                    }
                    directG.drawImage(frames[0], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    enemyStepFrame[enemyIdx] = 0;
                    enemyState[enemyIdx] = 0;
                }
                pickEnemyState(enemyIdx);
                break;
            // Stagger: after 8 frames the enemy stands and its hit count clears; a third light hit
            // knocks it flying; otherwise at 0 health or less it gives the hero 3 energy and
            // starts dying.
            case 5: //被击中
                if (enemyFacingLeft[enemyIdx] == 1) {
                    g.drawImage(frames[6], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    directG.drawImage(frames[6], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
                enemyTimer[enemyIdx]++;
                if (enemyTimer[enemyIdx] >= 8) {
                    enemyTimer[enemyIdx] = 0;
                    enemyCounter[enemyIdx] = 0;
                    enemyState[enemyIdx] = 0;
                }
                // The knockdown test ends the case first, so a killing third hit sends the enemy
                // flying and state 7 handles its death.
                if (enemyCounter[enemyIdx] >= 3) {
                    enemyState[enemyIdx] = 6;
                    break;
                }
                if (enemyHp[enemyIdx] <= 0) {
                    energy += 3;
                    if (energy > 25) {
                        energy = 25;
                    }
                    enemyTimer[enemyIdx] = 0;
                    enemyState[enemyIdx] = 100;
                }
                break;
            // Flying lasts one frame, moving 2 times knockStep toward larger x when facing 1 and
            // smaller x when facing 0.
            case 6: //被击飞
                if (enemyFacingLeft[enemyIdx] == 1) {
                    enemyX[enemyIdx] += knockStep;
                    g.drawImage(frames[7], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY - 5, Graphics.BOTTOM | Graphics.LEFT);
                    enemyX[enemyIdx] += knockStep;
                } else {
                    enemyX[enemyIdx] -= knockStep;
                    directG.drawImage(frames[7], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY - 5,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    enemyX[enemyIdx] -= knockStep;
                }
                enemyCounter[enemyIdx]--;
                enemyState[enemyIdx] = 7;
                break;
            // Example: after a heavy hit the counter is 4, then 3 after flying, then 2, 1, 0, -1,
            // -2 here, so the enemy stands after 5 frames; after three light hits it lies for 4.
            case 7: //倒地
                if (enemyFacingLeft[enemyIdx] == 1) {
                    g.drawImage(frames[8], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    directG.drawImage(frames[8], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
                enemyCounter[enemyIdx]--;
                if (enemyCounter[enemyIdx] <= -2) {
                    enemyState[enemyIdx] = 0;
                    enemyCounter[enemyIdx] = 0;
                }
                if (enemyHp[enemyIdx] <= 0) {
                    energy += 3;
                    if (energy > 25) {
                        energy = 25;
                    }
                    enemyState[enemyIdx] = 100;
                    enemyTimer[enemyIdx] = 0;
                }
                break;
            // Applies the heavy damage once, 3 or 6 at difficulty 4, then sends the enemy flying
            // with counter 4.
            case 8: //被重攻击中
                if (enemyFacingLeft[enemyIdx] == 1) {
                    g.drawImage(frames[6], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    directG.drawImage(frames[6], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
                if (difficulty == 4) {
                    enemyHp[enemyIdx] -= 6;
                } else {
                    enemyHp[enemyIdx] -= 3;
                }
                enemyCounter[enemyIdx] = 4;
                enemyState[enemyIdx] = 6;
                enemyFlash[enemyIdx] = 3;
                break;
            // Held until the special ends; counter 4 keeps light hits from landing meanwhile.
            case 9: //必杀定身
                if (enemyFacingLeft[enemyIdx] == 1) {
                    g.drawImage(frames[6], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    directG.drawImage(frames[6], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
                enemyCounter[enemyIdx] = 4;
                enemyFlash[enemyIdx] = 3;
                break;
            // Turn: flips facing and stands, drawing the new facing in this same frame.
            case 10: //转身
                if (enemyFacingLeft[enemyIdx] == 1) {
                    enemyFacingLeft[enemyIdx] = 0;
                    directG.drawImage(frames[0], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                            Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    enemyState[enemyIdx] = 0;
                    break;
                }
                g.drawImage(frames[0], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                enemyFacingLeft[enemyIdx] = 1;
                enemyState[enemyIdx] = 0;
                break;
            case 22: //挥砍，可发出飞镖
                // Three frames: wind-up, strike, recover. On the strike, shuriken state 0 hits
                // directly: within 20 px, for enemyHitDamage, with hitCount 3 so the hero is knocked
                // down. State 1 launches a shuriken from the enemy's position instead. State 2 does
                // nothing until the shuriken ends.
                if (enemyAttackFrame[enemyIdx] == 0) {
                    if (enemyFacingLeft[enemyIdx] == 1) {
                        g.drawImage(frames[3], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        enemyAttackFrame[enemyIdx] = 1;
                    } else {
                        directG.drawImage(frames[3], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                                Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    enemyAttackFrame[enemyIdx] = 1;
                } else if (enemyAttackFrame[enemyIdx] == 1) {
                    if (enemyFacingLeft[enemyIdx] == 1) {
                        g.drawImage(frames[4], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY - 5, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        directG.drawImage(frames[4], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY - 5,
                                Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    if (shurikenState[enemyIdx] == 0) {
                        if (heroAction != 2 && heroAction != 22) {
                            if (heroX - enemyX[enemyIdx] > -20 && enemyFacingLeft[enemyIdx] == 1
                                    && heroX - enemyX[enemyIdx] <= 0 && heroY == enemyY[enemyIdx]) {
                                heroFacing = 0;
                                onStrike(2);
                                actionTimer = 3;
                                hitCount = 3;
                                heroHp -= enemyHitDamage[enemyIdx];
                                heroAction = 3;
                            }
                            if (enemyFacingLeft[enemyIdx] == 0 && heroX - enemyX[enemyIdx] < 20
                                    && heroX - enemyX[enemyIdx] >= 0 && heroY == enemyY[enemyIdx]) {
                                heroFacing = 1;
                                onStrike(2);
                                heroHp -= enemyHitDamage[enemyIdx];
                                actionTimer = 3;
                                hitCount = 3;
                                heroAction = 3;
                            }
                        }
                    } else if (shurikenState[enemyIdx] == 1) {
                        shurikenState[enemyIdx] = 2;
                        shurikenX[enemyIdx] = enemyX[enemyIdx];
                        shurikenY[enemyIdx] = enemyY[enemyIdx];
                        shurikenFacingLeft[enemyIdx] = enemyFacingLeft[enemyIdx];
                    }
                    enemyAttackFrame[enemyIdx] = 2;
                } else {
                    if (enemyFacingLeft[enemyIdx] == 1) {
                        g.drawImage(frames[5], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        directG.drawImage(frames[5], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                                Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    enemyAttackFrame[enemyIdx] = 0;
                    enemyState[enemyIdx] = 0;
                }
                pickEnemyState(enemyIdx);
                break;
            // Boss strike: 35-pixel reach in front and 6 damage, and the hero is flung, facing the
            // other number from the boss, so drawHero's case 100 slides him away from it.
            case 23: //BOSS重击
                if (enemyAttackFrame[enemyIdx] == 0) {
                    if (enemyFacingLeft[enemyIdx] == 1) {
                        g.drawImage(frames[2], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(frames[9], enemyX[enemyIdx] - 10 + offsetX, enemyY[enemyIdx] + offsetY - 5,
                                Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        directG.drawImage(frames[2], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                                Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        directG.drawImage(frames[9], enemyX[enemyIdx] - 10 + offsetX, enemyY[enemyIdx] + offsetY - 5,
                                Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    enemyAttackFrame[enemyIdx] = 1;
                    if (heroAction != 2 && heroAction != 22 && heroAction != 100) {
                        if (heroX - enemyX[enemyIdx] > -35 && enemyFacingLeft[enemyIdx] == 1
                                && heroX - enemyX[enemyIdx] <= 0 && heroY == enemyY[enemyIdx]) {
                            heroFacing = 0;
                            heroHp -= 6;
                            onStrike(2);
                            heroAction = 100;
                            heroFacing = (enemyFacingLeft[enemyIdx] + 1) % 2;
                        }
                        if (enemyFacingLeft[enemyIdx] == 0 && heroX - enemyX[enemyIdx] < 35
                                && heroX - enemyX[enemyIdx] >= 0 && heroY == enemyY[enemyIdx]) {
                            heroFacing = 1;
                            heroHp -= 6;
                            onStrike(2);
                            heroAction = 100;
                            heroFacing = (enemyFacingLeft[enemyIdx] + 1) % 2;
                        }
                    } else {
                        enemyState[enemyIdx] = 0;
                    }
                } else {
                    if (enemyFacingLeft[enemyIdx] == 1) {
                        g.drawImage(frames[3], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                        enemyAttackFrame[enemyIdx] = 0;
                    } else {
                        directG.drawImage(frames[3], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                                Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    enemyAttackFrame[enemyIdx] = 0;
                }
                pickEnemyState(enemyIdx);
                break;
            case 100: //死亡闪烁
                // In scene 46 the boss never blinks out: slots 1 and 2 are put on its x on the
                // other lane and the split begins, with the boss still alive for the next fight.
                if (enemyFaceIdx[enemyIdx] == 0 && scene == 46) {
                    textY = 0;
                    enemyX[1] = enemyX[0];
                    enemyX[2] = enemyX[0];
                    if (enemyY[0] <= 93) {
                        enemyY[1] = 106;
                        enemyY[2] = 106;
                    } else {
                        enemyY[1] = 90;
                        enemyY[2] = 90;
                    }
                    scene = 47;
                    break;
                }
                // Drawn on odd frames only, so it blinks on frames 1, 3 and 5; the sixth frame
                // ends it.
                if (enemyTimer[enemyIdx] % 2 == 1) {
                    if (enemyFacingLeft[enemyIdx] == 1) {
                        g.drawImage(frames[8], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        directG.drawImage(frames[8], enemyX[enemyIdx] + offsetX, enemyY[enemyIdx] + offsetY,
                                Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                }
                enemyTimer[enemyIdx]++;
                if (enemyTimer[enemyIdx] == 6) {
                    enemyAlive[enemyIdx] = 0;
                    // y 200 matches no lane, so drawLanes stops drawing this slot.
                    enemyY[enemyIdx] = 200;
                }
                break;
            default:
                break;
        }
        // A shuriken keeps flying whatever its thrower is doing, dying included.
        if (shurikenState[enemyIdx] == 2) {
            drawShuriken(g, enemyIdx);
        }
    }

    //根据主角位置随机选择敌人下一个动作
    public void pickEnemyState(int thisEnemy) {
        // Picks the next state when an animation ends. The turn for facing 1 is checked before the
        // 15 px close-range roll, and the turn for facing 0 after it. Off the hero's lane, the
        // rolls depend on distance and facing. On his lane, they also depend on his action and the
        // shuriken state.
        if (enemyFacingLeft[thisEnemy] == 1 && heroX > enemyX[thisEnemy]) {
            enemyState[thisEnemy] = 10;
        } else if (Math.abs(enemyX[thisEnemy] - heroX) < 15) {
            if (shurikenState[thisEnemy] != 1 && shurikenState[thisEnemy] != 2) {
                // Close in: 10% attack, 10% slash, 80% step. Shuriken throwers never slash here: 20%
                // attack, 80% step.
                enemyState[thisEnemy] = randomAction(0, 0, 10, 10, 80, 0);
            } else {
                enemyState[thisEnemy] = randomAction(0, 0, 20, 0, 80, 0);
            }
        } else if (enemyFacingLeft[thisEnemy] == 0 && heroX < enemyX[thisEnemy]) {
            enemyState[thisEnemy] = 10;
        } else if (heroY != enemyY[thisEnemy]) {
            // Off the hero's lane: far away it mostly walks, close by it mostly changes lanes to
            // reach him.
            if (Math.abs(enemyX[thisEnemy] - heroX) > 25 && enemyFacingLeft[thisEnemy] == heroFacing) {
                if (enemyX[thisEnemy] - heroX > 50) {
                    // More than 50 pixels beyond the hero on this side it always takes state 4.
                    enemyState[thisEnemy] = randomAction(0, 0, 0, 0, 0, 100);
                } else {
                    enemyState[thisEnemy] = randomAction(10, 10, 0, 0, 10, 70);
                }
            } else if (Math.abs(enemyX[thisEnemy] - heroX) > 25 && enemyFacingLeft[thisEnemy] != heroFacing) {
                if (heroX - enemyX[thisEnemy] > 50) {
                    enemyState[thisEnemy] = randomAction(10, 0, 0, 0, 0, 90);
                } else {
                    enemyState[thisEnemy] = randomAction(10, 10, 0, 0, 10, 70);
                }
            } else if (Math.abs(enemyX[thisEnemy] - heroX) <= 25 && enemyFacingLeft[thisEnemy] != heroFacing) {
                // Example of the weights: r 1..10 stands, 11..70 changes lane, 71..100 takes state
                // 3.
                enemyState[thisEnemy] = randomAction(10, 60, 0, 0, 30, 0);
            } else if (Math.abs(enemyX[thisEnemy] - heroX) <= 25 && enemyFacingLeft[thisEnemy] == heroFacing) {
                enemyState[thisEnemy] = randomAction(10, 80, 0, 0, 10, 0);
            }
        } else {
            if (enemyFacingLeft[thisEnemy] == heroFacing && Math.abs(enemyX[thisEnemy] - heroX) < 20) {
                // Same lane, same facing, within 20 pixels: against a standing hero 35 per cent
                // attack and 35 per cent slash.
                if (heroAction == 0) {
                    enemyState[thisEnemy] = randomAction(20, 0, 35, 35, 10, 0);
                } else if (heroAction != 2 && heroAction != 22) {
                    if (shurikenState[thisEnemy] == 0) {
                        enemyState[thisEnemy] = randomAction(50, 5, 10, 5, 25, 5);
                    } else if (shurikenState[thisEnemy] == 1) {
                        enemyState[thisEnemy] = randomAction(60, 0, 10, 10, 20, 0);
                    } else {
                        enemyState[thisEnemy] = randomAction(10, 2, 10, 5, 70, 0);
                    }
                } else {
                    enemyState[thisEnemy] = randomAction(25, 5, 0, 0, 70, 0);
                }
            } else if (enemyFacingLeft[thisEnemy] != heroFacing && heroFacing == 1
                    && Math.abs(heroX - enemyX[thisEnemy]) > 20) {
                if (shurikenState[thisEnemy] == 1) {
                    if (heroX - enemyX[thisEnemy] > 50) {
                        enemyState[thisEnemy] = randomAction(10, 0, 0, 30, 0, 60);
                    } else {
                        enemyState[thisEnemy] = randomAction(0, 10, 0, 40, 10, 50);
                    }
                } else if (heroAction != 5 && heroAction != 4) {
                    if (heroAction != 2 && heroAction != 22) {
                        enemyState[thisEnemy] = randomAction(0, 10, 0, 0, 0, 90);
                    } else {
                        enemyState[thisEnemy] = randomAction(5, 5, 0, 0, 80, 10);
                    }
                } else {
                    enemyState[thisEnemy] = randomAction(0, 10, 0, 0, 40, 50);
                }
            } else if (Math.abs(enemyX[thisEnemy] - heroX) > 20 && enemyFacingLeft[thisEnemy] == heroFacing) {
                if (enemyX[thisEnemy] - heroX > 50) {
                    if (shurikenState[thisEnemy] == 1) {
                        enemyState[thisEnemy] = randomAction(0, 10, 0, 30, 0, 60);
                    } else {
                        enemyState[thisEnemy] = randomAction(0, 10, 0, 0, 0, 90);
                    }
                } else {
                    enemyState[thisEnemy] = randomAction(15, 5, 0, 10, 10, 60);
                }
            } else if (enemyFacingLeft[thisEnemy] != heroFacing && heroFacing == 0
                    && Math.abs(enemyX[thisEnemy] - heroX) > 20) {
                if (shurikenState[thisEnemy] == 1) {
                    if (enemyX[thisEnemy] - heroX > 50) {
                        enemyState[thisEnemy] = randomAction(5, 5, 0, 30, 0, 60);
                    } else {
                        enemyState[thisEnemy] = randomAction(5, 5, 0, 20, 5, 65);
                    }
                } else if (heroAction != 5 && heroAction != 4) {
                    if (heroAction != 2 && heroAction != 22) {
                        enemyState[thisEnemy] = randomAction(0, 10, 0, 0, 0, 90);
                    } else {
                        enemyState[thisEnemy] = randomAction(10, 30, 0, 0, 60, 0);
                    }
                } else {
                    enemyState[thisEnemy] = randomAction(20, 5, 0, 0, 40, 35);
                }
            } else if (enemyFacingLeft[thisEnemy] != heroFacing && Math.abs(enemyX[thisEnemy] - heroX) < 20) {
                if (shurikenState[thisEnemy] == 1) {
                    enemyState[thisEnemy] = randomAction(50, 0, 20, 0, 15, 15);
                } else if (heroAction != 5 && heroAction != 4) {
                    if (heroAction != 2 && heroAction != 22) {
                        enemyState[thisEnemy] = randomAction(30, 0, 15, 15, 20, 20);
                    } else {
                        enemyState[thisEnemy] = randomAction(20, 0, 0, 0, 80, 0);
                    }
                } else {
                    enemyState[thisEnemy] = randomAction(40, 5, 0, 0, 40, 15);
                }
            } else {
                enemyState[thisEnemy] = randomAction(20, 0, 10, 10, 10, 50);
            }
            // The boss turns any attack or slash choice into its strike; this rule and the
            // off-field rule apply only on the hero's lane.
            if (enemyFaceIdx[thisEnemy] == 0 && (enemyState[thisEnemy] == 22 || enemyState[thisEnemy] == 2)) {
                enemyState[thisEnemy] = 23;
            } else if (enemyX[thisEnemy] < 0 || enemyX[thisEnemy] > 130) {
                // 出了屏幕
                enemyState[thisEnemy] = randomAction(0, 0, 0, 0, 0, 100);
            }
        }
    }

    //加补回时间
    public void addTime() {
        time += 20;
        if (time > 99) {
            time = 99;
        }
    }

    //飞镖
    public void drawShuriken(Graphics g, int enemyIdx) {
        // Moves the shuriken and alternates its two frames. A hit needs the hero's lane and a
        // distance under 10 px; it costs enemyHitDamage and knocks him down (hitCount 3). A hit,
        // or leaving the field (x below -10 or above 120), lets the thrower throw again (state 1).
        if (shurikenFacingLeft[enemyIdx] == 1) {
            shurikenX[enemyIdx] -= 10;
            shurikenFrame[enemyIdx]++;
            // Draws through the shared directGraphics taken on the first paint, not through g.
            directGraphics.drawImage(shurikenFrames[shurikenFrame[enemyIdx] % 2], shurikenX[enemyIdx] + offsetX,
                    shurikenY[enemyIdx] + offsetY - 2, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            if (Math.abs(shurikenX[enemyIdx] - heroX) < 10 && shurikenY[enemyIdx] == heroY) {
                heroFacing = 0;
                shurikenState[enemyIdx] = 1;
                actionTimer = 3;
                hitCount = 3;
                heroHp -= enemyHitDamage[enemyIdx];
                heroAction = 3;
                onStrike(2);
            } else if (shurikenX[enemyIdx] < -10) {
                shurikenFrame[enemyIdx] = 0;
                shurikenState[enemyIdx] = 1;
            }
        } else {
            shurikenX[enemyIdx] += 5;
            shurikenFrame[enemyIdx]++;
            g.drawImage(shurikenFrames[shurikenFrame[enemyIdx] % 2], shurikenX[enemyIdx] + offsetX,
                    shurikenY[enemyIdx] + offsetY - 2, Graphics.BOTTOM | Graphics.LEFT);
            if (Math.abs(shurikenX[enemyIdx] - heroX) < 10 && shurikenY[enemyIdx] == heroY) {
                heroFacing = 1;
                shurikenState[enemyIdx] = 1;
                actionTimer = 3;
                hitCount = 3;
                heroHp -= enemyHitDamage[enemyIdx];
                heroAction = 3;
                onStrike(2);
            } else if (shurikenX[enemyIdx] > 120) {
                shurikenFrame[enemyIdx] = 0;
                shurikenState[enemyIdx] = 1;
            }
        }
    }

    /**
     * 在后台缓冲区绘制关卡背景
     * @param stage 关卡数
     */
    public void drawStageBg(int stage) {
        try {
            // Clears first, so the buffer holds only this stage's picture.
            clearBackBuffer();
            if (stage == 1) {
                backBufferGraphics.drawImage(bgImages[stage - 1], 0, 0, 0);
            }
            if (stage == 2) {
                backBufferGraphics.drawImage(bgImages[stage - 1], 0, 5, 0);
                // Stages 2 and 3 draw the image at x 0 and a mirrored copy starting at x 87.
                drawMirroredImage(bgImages[stage - 1], backBufferGraphics, 87, 5);
            }
            if (stage == 3) {
                backBufferGraphics.drawImage(bgImages[stage - 1], 0, 3, 0);
                drawMirroredImage(bgImages[stage - 1], backBufferGraphics, 87, 3);
            }
            backBufferGraphics.setFont(smallFont);
            backBufferGraphics.setColor(255, 255, 255);
            // The soft-key hint is drawn into the buffer, so it shows on every fight frame that
            // copies it.
            if (isPaused != 1) {
                backBufferGraphics.drawString(" 菜单                           暂停", 5, 194, 0);
            }
            backBufferGraphics.setColor(0xffffff);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 在后台缓冲区绘制头像、血条和能量槽的框
     */
    public void drawHud() {
        // Draws the HUD once into the back buffer: a rounded panel across the top, the hero's
        // portrait and two pairs of black bar frames.
        backBufferGraphics.setColor(192, 160, 128);
        backBufferGraphics.fillRect(0, 2, 1, 18);
        backBufferGraphics.fillRect(1, 1, 1, 20);
        backBufferGraphics.fillRect(screenWidth - 1, 2, 1, 18);
        backBufferGraphics.fillRect(screenWidth - 2, 1, 1, 20);
        backBufferGraphics.fillRect(3, 1, screenWidth, 1);
        backBufferGraphics.fillRect(2, 0, screenWidth, 1);
        backBufferGraphics.fillRect(3, 22, screenWidth, 1);
        backBufferGraphics.fillRect(2, 21, screenWidth, 1);
        backBufferGraphics.setColor(255, 219, 171);
        backBufferGraphics.fillRect(2, 1, screenWidth - 4, 20);

        backBufferGraphics.drawImage(faceImages[2], 3, 2, 0);

        backBufferGraphics.setColor(0x000000);
        // Left frames for the hero: drawHpBar fills (25, 4) and drawEnergyBar (25, 14), each up to
        // 25 pixels.
        backBufferGraphics.fillRect(25, 3, 25, 6);
        backBufferGraphics.fillRect(24, 4, 1, 4);
        backBufferGraphics.fillRect(50, 4, 1, 4);
        backBufferGraphics.fillRect(25, 13, 25, 6);
        backBufferGraphics.fillRect(24, 14, 1, 4);
        backBufferGraphics.fillRect(50, 14, 1, 4);

        // Right frames for the struck enemy; drawEnemyHp fills (69, 4), one pixel per health
        // point.
        backBufferGraphics.fillRect(69, 3, 25, 6);
        backBufferGraphics.fillRect(68, 4, 1, 4);
        backBufferGraphics.fillRect(94, 4, 1, 4);
        backBufferGraphics.fillRect(69, 13, 25, 6);
        backBufferGraphics.fillRect(68, 14, 1, 4);
        backBufferGraphics.fillRect(94, 14, 1, 4);
    }

    //按百分比权重随机选择敌人动作
    public int randomAction(int standWeight, int laneWeight, int attackWeight, int slashWeight,
            int stepWeight, int backWeight) {
        // r falls in 1..100, since Math.abs of nextInt() % 100 lies in 0..99.
        int r = Math.abs(random.nextInt() % 100) + 1;
        // Weights are percentages taken in order and summed; whatever is left after the fifth
        // returns 4. Example (20, 0, 10, 10, 10, 50): r 1..20 gives 0, 21..30 gives 2, 31..40
        // gives 22, 41..50 gives 3, the rest 4.
        if (r <= standWeight) {
            return 0;
        }
        if (r <= standWeight + laneWeight) {
            return 1;
        }
        if (r <= standWeight + laneWeight + attackWeight) {
            return 2;
        }
        if (r <= standWeight + laneWeight + attackWeight + slashWeight) {
            return 22;
        }
        if (r <= standWeight + laneWeight + attackWeight + slashWeight + stepWeight) {
            return 3;
        }
        return 4;
    }

    //被击中敌人的头像和血条
    public void drawEnemyHp(Graphics g, int index) {
        // Hidden during the special. Example: a 16-health enemy shows a 16-pixel bar for 3 frames
        // after each hit.
        if (heroAction != 6 && enemyFlash[index] > 0) {
            g.drawImage(faceImages[enemyFaceIdx[index]], 97, 2, 0);
            g.setColor(0xff0000);
            g.fillRect(69, 4, enemyHp[index], 4);
            enemyFlash[index]--;
        }
    }

    /**
     * 初始化怪物
     * @param numOfEnemies 怪物数
     * @param hp 怪物初始hp
     * @param damage 普通攻击伤害
     * @param hitDamage 挥砍伤害
     * @param faceIdx 头像
     * @param throwsShuriken 是否发出飞镖
     */
    public void initEnemies(int numOfEnemies, int hp, int damage,
            int hitDamage, int faceIdx, int throwsShuriken) {
        // Every array is new, so the previous wave's slots are gone: callers set overrides after
        // this call and only below numOfEnemies, which must be at least 1 because slot 0 is always
        // placed.
        shurikenFrame = new int[numOfEnemies];
        shurikenState = new int[numOfEnemies];
        enemyHp = new int[numOfEnemies];
        enemyStepFrame = new int[numOfEnemies];
        enemyAttackFrame = new int[numOfEnemies];
        enemyAlive = new int[numOfEnemies];
        enemyX = new int[numOfEnemies];
        enemyY = new int[numOfEnemies];
        enemyDamage = new int[numOfEnemies];
        enemyHitDamage = new int[numOfEnemies];
        enemyFacingLeft = new int[numOfEnemies];
        enemyState = new int[numOfEnemies];
        enemyCounter = new int[numOfEnemies];
        enemyTimer = new int[numOfEnemies];
        enemyFaceIdx = new int[numOfEnemies];
        enemyFlash = new int[numOfEnemies];
        shurikenX = new int[numOfEnemies];
        shurikenY = new int[numOfEnemies];
        shurikenFacingLeft = new int[numOfEnemies];
        // Start positions: slots 0 and 3 at x 130, slots 1 and 2 at x -60, on lanes 106, 90, 106
        // and 90.
        enemyX[0] = 130;
        enemyY[0] = 106;
        if (numOfEnemies > 1) {
            enemyX[1] = -60;
            enemyY[1] = 90;
            if (numOfEnemies > 2) {
                enemyX[2] = -60;
                enemyY[2] = 106;
                if (numOfEnemies > 3) {
                    enemyX[3] = 130;
                    enemyY[3] = 90;
                }
            }
        }
        // Every slot gets the same stats and starts standing, alive, facing 0 and with the given
        // shuriken state.
        for (int i = 0; i < numOfEnemies; i++) {
            enemyDamage[i] = damage;
            enemyHitDamage[i] = hitDamage;
            enemyHp[i] = hp;
            enemyState[i] = 0;
            enemyStepFrame[i] = 0;
            enemyAlive[i] = 1;
            enemyFacingLeft[i] = 0;
            enemyStepFrame[i] = 0;
            enemyAttackFrame[i] = 0;
            enemyCounter[i] = 0;
            enemyTimer[i] = 0;
            enemyFlash[i] = 0;
            shurikenState[i] = throwsShuriken;
            shurikenX[i] = 0;
            shurikenY[i] = 0;
            shurikenFacingLeft[i] = 0;
            enemyFaceIdx[i] = faceIdx;
        }
    }

    /**
     * 绘制能量槽
     * @param g
     */
    public void drawEnergyBar(Graphics g) {
        // Example: energy 13 draws 13 pixels; 25 fills the frame.
        g.setColor(0, 255, 85);
        g.fillRect(25, 14, energy, 4);
    }

    /**
     * 绘制血条
     * @param g
     */
    public void drawHpBar(Graphics g) {
        g.setColor(255, 0, 0);
        // Integer division: 74 health draws 24 pixels.
        g.fillRect(25, 4, heroHp / 3, 4);
    }

    /**
     * 清空背景
     */
    public void clearBackBuffer() {
        // Black over the whole buffer; drawStageBg calls this before drawing.
        backBufferGraphics.setColor(0x000000);
        backBufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
    }

    public void showNotify() {
    }

    //失去焦点时暂停游戏
    public void hideNotify() {
        // When the canvas is hidden during a fight, the game freezes behind the pause overlay; the
        // fight list matches the one in keyPressed.
        switch (scene) {
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
            case 13:
            case 18:
            case 19:
            case 20:
            case 23:
            case 24:
            case 25:
            case 30:
            case 31:
            case 32:
            case 35:
            case 36:
            case 41:
            case 46:
            case 48:
                isPaused = 1;
                repaint();
                break;
            default:
                break;
        }
    }

    //逐列绘制图片的水平镜像
    public void drawMirroredImage(Image image, Graphics g, int x, int y) {
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            // Column col of the destination shows image column width - col: the image is placed at
            // x - width + 2 times col and clipped to one column at x + col. An image 10 pixels
            // wide takes 11 draw calls, and col 0 shows nothing.
            for (int col = 0; col < width + 1; col++) {
                g.setClip(x + col, y, 1, height);
                g.drawImage(image, -width + col * 2 + x, y, Graphics.TOP | Graphics.LEFT);
                g.setClip(x, y, width, height);
            }
            // Full-screen clip afterwards; any error is swallowed.
            g.setClip(0, 0, screenWidth, screenHeight);
        } catch (Exception e) {
        }
    }

    public void drawBackBuffer(Graphics g) {
        // Copies the whole buffer: background, HUD frame and soft-key hint.
        g.drawImage(backBuffer, 0, 0, 0);
    }

    public void onGameOverKey(int keyCode, int mode) {
        // Only the left soft key in mode 0 returns to the main menu.
        if (mode == 0 && keyCode == -6) {
            scene = 2;
            needRepaint = true;
        }
    }

    /**
     * Called when a light attack (kind 0) or a heavy strike (1) is made, and when any hit lands
     * (2). It does nothing.
     */
    public void onStrike(int kind) {
    }

    /**
     * Key codes are the full-canvas ones: -1 up, -2 down, -3 left, -4 right, -5 select, -6 left
     * soft, -7 right soft; number keys use the KEY_NUM constants.
     */
    public void keyPressed(int keyCode) {
        // Any key skips the current splash.
        if (state < 5) {
            switch (state) {
                case 2:
                    state = 5;
                    elapsedMillis = 0;
                    nowMillis = 0;
                    firstFrame = true;
                    publisherLogo = null;
                    System.gc();
                    repaint();
                    break;
                case 3:
                    state = 2;
                    elapsedMillis = 0;
                    nowMillis = 0;
                    firstFrame = true;
                    javaPoweredImage = null;
                    splashImage = null;
                    System.gc();
                    repaint();
                    break;
                default:
                    break;
            }
            repaint();
        } else if (state == 5) {
            switch (scene) {
                case 2: //主菜单
                    switch (keyCode) {
                        case -6:
                        case -5:
                        case KEY_NUM5:
                            switch (menuCursor) {
                                case 0:
                                    // New game: fresh 9-slot frame arrays, since the final fight
                                    // replaces samFrames with 10 slots; scene 52 fills them.
                                    scene = 189;
                                    storyIndex = 0;
                                    textY = 0;
                                    samFrames = new Image[9];
                                    ninjaFrames = new Image[9];
                                    healAmount = 8;
                                    repaint();
                                    break;
                                case 1:
                                    // Settings and about keep the current scene in textY to return
                                    // to.
                                    textY = scene;
                                    scene = 29;
                                    savedSound = soundMuted;
                                    repaint();
                                    break;
                                case 2:
                                    // savedScene is 2 here, so help's right soft key returns to
                                    // the main menu.
                                    savedScene = scene;
                                    helpPage = 0;
                                    scene = 3;
                                    repaint();
                                    break;
                                case 3:
                                    textY = scene;
                                    helpPage = 0;
                                    scene = 4;
                                    repaint();
                                    break;
                                case 4:
                                    exitRequested = true;
                                    repaint();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case -4:
                        case KEY_NUM6:
                            menuCursor++;
                            if (menuCursor == 5) {
                                menuCursor = 0;
                            }
                            repaint();
                            break;
                        case -3:
                        case KEY_NUM4:
                            menuCursor--;
                            if (menuCursor == -1) {
                                menuCursor = 4;
                            }
                            repaint();
                            break;
                        default:
                            break;
                    }
                    break;
                case 3: //帮助
                    if (keyCode == -7) {
                        scene = savedScene;
                        savedScene = 0;
                        helpPage = 0;
                        repaint();
                        break;
                    }
                    // Down, 8, 5, select or left soft turns forward. Up or 2 turns back: adding the
                    // page count less 1, modulo the page count, is -1 with wrap, so page 0 goes to 9.
                    if (keyCode == -2 || keyCode == KEY_NUM8 || keyCode == KEY_NUM5 || keyCode == -6 || keyCode == -5) {
                        helpPage++;
                        helpPage %= helpTexts.length;
                        repaint();
                    } else if (keyCode == -1 || keyCode == KEY_NUM2) {
                        helpPage += helpTexts.length - 1;
                        helpPage %= helpTexts.length;
                        repaint();
                    }
                    break;
                case 4: //关于
                    if (keyCode == -7) {
                        scene = textY;
                        textY = 0;
                        repaint();
                    }
                    break;
                case 6:
                case 7:
                case 8:
                case 11:
                case 12:
                case 13:
                case 18:
                case 19:
                case 20:
                case 23:
                case 24:
                case 25:
                case 30:
                case 31:
                case 32:
                case 35:
                case 36:
                case 41:
                case 46:
                case 48: //游戏中
                    if ((keyCode == -6 || keyCode == -5) && textY == 0) {
                        // Opening the pause menu stores the fight scene in textY.
                        if (isPaused == 0) {
                            textY = scene;
                            scene = 150;
                            if (isPaused == 1) {
                                exitRequested = true;
                                repaint();
                            }
                            break;
                        }
                        isPaused = 0;
                        repaint();
                        break;
                    }
                    // The first right soft press freezes the game behind the overlay; a second
                    // while frozen quits to the main menu.
                    if (keyCode == -7) {
                        if (isPaused == 0) {
                            isPaused = 1;
                            break;
                        }
                        scene = 2;
                        isPaused = 0;
                        repaint();
                        break;
                    }
                    // Moves are accepted only from standing, moving or a light attack, and not
                    // while changing lanes.
                    if (isPaused == 0 && heroAction != 5 && heroAction != 3 && heroAction != 2 && heroAction != 22
                            && heroAction != 6 && heroAction != 100 && heroY != 98 && heroAction != 1000) {
                        switch (keyCode) {
                            case -4:
                            case KEY_NUM5:
                                // Pressing right while already walking right changes nothing; when
                                // facing 1 the first press only turns the hero.
                                if (heroFacing != 0 || heroAction != 1) {
                                    if (heroFacing == 1) {
                                        heroFacing = 0;
                                        heroAction = 0;
                                        repaint();
                                    } else if (heroX < 105) {
                                        heroX += 5;
                                        heroAction = 1;
                                        moveDir = -4;
                                        repaint();
                                    } else {
                                        heroAction = 0;
                                    }
                                }
                                repaint();
                                break;
                            case -3:
                            case KEY_NUM4:
                                if (heroFacing == 1 && heroAction == 1) {
                                    break;
                                }
                                if (heroFacing == 0) {
                                    heroFacing = 1;
                                    heroAction = 0;
                                    repaint();
                                    break;
                                }
                                if (heroX > -48) {
                                    heroX -= 5;
                                    heroAction = 1;
                                    moveDir = -3;
                                    repaint();
                                    break;
                                }
                                heroAction = 0;
                                break;
                            case -2:
                            case KEY_NUM7:
                                // Down works only from lane 90; the hero is parked on 98 and
                                // drawHero lands him on 106.
                                if (heroY != 106) {
                                    actionFrame = 0;
                                    heroAction = 1;
                                    heroY = 98;
                                    moveDir = -2;
                                    repaint();
                                }
                                break;
                            case -1:
                            case KEY_NUM1:
                                if (heroY != 90) {
                                    actionFrame = 0;
                                    heroY = 98;
                                    heroAction = 1;
                                    moveDir = -1;
                                    repaint();
                                }
                                break;
                            case KEY_NUM3: //轻攻，并拾取道具
                                // The light attack replaces any move in progress.
                                heroAction = 4;
                                // Pickup needs the item shown, the hero on healItemY's lane (healItemY
                                // is always 90) and less than 25 px away. Health is capped at 75.
                                if (healItemActive == 1 && healItemY == heroY && Math.abs(healItemX - heroX) < 25) {
                                    healItemActive = 0;
                                    heroHp += healAmount;
                                    if (heroHp > 75) {
                                        heroHp = 75;
                                    }
                                }
                                repaint();
                                break;
                            case KEY_NUM6: //重攻，并拾取道具
                                heroAction = 5;
                                if (healItemActive == 1 && healItemY == heroY && Math.abs(healItemX - heroX) < 25) {
                                    healItemActive = 0;
                                    heroHp += healAmount;
                                    if (heroHp > 75) {
                                        heroHp = 75;
                                    }
                                }
                                repaint();
                                break;
                            case KEY_NUM9: //必杀
                                // Needs 9 energy and takes 12, so from full (25) two uses in a row
                                // are possible, leaving 1. It freezes every enemy not already
                                // dying and ends flying shuriken, so their throwers can throw again.
                                if (energy >= 9) {
                                    if (difficulty == 4) {
                                        heroAction = 1000;
                                    } else {
                                        heroAction = 6;
                                    }
                                    repaint();
                                    energy -= 12;
                                    for (int i = 0; i < enemyAlive.length; i++) {
                                        if (enemyState[i] != 100) {
                                            enemyState[i] = 9;
                                        }
                                        if (shurikenState[i] == 2) {
                                            shurikenState[i] = 1;
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 29: //游戏设置
                    // Arrow keys or 4 and 6 toggle sound; left soft keeps the change, right soft
                    // restores savedSound.
                    if (keyCode == -3 || keyCode == -4 || keyCode == KEY_NUM4 || keyCode == KEY_NUM6) {
                        soundMuted = !soundMuted;
                        repaint();
                    }
                    if (keyCode == -6) {
                        scene = textY;
                        textY = 0;
                        repaint();
                    }
                    if (keyCode == -7) {
                        soundMuted = savedSound;
                        scene = textY;
                        textY = 0;
                        repaint();
                    }
                    break;
                case 60:
                    onGameOverKey(keyCode, 0);
                    break;
                case 99:
                    switch (keyCode) {
                        case -6:
                        case -5:
                            scene = 2;
                            repaint();
                            break;
                        default:
                            break;
                    }
                    break;
                case 150: //暂停菜单
                    switch (keyCode) {
                        case -7:
                            scene = textY;
                            textY = 0;
                            repaint();
                            break;
                        case -6:
                        case -5:
                            switch (menuSelection) {
                                case 0:
                                    scene = textY;
                                    textY = 0;
                                    repaint();
                                    break;
                                case 1:
                                    // Restart: heroX 140 is past the walk-off's 130 mark, so the
                                    // nextStage walk-off ends on its first frame. For nextStage 9:
                                    // scene 9 rebuilds the wave, moves to 10, fades to 110 and
                                    // reloads into 11.
                                    scene = nextStage;
                                    heroX = 140;
                                    time = 99;
                                    heroAction = 0;
                                    heroHp = 75;
                                    energy = 25;
                                    samFrames = new Image[9];
                                    ninjaFrames = new Image[9];
                                    textY = 0;
                                    repaint();
                                    break;
                                case 2:
                                    // savedScene becomes 150, so help's right soft key returns to
                                    // this menu.
                                    savedScene = scene;
                                    scene = 3;
                                    repaint();
                                    break;
                                case 3:
                                    scene = 2;
                                    repaint();
                                    break;
                                default:
                                    break;
                            }
                            menuSelection = 0;
                            break;
                        case -2:
                            // Down wraps from 3 to 0; up wraps from 0 to 3.
                            if (menuSelection < 3) {
                                menuSelection++;
                            } else {
                                menuSelection = 0;
                            }
                            repaint();
                            break;
                        case -1:
                            if (menuSelection > 0) {
                                menuSelection--;
                            } else {
                                menuSelection = 3;
                            }
                            repaint();
                            break;
                        case KEY_NUM1:
                            scene = textY;
                            textY = 0;
                            menuSelection = 0;
                            repaint();
                            break;
                        case KEY_NUM2:
                            heroX = 140;
                            time = 99;
                            heroAction = 0;
                            heroHp = 75;
                            energy = 25;
                            samFrames = new Image[9];
                            ninjaFrames = new Image[9];
                            textY = 0;
                            menuSelection = 0;
                            scene = nextStage;
                            repaint();
                            break;
                        case KEY_NUM3:
                            scene = 2;
                            repaint();
                            break;
                        default:
                            break;
                    }
                    break;
                case 188:
                    if (keyCode != -6 && keyCode != -5) {
                        break;
                    }
                    scene = 2;
                    repaint();
                    break;
                case 189: //跳过开场故事
                    if (keyCode == -2) {
                        time = 99;
                        heroHp = 75;
                        energy = 25;
                        scene = 190;
                        textY = 0;
                    }
                    break;
                case 300: //剧情对话翻页
                    // Scrolls one line within 0..row length - 3.
                    if (keyCode == -2 && textLine < storyTexts[storyIndex].length - 3) {
                        textLine++;
                    }
                    if (keyCode == -1 && textLine > 0) {
                        textLine--;
                    }
                    // Continue: row 0 leads to stage two's loading, row 1 to stage three's, row 2
                    // to the ending.
                    if (keyCode == -6 || keyCode == -5) {
                        if (storyIndex == 0) {
                            scene = 122;
                        }
                        if (storyIndex == 1) {
                            scene = 138;
                        }
                        if (storyIndex == 2) {
                            scene = 98;
                        }
                    }
                    repaint();
                    break;
                default:
                    break;
            }
        }
    }

    //初始化背景音乐
    private void initSound() {
        // Realize and prefetch leave the player PREFETCHED, the state updateMusic waits for; 100
        // is the top of VolumeControl's 0..100 range. If creation fails bgmPlayer stays null and
        // updateMusic does nothing.
        InputStream resourceAsStream = getClass().getResourceAsStream("/sound/back.mid");
        try {
            bgmPlayer = Manager.createPlayer(resourceAsStream, "audio/midi");
            bgmPlayer.addPlayerListener(this);
            bgmPlayer.realize();
            bgmPlayer.prefetch();
            ((VolumeControl) bgmPlayer.getControl("VolumeControl")).setLevel(100);
        } catch (MediaException e) {
        } catch (IOException e) {
        }
    }

    //循环播放
    public void playerUpdate(Player player, String event, Object eventData) {
        // Starts the track again at its end, which loops it, unless sound is muted.
        if (!soundMuted && event.equals("endOfMedia")) {
            try {
                player.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Starts only when not muted; errors are swallowed.
     */
    public void startMusic() {
        if (!soundMuted) {
            try {
                bgmPlayer.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stops the track; errors are swallowed, and stop leaves the player PREFETCHED for updateMusic
     * to restart.
     */
    public void stopMusic() {
        try {
            bgmPlayer.stop();
        } catch (Exception e) {
        }
    }

    //只在关卡中播放音乐
    private void updateMusic() {
        // Called at the start of every paint. The track starts only from PREFETCHED, meaning
        // loaded and not playing. stop() returns it to PREFETCHED, so it resumes on the next stage
        // frame. It plays only in scenes 6..46 except settings (29), which covers fights,
        // walk-offs and fades but not the loading scenes from 110 up. It stops when muted or
        // anywhere else, the pause menu included. Without a player there is nothing to match.
        if (bgmPlayer == null) {
            return;
        }
        if (!soundMuted && bgmPlayer.getState() == Player.PREFETCHED && scene >= 6 && scene <= 46 && scene != 29) {
            startMusic();
        }
        if (soundMuted && bgmPlayer.getState() == Player.STARTED) {
            stopMusic();
        }
        if (scene < 6 || scene > 46 || scene == 150) {
            stopMusic();
        }
    }
}
